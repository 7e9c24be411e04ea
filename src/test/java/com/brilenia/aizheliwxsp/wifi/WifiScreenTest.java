/*
 * Drives the Wi-Fi connect screen against shadowed Wi-Fi, connectivity and broadcast state,
 * checking the header texts, the sorted network list, the connect and status dialogs, the on/off
 * control and navigation. setUp starts a loopback listener and points the HTTP proxy properties at
 * it, so the screen's portal probe gets whatever status line probeStatus holds. Tests change state
 * through connectTo, netInfo and the scan results, then deliver it with send, which broadcasts and
 * idles the main looper. List rows exist only after list() has measured and laid out the ListView.
 */
package com.brilenia.aizheliwxsp.wifi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.database.DataSetObserver;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brilenia.aizheliwxsp.MainActivity;
import com.brilenia.aizheliwxsp.R;
import com.brilenia.aizheliwxsp.WxspApplication;
import com.brilenia.aizheliwxsp.ui.WifiPortalWebViewActivity;
import com.brilenia.aizheliwxsp.ui.WxspSettingActivity;
import com.brilenia.aizheliwxsp.ui.WxspWifiConnectActivity;
import com.brilenia.aizheliwxsp.ui.dialog.WifiConnDialog;
import com.brilenia.aizheliwxsp.ui.dialog.WifiStatusDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;

import stubserver.StubServer;

/** The Wi-Fi screen: Wi-Fi on, connected to C (WPA, saved); the scan holds A (open), B (WPA2) and C. */
@RunWith(RobolectricTestRunner.class)
public class WifiScreenTest {
  private Application app;
  private WifiManager wm;
  private ShadowWifiManager swm;
  /**
   * Loopback listener used as the HTTP proxy that answers the portal probe.
   */
  private ServerSocket probe;
  /**
   * Status line the proxy sends back; volatile because the proxy thread reads it while the test
   * thread sets it. The default 200 keeps the safety-check label, while the 302 set in one test
   * leads to the unauthenticated status.
   */
  private volatile String probeStatus = "HTTP/1.1 200 OK";
  private WxspWifiConnectActivity act;
  private ActivityController<WxspWifiConnectActivity> screen;

  @Before public void setUp() throws Exception {
    // the portal probe's outside host, answered by a local proxy
    probe = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
    // Serves one connection at a time: it reads the request headers up to the blank line, then
    // answers with the current status, a Location header and a two-byte body.
    Thread proxy = new Thread(() -> {
      while (!probe.isClosed()) {
        try (Socket sock = probe.accept()) {
          BufferedReader in = new BufferedReader(new InputStreamReader(sock.getInputStream()));
          // Consuming the headers first means the reply goes out only after the whole request has
          // arrived.
          for (String l = in.readLine(); l != null && !l.isEmpty(); l = in.readLine()) { }
          sock.getOutputStream().write((probeStatus + "\r\nLocation: http://127.0.0.1/login\r\n"
              + "Content-Length: 2\r\nConnection: close\r\n\r\nok").getBytes());
        } catch (Exception e) {
          // closed, or a client gone: serve the next one
        }
      }
    });
    // Daemon, so the loop blocked in accept never keeps the JVM alive.
    proxy.setDaemon(true);
    proxy.start();
    System.setProperty("http.proxyHost", "127.0.0.1");
    // Java's HTTP client reads these properties, so the probe's request reaches the listener
    // whatever host it names.
    System.setProperty("http.proxyPort", "" + probe.getLocalPort());
    app = RuntimeEnvironment.getApplication();
    wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    swm = shadowOf(wm);
    wm.setWifiEnabled(true);
    WifiConfiguration c = new WifiConfiguration();
    c.SSID = "\"C\"";
    connectTo("C", wm.addNetwork(c), "192.168.1.5");
    // Scan order C, A, B, at levels -40, -60 and -85.
    swm.setScanResults(Arrays.asList(scan("C", "[WPA-PSK-CCMP][ESS]", -40), scan("A", "[ESS]", -60),
        scan("B", "[WPA2-PSK-CCMP][ESS]", -85)));
    // The active network is a connected Wi-Fi one, matching the connection above.
    netInfo(NetworkInfo.State.CONNECTED, ConnectivityManager.TYPE_WIFI);
  }

  @After public void tearDown() throws Exception {
    System.clearProperty("http.proxyHost");
    System.clearProperty("http.proxyPort");
    // Closing the socket makes the blocked accept throw and ends the proxy loop.
    probe.close();
  }

  private static ScanResult scan(String ssid, String caps, int level) {
    ScanResult r = new ScanResult();
    r.SSID = ssid;
    // The BSSID ends in the SSID's first character, the same rule connectTo uses, so a connected
    // network's scan entry matches its connection info.
    r.BSSID = "24:05:0f:8a:20:0" + ssid.charAt(0);
    r.capabilities = caps;
    r.level = level;
    return r;
  }

  private void connectTo(String ssid, int netId, String ip) throws Exception {
    WifiInfo info = ShadowWifiInfo.newInstance();
    shadowOf(info).setSSID(ssid);
    shadowOf(info).setBSSID("24:05:0f:8a:20:0" + ssid.charAt(0));
    shadowOf(info).setNetworkId(netId);
    shadowOf(info).setInetAddress(InetAddress.getByName(ip));
    shadowOf(info).setSupplicantState(SupplicantState.ASSOCIATING);
    swm.setConnectionInfo(info);
  }

  private void netInfo(NetworkInfo.State state, int type) {
    // A null state clears the active network entirely.
    NetworkInfo info = state == null ? null : ShadowNetworkInfo.newInstance(null, type, 0, true, state);
    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
  }

  private static Intent wifiState(int state) {
    return new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, state);
  }

  private void netState(NetworkInfo.State state) {
    NetworkInfo info = ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, state);
    // Broadcasts a Wi-Fi network state change carrying a NetworkInfo in the given state.
    send(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
  }

  private void send(Intent intent) {
    app.sendBroadcast(intent);
    // Idling after the broadcast lets the receivers run before the caller asserts.
    idle();
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  private void open() {
    open(new Intent(app, WxspWifiConnectActivity.class));
  }

  private void open(Intent intent) {
    screen = Robolectric.buildActivity(WxspWifiConnectActivity.class, intent).setup();
    act = screen.get();
    // as the system does: the sticky Wi-Fi state reaches a new receiver once onCreate has returned
    send(wifiState(WifiManager.WIFI_STATE_ENABLED));
  }

  private String text(int id) {
    return ((TextView) act.findViewById(id)).getText().toString();
  }

  private void waitFor(int id, String prefix) throws InterruptedException {
    // Polls up to 100 times, 50 ms of real time apart, for text set later by timers or background
    // work; the final assert's message is the text last seen.
    for (int i = 0; i < 100 && !text(id).startsWith(prefix); i++) {
      Thread.sleep(50);
      idle();
    }
    assertTrue(text(id), text(id).startsWith(prefix));
  }

  private void click(int id) {
    act.findViewById(id).performClick();
    idle();
  }

  private ListView list() {
    ListView list = (ListView) act.findViewById(R.id.wxsp_wifi_list);
    // measure(0, 0) is unspecified in both directions; laying out at width 480 and the measured
    // height makes the ListView create its row views, without which getChildAt returns null.
    list.measure(0, 0);
    list.layout(0, 0, 480, list.getMeasuredHeight());
    return list;
  }

  private String row(int i, int id) {
    View row = list().getChildAt(i);
    return ((TextView) row.findViewById(id)).getText().toString();
  }

  private int signalIcon(int i) {
    TextView t = (TextView) list().getChildAt(i).findViewById(R.id.textConnectTxt);
    // Index 2 of the compound drawables is the right-hand one, whose resource id identifies the
    // signal icon.
    return shadowOf(t.getCompoundDrawables()[2]).getCreatedFromResId();
  }

  private void tap(int i) {
    ListView list = list();
    // Position and id are both the row index.
    list.performItemClick(list.getChildAt(i), i, i);
    idle();
  }

  private WifiConfiguration saved(String ssid) {
    for (WifiConfiguration c : wm.getConfiguredNetworks()) {
      // Saved SSIDs are stored in quotes, so the lookup adds them; returns null when none matches.
      if (c.SSID.equals("\"" + ssid + "\"")) return c;
    }
    return null;
  }

  @Test public void showsConnectedStateAndSortedList() {
    // Obtains the shared stub server before the main screen starts.
    StubServer.shared();
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    main.findViewById(R.id.wifi).performClick();
    // The Wi-Fi screen is opened from the intent the main screen's Wi-Fi button started.
    open(shadowOf(main).getNextStartedActivity());
    assertEquals("C", text(R.id.wxsp_wifi_connect_for_status2));
    assertEquals("使用中", text(R.id.wxsp_wifi_connect_for_status));
    assertEquals("网络安全检测", text(R.id.wxsp_safe_test_text));
    // The connected network comes first, then the open A and the secured B, each with its security
    // text.
    assertEquals("C", row(0, R.id.textWifiSsid));
    assertEquals("已连接", row(0, R.id.textConnectTxt));
    assertEquals("A", row(1, R.id.textWifiSsid));
    assertEquals("无密码，可能需要认证", row(1, R.id.textSecurityDesc));
    assertEquals("B", row(2, R.id.textWifiSsid));
    assertEquals("需要密码", row(2, R.id.textSecurityDesc));
    // The lock icon shows on the secured row and is hidden, though still taking space, on the open
    // one.
    assertEquals(View.VISIBLE, list().getChildAt(2).findViewById(R.id.imageViewWpaKey).getVisibility());
    assertEquals(View.INVISIBLE, list().getChildAt(1).findViewById(R.id.imageViewWpaKey).getVisibility());
    assertEquals(R.drawable.ic_wifi_lock_signal_4, signalIcon(0));
    // With the shadow reporting 0 percent signal, the next scan broadcast redraws C's icon at the
    // lowest level.
    ShadowWifiManager.setSignalLevelInPercent(0f);
    send(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
    assertEquals(R.drawable.ic_wifi_lock_signal_1, signalIcon(0));
    // The application's BSSID list holds C's BSSID, built by the same rule as scan().
    assertTrue(WxspApplication.getInstance().getBSSIDList().contains("24:05:0f:8a:20:0C"));
  }

  @Test public void tapSecuredOpenAndConnectedNetworks() {
    open();
    // Row 2 is the secured B, which asks for a password in a WifiConnDialog.
    tap(2);
    Dialog d = ShadowDialog.getLatestDialog();
    assertTrue(d instanceof WifiConnDialog);
    assertEquals("B", ((TextView) d.findViewById(R.id.wifi_conn_ssid)).getText().toString());
    ((EditText) d.findViewById(R.id.wifi_conn_password)).setText("secret123");
    d.findViewById(R.id.wifi_conn_ok).performClick();
    WifiConfiguration b = saved("B");
    // The saved entry holds the password in quotes with WPA_PSK and is enabled; the dialog closes
    // on OK.
    assertEquals("\"secret123\"", b.preSharedKey);
    assertTrue(b.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));
    assertTrue(swm.isNetworkEnabled(b.networkId));
    assertFalse(d.isShowing());

    // Row 1 is the open A: it is saved with NONE and enabled at once, and no new dialog appears.
    tap(1);
    WifiConfiguration a = saved("A");
    assertTrue(a.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
    assertTrue(swm.isNetworkEnabled(a.networkId));
    assertSame(d, ShadowDialog.getLatestDialog());

    // Row 0 is the connected C, which opens the status dialog with its address and security;
    // forget removes its saved entry.
    tap(0);
    d = ShadowDialog.getLatestDialog();
    assertTrue(d instanceof WifiStatusDialog);
    assertEquals("IP地址：192.168.1.5", ((TextView) d.findViewById(R.id.wifi_status_ip)).getText().toString());
    assertEquals("安全性：WPA", ((TextView) d.findViewById(R.id.wifi_status_security)).getText().toString());
    d.findViewById(R.id.wifi_status_forget).performClick();
    assertNull(saved("C"));
  }

  @Test public void savedNetworkReconnectsWithoutDialog() throws Exception {
    WifiConfiguration b = new WifiConfiguration();
    b.SSID = "\"B\"";
    wm.addNetwork(b);
    connectTo("C", 0, "0.0.0.0");
    open();
    tap(1);
    // B is already saved, so the tap connects without a dialog: B becomes the last enabled
    // network, and the pair's second value, disabling the others, is true.
    assertNull(ShadowDialog.getLatestDialog());
    assertEquals("\"B\"", swm.getWifiConfiguration(swm.getLastEnabledNetwork().first).SSID);
    assertTrue(swm.getLastEnabledNetwork().second);
  }

  @Test public void onOffListBackAndSettings() throws Exception {
    open();
    // The on/off text turns Wi-Fi off at once; turning it back on goes through a confirm dialog.
    click(R.id.wxsp_close_wifi_text);
    assertFalse(wm.isWifiEnabled());
    assertEquals("打开", text(R.id.wxsp_close_wifi_text));
    click(R.id.wxsp_close_wifi_text);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    assertTrue(wm.isWifiEnabled());
    assertEquals("关闭", text(R.id.wxsp_close_wifi_text));
    // With C's connection reset and the enabled state sent again, the safety-test button opens the
    // portal page screen.
    connectTo("C", -1, "0.0.0.0");
    send(wifiState(WifiManager.WIFI_STATE_ENABLED));
    click(R.id.wxsp_safe_test);
    assertEquals(WifiPortalWebViewActivity.class.getName(),
        shadowOf(act).getNextStartedActivity().getComponent().getClassName());

    // The switch button hides the safety test and the middle panel; the nearby button shows the
    // middle panel again.
    click(R.id.wxsp_exchange_wifi);
    assertEquals(View.GONE, act.findViewById(R.id.wxsp_safe_test).getVisibility());
    assertEquals(View.GONE, act.findViewById(R.id.wxsp_wifi_middle).getVisibility());
    click(R.id.wxsp_near_wifi);
    assertEquals(View.VISIBLE, act.findViewById(R.id.wxsp_wifi_middle).getVisibility());

    click(R.id.wxsp_setting);
    assertEquals(WxspSettingActivity.class.getName(),
        shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    click(R.id.wxsp_back);
    assertTrue(act.isFinishing());
  }

  @Test public void connectingConnectedPortalAndWrongPassword() throws Exception {
    // A redirect from the probe is what leads to the unauthenticated status below.
    probeStatus = "HTTP/1.1 302 Found";
    open();
    netState(NetworkInfo.State.CONNECTING);
    // The connecting text appears at once; the SSID-prefixed, dotted form comes later, so it is
    // polled.
    assertEquals("正在连接...", text(R.id.wxsp_wifi_connect_for_status1));
    waitFor(R.id.wxsp_wifi_connect_for_status1, "C正在连接.");
    netState(NetworkInfo.State.CONNECTED);
    // After CONNECTED the probe reaches the listener; its 302 leads to the unauthenticated status
    // and the portal label on the button.
    waitFor(R.id.wxsp_wifi_connect_for_status, "未认证");
    assertEquals("上网认证", text(R.id.wxsp_safe_test_text));
    click(R.id.wxsp_safe_test);
    Intent portal = shadowOf(act).getNextStartedActivity();
    WifiPortalWebViewActivity page = Robolectric.buildActivity(WifiPortalWebViewActivity.class, portal).setup().get();
    // The portal screen's WebView is the first child of its content view, and it has loaded a
    // fixed start page.
    WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    assertEquals("http://www.baidu.com", shadowOf(web).getLastLoadedUrl());

    // An authentication error from the supplicant shows a wrong-password toast and removes C's
    // saved entry.
    send(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
        .putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, WifiManager.ERROR_AUTHENTICATING));
    assertEquals("密码错误，请重试", ShadowToast.getTextOfLatestToast());
    assertNull(saved("C"));

    netState(NetworkInfo.State.CONNECTING);
    // A CONNECTING state is left running while the screen is torn down; the status text then stays
    // the same across 1.2 s of real time and a looper run, so the connecting animation no longer
    // updates it.
    screen.pause().stop().destroy();
    idle();
    String left = text(R.id.wxsp_wifi_connect_for_status1);
    Thread.sleep(1200);
    idle();
    assertEquals(left, text(R.id.wxsp_wifi_connect_for_status1));
  }

  @Test public void securedCapabilitiesAskPasswordWithTheirCipher() throws Exception {
    connectTo("C", -1, "0.0.0.0");
    // With C no longer connected the rows run in name order E, M, W; M carries a lowercase WPA tag
    // beside WPA2, and W is WEP.
    swm.setScanResults(Arrays.asList(scan("E", "[WPA2-EAP-CCMP]", -50),
        scan("M", "[wpa-psk-tkip][WPA2-PSK-CCMP]", -50), scan("W", "[WEP]", -50)));
    open();
    // W, the WEP row, is labelled as needing a password too.
    assertEquals("需要密码", row(2, R.id.textSecurityDesc));
    // Every row opens the password dialog, which is answered with the same password.
    for (int i = 0; i < 3; i++) {
      tap(i);
      Dialog d = ShadowDialog.getLatestDialog();
      assertTrue(d instanceof WifiConnDialog);
      ((EditText) d.findViewById(R.id.wifi_conn_password)).setText("pw123456");
      d.findViewById(R.id.wifi_conn_ok).performClick();
    }
    assertTrue(saved("M").allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));
    // W is saved with WEP40, the quoted password in key slot 0 and no pre-shared key, while M gets
    // WPA_PSK with CCMP and RSN.
    assertTrue(saved("W").allowedGroupCiphers.get(WifiConfiguration.GroupCipher.WEP40));
    assertEquals("\"pw123456\"", saved("W").wepKeys[0]);
    assertNull(saved("W").preSharedKey);
    assertTrue(saved("M").allowedPairwiseCiphers.get(WifiConfiguration.PairwiseCipher.CCMP));
    assertTrue(saved("M").allowedProtocols.get(WifiConfiguration.Protocol.RSN));
    assertTrue(swm.getLastEnabledNetwork().second);
  }

  @Test public void twoEntriesOfTheConnectedNameSettleWithOneOnTop() {
    // C appears twice, at -40 and -70, with B between them.
    swm.setScanResults(Arrays.asList(scan("C", "[ESS]", -40), scan("B", "[ESS]", -60), scan("C", "[ESS]", -70)));
    open();
    ListView list = list();
    int[] changes = {0};
    for (int pass = 0; pass < 2; pass++) {
      // Each pass builds all three rows; the first observer is registered only after the first
      // pass, so it watches the second.
      for (int i = 0; i < 3; i++) list.getAdapter().getView(i, null, list);
      list.getAdapter().registerDataSetObserver(new DataSetObserver() {
        @Override public void onChanged() {
          changes[0]++;
        }
      });
    }
    // Zero changes means building rows never notifies a data change, even with the connected name
    // listed twice.
    assertEquals(0, changes[0]);
  }

  @Test public void listStaysSortedWithConnectedFirstAcrossScansAndDisconnect() throws Exception {
    open();
    // All three share one level; the connected C leads and the rest follow by name: C, Ab, D.
    swm.setScanResults(Arrays.asList(scan("D", "[ESS]", -50), scan("C", "[WPA-PSK]", -50), scan("Ab", "[ESS]", -50)));
    send(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
    assertEquals(Arrays.asList("C", "Ab", "D"), Arrays.asList(row(0, R.id.textWifiSsid), row(1, R.id.textWifiSsid), row(2, R.id.textWifiSsid)));
    connectTo("C", -1, "0.0.0.0");
    // After C's connection is reset and a DISCONNECTED state arrives, C drops to its place by
    // name, and the header reports no WLAN connection and a failed connection.
    netState(NetworkInfo.State.DISCONNECTED);
    assertEquals(Arrays.asList("Ab", "C", "D"), Arrays.asList(row(0, R.id.textWifiSsid), row(1, R.id.textWifiSsid), row(2, R.id.textWifiSsid)));
    assertEquals("未连接WLAN", text(R.id.wxsp_wifi_connect_for_status1));
    assertEquals("连接失败", text(R.id.wxsp_wifi_connect_for_status2));
    // While not connected, the safety-test button opens the portal page screen.
    click(R.id.wxsp_safe_test);
    assertEquals(WifiPortalWebViewActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
  }

  @Test public void wifiOffShowsNoNetworkOrMobileData() {
    open();
    // With no active network and Wi-Fi disabled, the header shows no connection and Wi-Fi off, the
    // button offers to turn it on, the list is empty and an alert dialog is showing.
    netInfo(null, 0);
    send(wifiState(WifiManager.WIFI_STATE_DISABLED));
    assertEquals("无网络连接", text(R.id.wxsp_wifi_connect_for_status1));
    assertEquals("WLAN已关闭", text(R.id.wxsp_wifi_connect_for_status));
    assertEquals("打开", text(R.id.wxsp_close_wifi_text));
    assertEquals(0, list().getCount());
    assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    // With mobile data as the active network, the same disabled broadcast reports a mobile data
    // connection.
    netInfo(NetworkInfo.State.CONNECTED, ConnectivityManager.TYPE_MOBILE);
    send(wifiState(WifiManager.WIFI_STATE_DISABLED));
    assertEquals("已连接至", text(R.id.wxsp_wifi_connect_for_status1));
    assertEquals("移动数据网络", text(R.id.wxsp_wifi_connect_for_status2));
    // A supplicant change without an error extra shows no toast and leaves C saved.
    send(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION));
    assertNull(ShadowToast.getTextOfLatestToast());
    assertNotNull(saved("C"));
  }
}
