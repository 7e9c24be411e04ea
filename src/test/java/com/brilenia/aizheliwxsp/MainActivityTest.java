/*
 * Robolectric tests of the main screen: each builds MainActivity through start(), with or without
 * location permission, and checks through the shadow WebView what it loaded, which clients and
 * bridge it installed, and how it reacts to no network, link clicks, the back key, flings,
 * pull-down and page dialogs. The Geocoder shadow gives a fixed address, and the page URL points
 * at the shared stub server's port.
 */
package com.brilenia.aizheliwxsp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.brilenia.aizheliwxsp.service.WifiNotifyService;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWifiInfo;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.AddressGeocoder.class)
public class MainActivityTest {
  Context app = RuntimeEnvironment.getApplication();
  String page;

  /**
   * Shadow installed for the whole class: isPresent returns true and every lookup answers one
   * address, so the location text sent to the page is known in advance.
   */
  @Implements(Geocoder.class)
  public static class AddressGeocoder {
    @Implementation protected static boolean isPresent() {
      return true;
    }

    @Implementation protected List<Address> getFromLocation(double lat, double lon, int max) {
      Address address = new Address(Locale.CHINA);
      address.setAddressLine(0, "杭州市西湖区");
      return Arrays.asList(address);
    }
  }

  @Before public void setUp() {
    // The shop page MainActivity is expected to load first, on the stub server's port.
    page = "http://127.0.0.1:" + StubServer.shared().port() + "/wap/commodity/";
  }

  MainActivity start(boolean allowed) {
    if (allowed) {
      shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
          Manifest.permission.ACCESS_FINE_LOCATION);
    }
    // setup() runs create, start and resume, so the page load has begun before the activity is
    // returned.
    return Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  static ShadowWebView web(MainActivity a) {
    return shadowOf(a.mWxspWebview);
  }

  @Test public void startLoadsShopPageWithBridgeAndLocation() {
    WifiInfo info = ShadowWifiInfo.newInstance();
    // The BSSID set here is what the bridge's getMacAddress hands back to the page.
    shadowOf(info).setBSSID("24:05:0f:8a:20:01");
    shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    Location fix = new Location(LocationManager.GPS_PROVIDER);
    fix.setLatitude(30.25);
    fix.setLongitude(120.5);
    fix.setTime(System.currentTimeMillis());
    shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
        .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

    MainActivity a = start(true);
    // Runs work posted to the main thread during startup before anything is checked.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(page, web(a).getLastLoadedUrl());
    JavaScriptInterface bridge = (JavaScriptInterface) web(a).getJavascriptInterface("android");
    assertTrue(web(a).getWebViewClient() instanceof MyWebViewClient);
    assertTrue(web(a).getWebChromeClient() instanceof CustomChromeClient);
    // Starting the screen also launches WifiNotifyService.
    assertEquals(WifiNotifyService.class.getName(),
        shadowOf(a).getNextStartedService().getComponent().getClassName());
    assertEquals(View.GONE, a.findViewById(R.id.net_error_layout).getVisibility());
    assertFalse(a.mWxspWebview.getSettings().getAllowFileAccess());

    bridge.getMacAddress("{}");
    assertEquals("javascript:ocCallJS('24:05:0f:8a:20:01')", web(a).getLastLoadedUrl());
    bridge.sendLocation("{}");
    // Longitude and latitude go out as strings, with the Geocoder shadow's address line as
    // location.
    assertEquals("javascript:locationMessage('{\"longitude\":\"120.5\",\"latitude\":\"30.25\","
        + "\"location\":\"杭州市西湖区\"}')", web(a).getLastLoadedUrl());
  }

  @Test public void refusedPermissionAsksForIt() {
    MainActivity a = start(false);
    // Request code 1 with a denial must give the permission toast and load no page.
    a.onRequestPermissionsResult(1, new String[] {Manifest.permission.ACCESS_COARSE_LOCATION},
        new int[] {PackageManager.PERMISSION_DENIED});
    assertEquals("请打开位置权限", ShadowToast.getTextOfLatestToast());
    assertNull(web(a).getLastLoadedUrl());
  }

  @Test public void noNetworkShowsErrorThenResetLoads() {
    ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    // Kept so the network can be restored before the reset click.
    android.net.NetworkInfo up = cm.getActiveNetworkInfo();
    shadowOf(cm).setActiveNetworkInfo(null);
    MainActivity a = start(true);
    assertEquals(View.VISIBLE, a.findViewById(R.id.net_error_layout).getVisibility());
    assertEquals(View.GONE, a.findViewById(R.id.pull_to_refresh).getVisibility());

    shadowOf(cm).setActiveNetworkInfo(up);
    // With a network again, reset_load loads the page and swaps the two layouts' visibility back.
    a.findViewById(R.id.reset_load).performClick();
    assertEquals(page, web(a).getLastLoadedUrl());
    assertEquals(View.GONE, a.findViewById(R.id.net_error_layout).getVisibility());
    assertEquals(View.VISIBLE, a.findViewById(R.id.pull_to_refresh).getVisibility());
  }

  @Test public void linksStayOnHostOthersGoOut() {
    MainActivity a = start(true);
    WebView view = a.mWxspWebview;
    // A link on the same host is loaded in place and reported as handled; no activity is started.
    assertTrue(web(a).getWebViewClient().shouldOverrideUrlLoading(view, page + "?page=2"));
    assertEquals(page + "?page=2", web(a).getLastLoadedUrl());
    assertNull(shadowOf(a).getNextStartedActivity());

    // Another host leaves the app through an ACTION_VIEW intent for the same URL.
    web(a).getWebViewClient().shouldOverrideUrlLoading(view, "http://www.example.com/");
    Intent out = shadowOf(a).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, out.getAction());
    assertEquals("http://www.example.com/", out.getDataString());
  }

  static void touch(View v, long down, long at, int action, float x, float y) {
    // The event time is down plus at; the event is recycled once dispatched.
    MotionEvent e = MotionEvent.obtain(down, down + at, action, x, y, 0);
    v.dispatchTouchEvent(e);
    e.recycle();
  }

  @Test public void backFlingAndPullDown() {
    MainActivity a = start(true);
    web(a).setCanGoBack(true);
    // With history, back goes back in the page and the key is consumed.
    assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    assertEquals(1, web(a).getGoBackInvocations());

    long t = SystemClock.uptimeMillis();
    touch(a.mWxspWebview, t, 0, MotionEvent.ACTION_DOWN, 50, 300);
    touch(a.mWxspWebview, t, 10, MotionEvent.ACTION_MOVE, 250, 305);
    // 400 px right against 10 px down in 20 ms is a horizontal fling, which MyGestureListener
    // turns into a second goBack.
    touch(a.mWxspWebview, t, 20, MotionEvent.ACTION_UP, 450, 310);
    assertEquals(2, web(a).getGoBackInvocations());

    View pull = a.findViewById(R.id.pull_to_refresh);
    t = SystemClock.uptimeMillis();
    touch(pull, t, 0, MotionEvent.ACTION_DOWN, 100, 10);
    touch(pull, t, 10, MotionEvent.ACTION_MOVE, 100, 60);
    // Dragging from y 10 to 500 on pull_to_refresh must trigger exactly one reload.
    touch(pull, t, 20, MotionEvent.ACTION_MOVE, 100, 500);
    touch(pull, t, 30, MotionEvent.ACTION_UP, 100, 500);
    assertEquals(1, web(a).getReloadInvocations());

    web(a).setCanGoBack(false);
    a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    // Without history, back closes the activity.
    assertTrue(a.isFinishing());
  }

  @Test public void pageAlertShowsDialog() {
    MainActivity a = start(true);
    final boolean[] confirmed = new boolean[1];
    JsResult result = new JsResult(new JsResult.ResultReceiver() {
      @Override public void onJsResultComplete(JsResult r) {
        confirmed[0] = r.getResult();
      }
    });
    assertTrue(web(a).getWebChromeClient().onJsAlert(a.mWxspWebview, page, "已下单", result));
    android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("已下单", shadowOf(dialog).getMessage().toString());
    dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
    // The dialog delivers its button click through a handler message, so the looper must run
    // before the result is read.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(confirmed[0]);
  }

  @Test public void pageDialogsLeftByBackCancelTheirResult() {
    MainActivity a = start(true);
    JsResult alert = new JsResult(null), confirm = new JsResult(null);
    web(a).getWebChromeClient().onJsAlert(a.mWxspWebview, page, "已下单", alert);
    // Back on each dialog must cancel its JsResult instead of confirming it.
    ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
    web(a).getWebChromeClient().onJsConfirm(a.mWxspWebview, page, "取消订单?", confirm);
    ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(shadowOf(alert).wasCancelled());
    assertTrue(shadowOf(confirm).wasCancelled());
  }
}
