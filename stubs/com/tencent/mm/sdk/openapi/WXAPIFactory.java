/*
 * Stand-in for the WeChat SDK's WXAPIFactory (the SDK is not served here). WeChat counts as installed when
 * the package com.tencent.mm is installed. A share request is handed to that package as an Intent carrying
 * what it holds. A pay request starts the app's own wxapi.WXPayEntryActivity with a pay answer. handleIntent
 * reports a pay answer as paid (ERR_OK) only when a test has called setPayAnswerForTest(true), and as unpaid
 * (ERR_USER_CANCEL) otherwise, whatever the Intent holds.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
  private static final String WX_PACKAGE = "com.tencent.mm";
  private static boolean payAnswerPaid;

  public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
    return new Api(context.getApplicationContext(), appId);
  }

  /** For tests only: whether the following pay requests are answered as paid. */
  public static void setPayAnswerForTest(boolean paid) {
    payAnswerPaid = paid;
  }

  private static class Api implements IWXAPI {
    private final Context context;
    private String appId;

    Api(Context context, String appId) {
      this.context = context;
      this.appId = appId;
    }

    @Override public boolean registerApp(String appId) {
      this.appId = appId;
      return true;
    }

    @Override public boolean isWXAppInstalled() {
      try {
        context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
        return true;
      } catch (PackageManager.NameNotFoundException e) {
        return false;
      }
    }

    @Override public boolean isWXAppSupportAPI() {
      return isWXAppInstalled();
    }

    @Override public boolean sendReq(BaseReq req) {
      Intent intent;
      if (req instanceof PayReq) {
        PayReq pay = (PayReq) req;
        intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
        intent.putExtra("appId", pay.appId);
        intent.putExtra("partnerId", pay.partnerId);
        intent.putExtra("prepayId", pay.prepayId);
        intent.putExtra("packageValue", pay.packageValue);
        intent.putExtra("nonceStr", pay.nonceStr);
        intent.putExtra("timeStamp", pay.timeStamp);
        intent.putExtra("sign", pay.sign);
        intent.putExtra("errCode", BaseResp.ErrCode.ERR_USER_CANCEL); // marks a pay answer; handleIntent decides it
      } else if (req instanceof SendMessageToWX.Req) {
        if (!isWXAppInstalled()) {
          return false;
        }
        SendMessageToWX.Req share = (SendMessageToWX.Req) req;
        intent = new Intent(Intent.ACTION_SEND).setPackage(WX_PACKAGE);
        intent.putExtra("scene", share.scene);
        if (share.message.mediaObject instanceof WXWebpageObject) {
          intent.putExtra("url", ((WXWebpageObject) share.message.mediaObject).webpageUrl);
        }
        intent.putExtra("title", share.message.title);
        intent.putExtra("description", share.message.description);
        intent.putExtra("thumbData", share.message.thumbData);
      } else {
        return false;
      }
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
      return true;
    }

    @Override public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
      if (intent == null || !intent.hasExtra("errCode")) {
        return false;
      }
      PayResp resp = new PayResp();
      resp.errCode = payAnswerPaid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
      handler.onResp(resp);
      return true;
    }
  }
}
