/*
 * Shows one connected scan entry and can forget it. onCreate fills the SSID, a signal word, the
 * security type and the device IP into format strings. Forget disconnects, removes the saved
 * configuration found by SSID if one exists, reloads the adapter from the current scan results,
 * and closes.
 */
package com.brilenia.aizheliwxsp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brilenia.aizheliwxsp.R;
import com.brilenia.aizheliwxsp.wifi.WifiAdapter;
import com.brilenia.aizheliwxsp.wifi.WifiAdmin;
import com.brilenia.aizheliwxsp.wifi.WifiData;
import com.brilenia.aizheliwxsp.wifi.WifiUtil;

/**
 * Details of the connected network: name, signal, security and IP address. The forget button
 * disconnects, removes the saved network and refreshes the list.
 */
public class WifiStatusDialog extends Dialog {
  private final WifiData wifiData;
  private final WifiAdapter adapter;

  public WifiStatusDialog(Context context, int theme, WifiData wifiData, WifiAdapter adapter) {
    super(context, theme);
    this.wifiData = wifiData;
    this.adapter = adapter;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_wifi_status);
    Context context = getContext();
    String[] levels = context.getResources().getStringArray(R.array.wxsp_wifi_signal_levels);
    // calculateSignalLevel maps the level to 0 through length-1, so the index always fits the
    // array. With 4 words, -50 dBm gives 3 and -90 gives 0.
    String signal = levels[WifiManager.calculateSignalLevel(wifiData.getLevel(), levels.length)];
    ((TextView) findViewById(R.id.wifi_status_ssid)).setText(wifiData.getSsid());
    ((TextView) findViewById(R.id.wifi_status_signal)).setText(context.getString(R.string.wxsp_wifi_signal, signal));
    ((TextView) findViewById(R.id.wifi_status_security)).setText(context.getString(R.string.wxsp_wifi_security, getSecurity(wifiData.getCapacities())));
    ((TextView) findViewById(R.id.wifi_status_ip)).setText(context.getString(R.string.wxsp_wifi_ip, WifiUtil.getIpAddress()));
    findViewById(R.id.wifi_status_cancel).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dismiss();
      }
    });
    findViewById(R.id.wifi_status_forget).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        WifiManager wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiAdmin wifiAdmin = WifiAdmin.getInstance(getContext());
        wifiManager.disconnect();
        // Looked up by SSID; null means nothing is saved under that name, and then nothing is
        // removed.
        WifiConfiguration config = wifiAdmin.isExsits(wifiData.getSsid());
        if (config != null) {
          wifiManager.removeNetwork(config.networkId);
        }
        // The adapter is reloaded from getScanResult after the change, so its rows are rebuilt
        // from the current scan.
        adapter.updateData(wifiAdmin.getScanResult());
        dismiss();
      }
    });
  }

  private String getSecurity(String capabilities) {
    String caps = capabilities.toUpperCase();
    // WPA2 is tested before WPA because any "WPA2" text also contains "WPA". For example,
    // "[WPA-PSK-TKIP][WPA2-PSK-CCMP]" reports WPA2, and "[WEP][ESS]" reports WEP.
    if (caps.contains("WPA2")) {
      return "WPA2";
    } else if (caps.contains("WPA")) {
      return "WPA";
    } else if (caps.contains("WEP")) {
      return "WEP";
    }
    // With no security marker, the localized "none" string is shown.
    return getContext().getString(R.string.wxsp_wifi_security_none);
  }
}
