/*
 * Stand-in for the WeChat SDK's ConstantsAPI (the SDK is not served here): the command types the app
 * and this stand-in use.
 */
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {
  int COMMAND_SENDMESSAGE_TO_WX = 2;
  int COMMAND_PAY_BY_WX = 5;
}
