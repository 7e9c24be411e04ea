/*
 * Setter-only payload holding an app id and one order_ids string; nothing here reads them back.
 */
package com.brilenia.aizheliwxsp.model;

public class ToServerDataBean {
  private String appid;
  private String order_ids;

  public void setAppid(String appid) {
    this.appid = appid;
  }

  public void setOrder_ids(String order_ids) {
    this.order_ids = order_ids;
  }
}
