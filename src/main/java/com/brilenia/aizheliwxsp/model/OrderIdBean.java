/*
 * Read-only carrier of a single order id string.
 */
package com.brilenia.aizheliwxsp.model;

public class OrderIdBean {
  private String orderId;

  public String getOrderId() {
    return orderId;
  }
}
