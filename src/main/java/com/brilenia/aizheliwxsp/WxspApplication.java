/*
 * Holds process-wide services. onCreate stores the instance, so static helpers such as
 * showToastShort can reach a Context; before onCreate has run, instance is null. The WeChat API
 * object and the database session are each built on first request and then reused. Seen BSSIDs are
 * kept in shared preferences as one comma-joined string.
 */
package com.brilenia.aizheliwxsp;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.Toast;

import com.brilenia.aizheliwxsp.model.DaoMaster;
import com.brilenia.aizheliwxsp.model.DaoSession;
import com.brilenia.aizheliwxsp.wifi.WifiAdmin;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WxspApplication extends Application {

  public static final String WX_APP_ID = "YOUR_WX_APP_ID";

  private static WxspApplication instance;
  private IWXAPI wxApi;
  private DaoSession daoSession;
  private String outTradeNo;

  @Override public void onCreate() {
    super.onCreate();
    instance = this;
  }

  public static WxspApplication getInstance() {
    return instance;
  }

  public static void showToastShort(String text) {
    // Needs onCreate to have run, because it passes the static instance as the Context.
    Toast.makeText(instance, text, Toast.LENGTH_SHORT).show();
  }

  public static boolean isNetworkAvailable(Context context) {
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // getSystemService may return null, and with no active network getActiveNetworkInfo returns
    // null; both cases count as offline.
    NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
    return info != null && info.isConnected();
  }

  public IWXAPI getWXApi() {
    // Created and registered with WX_APP_ID only on the first call; later calls return the same
    // object without registering again.
    if (wxApi == null) {
      wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
      wxApi.registerApp(WX_APP_ID);
    }
    return wxApi;
  }

  public void setOutTradeNo(String outTradeNo) {
    this.outTradeNo = outTradeNo;
  }

  public WifiAdmin getWifiAdmin() {
    return WifiAdmin.getInstance(this);
  }

  /** The BSSIDs of the networks that this device has been connected to, kept across starts. */
  public List<String> getBSSIDList() {
    String saved = getSharedPreferences("wxsp", MODE_PRIVATE).getString("bssid_list", "");
    // An empty stored value gives an empty list instead of a list holding one empty entry, and
    // "aa,bb" gives [aa, bb]. The result is a new ArrayList, so callers may add to it.
    return saved.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(saved.split(",")));
  }

  public void saveBSSIDList(List<String> list) {
    SharedPreferences.Editor editor = getSharedPreferences("wxsp", MODE_PRIVATE).edit();
    // apply() writes in the background. The list is stored comma-joined, the format that
    // getBSSIDList splits.
    editor.putString("bssid_list", TextUtils.join(",", list)).apply();
  }

  public DaoSession getDaoSession() {
    if (daoSession == null) {
      // The "wxsp-db" database is opened writable and wrapped in a session once. Its DevOpenHelper
      // drops the table whenever the schema version changes.
      daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "wxsp-db").getWritableDb()).newSession();
    }
    return daoSession;
  }
}
