/*
 * Stand-in for the WeChat SDK's SendMessageToWX (the SDK is not served here): a share request and its
 * scenes (0 chat, 1 moments).
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {
  public static class Req extends BaseReq {

    public WXMediaMessage message;
    public int scene;

    @Override public int getType() {
      return ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX;
    }
  }
}
