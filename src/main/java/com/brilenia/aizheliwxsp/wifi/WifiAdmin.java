package com.brilenia.aizheliwxsp.wifi;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * The app's one handle on the platform WifiManager: scan list, on/off, the current connection and
 * the saved networks. Connecting to a new network goes through WifiConnect.
 */
public class WifiAdmin {

	private static WifiAdmin sInstance;
	private Context mContext;
	private WifiManager mWifiManager;
	private WifiInfo mWifiInfo;

	private WifiAdmin(Context context) {
		mContext = context.getApplicationContext();
		mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		mWifiInfo = mWifiManager.getConnectionInfo();
	}

	public static synchronized WifiAdmin getInstance(Context context) {
		if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
			sInstance = new WifiAdmin(context);
		}
		return sInstance;
	}

	public List<WifiData> getScanResult() {
		return WifiData.fromScanResult(mWifiManager.getScanResults());
	}

	public boolean isWifiEnabled() {
		return mWifiManager.isWifiEnabled();
	}

	public boolean isWifiOpen() {
		return mWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED;
	}

	public void openWifi() {
		if (!mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(true);
		}
	}

	public void closeWifi() {
		if (mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(false);
		}
	}

	/**
	 * True when the device is on the network of this scan entry.
	 */
	public boolean isConnect(WifiData wifiData) {
		getConnNetId();
		return getSSID().replace("\"", "").trim().equals(wifiData.getSsid());
	}

	public int getIpAddress() {
		return mWifiManager.getConnectionInfo().getIpAddress();
	}

	/**
	 * The saved configuration of the network with this name, or null.
	 */
	public WifiConfiguration isExsits(String ssid) {
		List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
		if (configs != null) {
			for (WifiConfiguration config : configs) {
				if (("\"" + ssid + "\"").equals(config.SSID)) {
					return config;
				}
			}
		}
		return null;
	}

	public void addNetWork(WifiConfiguration configuration) {
		int netId = mWifiManager.addNetwork(configuration);
		mWifiManager.enableNetwork(netId, true);
	}

	/**
	 * Connects to an open network.
	 */
	public boolean connectSpecificAP(WifiData wifiData) {
		return new WifiConnect(mWifiManager).connect(wifiData.getSsid(), "", WifiConnect.WifiCipherType.WIFICIPHER_NOPASS);
	}

	/**
	 * Reads the current connection again; getSSID and getBSSID answer from it.
	 */
	public int getConnNetId() {
		mWifiInfo = mWifiManager.getConnectionInfo();
		return mWifiInfo.getNetworkId();
	}

	public String getSSID() {
		return mWifiInfo.getSSID();
	}

	public String getBSSID() {
		return mWifiInfo.getBSSID();
	}

	public WifiInfo getWifiInfoItem() {
		return mWifiManager.getConnectionInfo();
	}

	/**
	 * Removes the network the device is trying to join, e.g. after a wrong password.
	 */
	public static void removeConfiguringNetwork() {
		WifiManager wifiManager = sInstance.mWifiManager;
		wifiManager.removeNetwork(wifiManager.getConnectionInfo().getNetworkId());
	}
}
