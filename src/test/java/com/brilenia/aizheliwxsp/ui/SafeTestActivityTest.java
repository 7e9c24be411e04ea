/*
 * Drives the network safety check screen from launch to result. start fakes a connection to a
 * saved "Shop" network with a chosen BSSID, second DNS server and key management, then launches
 * the activity. runToEnd raises a received-byte count at a steady rate while advancing the main
 * looper until the completion text shows. states reduces the six check icons to a letter string
 * the tests compare, next to the speed, level and signal texts and the share intents.
 */
package com.brilenia.aizheliwxsp.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.DhcpInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilenia.aizheliwxsp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SafeTestActivityTest {
  final Application app = RuntimeEnvironment.getApplication();
  final WifiManager wifi = app.getSystemService(WifiManager.class);
  /**
   * Running received-byte total fed to the traffic stats shadow; it only grows, so each step of
   * runToEnd adds on top of the last.
   */
  int rx;

  @Before public void localOnly() {
    // the AP check goes to the stub server; TspeedUtil's download is kept on loopback through it as a proxy
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", "" + StubServer.shared().port());
  }

  @After public void clearProxy() {
    // Clearing both properties keeps the proxy from reaching later test classes run in the same
    // JVM.
    System.clearProperty("http.proxyHost");
    System.clearProperty("http.proxyPort");
  }

  private WxspSafeTestActivity start(String bssid, int dns2, boolean openNetwork) {
    WifiConfiguration saved = new WifiConfiguration();
    saved.SSID = "\"Shop\"";
    saved.allowedKeyManagement.set(openNetwork ? WifiConfiguration.KeyMgmt.NONE : WifiConfiguration.KeyMgmt.WPA_PSK);
    WifiInfo info = ShadowWifiInfo.newInstance();
    shadowOf(info).setSSID("Shop");
    shadowOf(info).setBSSID(bssid);
    shadowOf(info).setRssi(-70);
    // The connection's network id is the one addNetwork returned, which ties the live connection
    // to the saved entry built above.
    shadowOf(info).setNetworkId(wifi.addNetwork(saved));
    shadowOf(wifi).setConnectionInfo(info);
    DhcpInfo dhcp = new DhcpInfo();
    dhcp.dns1 = 0x23ac65ca; // 202.101.172.35
    // Only the second DNS server varies between tests; the first stays at the fixed value above.
    dhcp.dns2 = dns2;
    shadowOf(wifi).setDhcpInfo(dhcp);
    // setupActivity runs create, start and resume, so the check is already running when this
    // returns, as the first test's immediate retest toast shows.
    return Robolectric.setupActivity(WxspSafeTestActivity.class);
  }

  /** Runs the clock until the test completes; the device counts 2.5 MB of traffic a second meanwhile. */
  private void runToEnd(WxspSafeTestActivity a) throws Exception {
    String done = app.getString(R.string.test_safest_complete);
    // Stops once the speed title shows the current-speed label and the tips show the completion
    // text, or after 1000 rounds, about 100 s of looper time.
    for (int i = 0; i < 1000 && !("当前网速".equals(a.mSpeedTitleTextView.getText().toString())
        && done.equals(a.tips.getText().toString())); i++) {
      // The short real sleep lets work on background threads move on between looper steps.
      Thread.sleep(5);
      // 262144 bytes per 100 ms step is 2,621,440 bytes a second, which is 2.5 × 1,048,576: the
      // 2.5 MB/s the tests expect.
      ShadowTrafficStats.setTotalRxBytes(rx += 262144);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
    // Fails with the last tips text if the loop ran out of rounds before completion.
    assertEquals(done, a.tips.getText().toString());
  }

  private static String states(WxspSafeTestActivity a) {
    String s = "";
    for (ImageView img : new ImageView[] {a.safeStateImg1, a.safeStateImg2, a.safeStateImg3, a.safeStateImg4,
        a.safeStateImg5, a.safeStateImg6}) {
      // Reads which drawable resource each icon's background was created from.
      int res = shadowOf(img.getBackground()).getCreatedFromResId();
      // One letter per icon: ? while hidden, h or i for the two result drawables, x for any other
      // background.
      s += img.getVisibility() != View.VISIBLE ? "?" : res == R.drawable.h ? "h" : res == R.drawable.i ? "i" : "x";
    }
    return s;
  }

  @Test public void knownApTestsSafeWithSpeedAndRetestsOnlyWhenDone() throws Exception {
    // A known BSSID on an open network, with the second DNS value that the passing cases use.
    WxspSafeTestActivity a = start("24:05:0f:8a:20:01", 0x2fac65ca, true);
    // Retest while the first run is still going only shows a wait toast.
    a.mRetestBtn.performClick();
    assertEquals("请等本次测试结束", ShadowToast.getTextOfLatestToast());
    runToEnd(a);
    // One more second of looper time checks that the screen stays open after the result.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertFalse(a.isFinishing());
    assertEquals("hhhhhh", states(a));
    assertEquals("2.5", a.mArcSpeedTextView.getText().toString());
    assertEquals("MB/s", a.mSpeedUnitTextView.getText().toString());
    assertEquals("2.5MB/s", a.mSpeedResultTextView.getText().toString());
    // 2.5 MB/s is above the 800 KB/s bound of the top level tested in TspeedRulesTest, so the
    // summary shows the best level.
    assertEquals("网速极好", a.mSingalSumTextView.getText().toString());
    // The signal line is the RSSI of -70 mapped to a 0 to 100 level with a percent sign.
    assertEquals(WifiManager.calculateSignalLevel(-70, 100) + "%", a.mSignalResultTextView.getText().toString());
    // Once finished, retest hides all six icons and restores the in-progress tip before running
    // again.
    a.mRetestBtn.performClick();
    assertEquals("??????", states(a));
    assertEquals(app.getString(R.string.test_safe_in_progress), a.tips.getText().toString());
    runToEnd(a);
    assertEquals("hhhhhh", states(a));
  }

  @Test public void unknownApFlagsDnsAndOpenNetwork() throws Exception {
    // An unknown BSSID, a different second DNS and an open network flag the first, second and
    // sixth checks; the same open setting passed on the known BSSID above.
    WxspSafeTestActivity a = start("24:05:0f:8a:20:99", 0x08080808, true);
    runToEnd(a);
    assertEquals("iihhhi", states(a));
    // With only the BSSID unknown and a secured network, just the first check is flagged.
    a = start("24:05:0f:8a:20:98", 0x2fac65ca, false);
    runToEnd(a);
    assertEquals("ihhhhh", states(a));
  }

  /**
   * Replaces WifiManager's shadow so getConfiguredNetworks returns null, while the rest of
   * ShadowWifiManager behaves as usual.
   */
  @Implements(WifiManager.class)
  public static class WifiOff extends ShadowWifiManager {
    @Implementation @Override protected List<WifiConfiguration> getConfiguredNetworks() {
      return null;
    }
  }

  /**
   * With the saved list null, an unknown BSSID on an open network flags only the first check,
   * where the earlier test also flagged the sixth.
   */
  @Test @Config(shadows = WifiOff.class) public void wifiOffLeavesNoSavedNetworksToCheck() throws Exception {
    WxspSafeTestActivity a = start("24:05:0f:8a:20:97", 0x2fac65ca, true);
    runToEnd(a);
    assertEquals("ihhhhh", states(a));
  }

  /**
   * Opens the share popup, taps one of its targets and returns the activity that tap started, or
   * null when none was.
   */
  private Intent share(WxspSafeTestActivity a, int button) {
    a.mShareBtn.performClick();
    a.mSharePopupWindow.getContentView().findViewById(button).performClick();
    return shadowOf(app).getNextStartedActivity();
  }

  @Test public void sharesResultToWeChat() {
    WxspSafeTestActivity a = start("24:05:0f:8a:20:01", 0, false);
    // Without the client package installed, sharing starts nothing and shows a toast asking to
    // install it.
    assertNull(share(a, R.id.mShareMoment));
    assertEquals("请先安装微信客户端！", ShadowToast.getTextOfLatestToast());
    PackageInfo wx = new PackageInfo();
    wx.packageName = "com.tencent.mm";
    // Registering the package with the package manager shadow is enough for the share to go ahead.
    shadowOf(app.getPackageManager()).installPackage(wx);
    Intent chat = share(a, R.id.mShareChat);
    // Chat shares carry scene 0 and moments scene 1, along with the title and link asserted here.
    assertEquals(0, chat.getIntExtra("scene", -1));
    assertEquals("无线商铺", chat.getStringExtra("title"));
    assertEquals("http://share.example/app", chat.getStringExtra("url"));
    assertEquals(1, share(a, R.id.mShareMoment).getIntExtra("scene", -1));
  }
}
