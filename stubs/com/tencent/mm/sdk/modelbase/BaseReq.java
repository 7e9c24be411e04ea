/*
 * Stand-in for the WeChat SDK's BaseReq (the SDK is not served here): a request handed to IWXAPI.sendReq.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
  public String transaction;

  public abstract int getType();
}
