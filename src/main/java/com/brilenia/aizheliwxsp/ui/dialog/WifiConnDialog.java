/*
 * Password prompt for one network. It shows the SSID; OK maps the scan capabilities to a cipher
 * type, passes the SSID, the typed password and that type to WifiConnect, then closes. Cancel only
 * closes. The password is read when OK is pressed, so an empty field is passed as an empty string.
 */
package com.brilenia.aizheliwxsp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brilenia.aizheliwxsp.R;
import com.brilenia.aizheliwxsp.wifi.WifiConnect;
import com.brilenia.aizheliwxsp.wifi.WifiData;

/**
 * Asks for the password of a secured network that is not saved yet and connects to it.
 */
public class WifiConnDialog extends Dialog {
  private final String ssid;
  private final WifiData wifiData;

  public WifiConnDialog(Context context, String ssid, int theme, WifiData wifiData) {
    super(context, theme);
    this.ssid = ssid;
    this.wifiData = wifiData;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_wifi_conn);
    ((TextView) findViewById(R.id.wifi_conn_ssid)).setText(ssid);
    final EditText password = (EditText) findViewById(R.id.wifi_conn_password);
    findViewById(R.id.wifi_conn_cancel).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dismiss();
      }
    });
    findViewById(R.id.wifi_conn_ok).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Taken from the application context, because a WifiManager obtained from an activity
        // context can keep that activity alive on older Android versions.
        WifiManager wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The dialog closes right after connect() returns and does not wait for the connection
        // result.
        new WifiConnect(wifiManager).connect(ssid, password.getText().toString(), getCipherType(wifiData.getCapacities()));
        dismiss();
      }
    });
  }

  /**
   * WEP networks take a WEP key, WPA/WPA2 ones a pre-shared key; no marker means open.
   */
  private static WifiConnect.WifiCipherType getCipherType(String capabilities) {
    // Upper-casing makes the match case-insensitive, and WEP is checked before WPA. For example,
    // "[WPA2-PSK-CCMP][ESS]" contains WPA and gives WIFICIPHER_WPA, while "[ESS]" alone gives
    // WIFICIPHER_NOPASS.
    String caps = capabilities.toUpperCase();
    if (caps.contains("WEP")) {
      return WifiConnect.WifiCipherType.WIFICIPHER_WEP;
    } else if (caps.contains("WPA")) {
      return WifiConnect.WifiCipherType.WIFICIPHER_WPA;
    }
    return WifiConnect.WifiCipherType.WIFICIPHER_NOPASS;
  }
}
