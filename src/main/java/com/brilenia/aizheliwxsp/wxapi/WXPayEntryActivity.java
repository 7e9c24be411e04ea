/*
 * Receives the intent it is started with, passes it to the app's shared WeChat API object, and
 * acts on the pay response that comes back through onResp: success is posted as a
 * WXPaySuccessEvent on the default EventBus, anything else becomes a short toast.
 */
package com.brilenia.aizheliwxsp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.brilenia.aizheliwxsp.R;
import com.brilenia.aizheliwxsp.WxspApplication;
import com.brilenia.aizheliwxsp.event.WXPaySuccessEvent;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/** WeChat hands the pay result to this activity. */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

  static final String TAG = WXPayEntryActivity.class.getSimpleName();

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    WxspApplication.getInstance().getWXApi().handleIntent(getIntent(), this);
  }

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Keeps getIntent in step with the latest delivery when the running instance is reused.
    setIntent(intent);
    WxspApplication.getInstance().getWXApi().handleIntent(intent, this);
  }

  @Override public void onReq(BaseReq req) {
  }

  @Override public void onResp(BaseResp resp) {
    Log.d(TAG, "onResp: " + resp.errCode + " " + resp.errStr);
    if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
      if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
        EventBus.getDefault().post(new WXPaySuccessEvent());
      } else {
        WxspApplication.showToastShort(getString(R.string.pay_not_done));
      }
    }
    // Runs for every response type, so the activity closes once any response is handled.
    finish();
  }
}
