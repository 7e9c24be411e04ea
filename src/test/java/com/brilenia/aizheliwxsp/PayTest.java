/*
 * Drives payment from the page bridge's clickOnAndroid through to WXPayEntryActivity, against the
 * stub server and the WXAPIFactory in use here, whose pay answer stays unpaid unless a test
 * switches it. pay() polls for the activity WeChat would open and replays its intent there.
 */
package com.brilenia.aizheliwxsp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.brilenia.aizheliwxsp.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
  ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

  MainActivity start() {
    // Makes sure the stub server is running before the activity loads its page.
    StubServer.shared();
    app.grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
    return a;
  }

  /** Clicks pay on the page and hands WeChat's answer, if one comes within 5 s, to WXPayEntryActivity. */
  Intent pay(MainActivity a) throws InterruptedException {
    ((JavaScriptInterface) shadowOf(a.mWxspWebview).getJavascriptInterface("android"))
        .clickOnAndroid("{\"orderId\":\"1001,1002\"}");
    Intent sent = null;
    // Idling each round lets callbacks posted from the request's thread run before the
    // started-activity check.
    for (int i = 0; i < 100 && sent == null; i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
      sent = app.getNextStartedActivity();
    }
    if (sent != null) {
      // The entry activity must close after handling the replayed intent.
      assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, sent).setup().get().isFinishing());
    }
    return sent;
  }

  @Test public void payUnpaidIsToldToUser() throws Exception {
    MainActivity a = start();
    Intent sent = pay(a);
    assertEquals(WXPayEntryActivity.class.getName(), sent.getComponent().getClassName());
    assertEquals(WxspApplication.WX_APP_ID, sent.getStringExtra("appId"));
    assertTrue(sent.getStringExtra("prepayId").startsWith("wx"));
    assertEquals("Sign=WXPay", sent.getStringExtra("packageValue"));
    // Ten digits: a time stamp in seconds.
    assertTrue(sent.getStringExtra("timeStamp").matches("\\d{10}"));
    assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
    // An intent built here with errCode 0 only closes the activity; the page must not be told of
    // payment.
    Intent madeUp = new Intent(a, WXPayEntryActivity.class).putExtra("errCode", 0);
    assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, madeUp).setup().get().isFinishing());
    // String.valueOf turns a null URL into "null" so contains does not fail.
    assertFalse(String.valueOf(shadowOf(a.mWxspWebview).getLastLoadedUrl()).contains("pay_success"));
  }

  @Test public void orderWithoutPayDataIsToldToUser() throws Exception {
    MainActivity a = start();
    ((JavaScriptInterface) shadowOf(a.mWxspWebview).getJavascriptInterface("android"))
        .clickOnAndroid("{\"orderId\":\"\"}");
    for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals("无法发起支付", ShadowToast.getTextOfLatestToast());
    assertNull(app.getNextStartedActivity());
  }

  @Test public void paidReachesPageAndServerDownGoesOn() throws Exception {
    MainActivity a = start();
    WXAPIFactory.setPayAnswerForTest(true);
    try {
      assertNotNull(pay(a));
    } finally {
      // Reset in finally so the other tests get the unpaid answer again.
      WXAPIFactory.setPayAnswerForTest(false);
    }
    assertEquals("javascript:pay_success()", shadowOf(a.mWxspWebview).getLastLoadedUrl());
    assertNull(ShadowToast.getTextOfLatestToast());

    StubServer.shared().stop();
    try {
      // With the server stopped no activity opens within the wait, and the main screen stays up.
      assertNull(pay(a));
      assertFalse(a.isFinishing());
    } finally {
      StubServer.shared();
    }
  }
}
