/*
 * Read-only carrier of one integer user_id, which is 0 when absent.
 */
package com.brilenia.aizheliwxsp.model;

public class UserBean {
  private int user_id;

  public int getUser_id() {
    return user_id;
  }
}
