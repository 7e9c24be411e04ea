/*
 * Holds one scanned network: SSID, BSSID, capability string and signal level in dBm, plus a
 * selection flag and a catalog id. fromScanResult turns platform scan results into these objects.
 */
package com.brilenia.aizheliwxsp.wifi;

import android.net.wifi.ScanResult;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class WifiData {

	/**
	 * catalogId starts as WIFI_CATALOG_NOTAVAILABLE (-1) unless the five-argument constructor or
	 * setCatalogId sets another value.
	 */
	public static final int WIFI_CATALOG_HOME = 0;
	public static final int WIFI_CATALOG_WORK = 1;
	public static final int WIFI_CATALOG_AVAILABLE = 2;
	public static final int WIFI_CATALOG_NOTAVAILABLE = -1;

	private String SSID;
	private String BSSID;
	private String capacities;
	private int level;
	private boolean selected = false;
	private int catalogId = WIFI_CATALOG_NOTAVAILABLE;

	public WifiData(String net, String bssid, String capacities, int level) {
		this(net, bssid, capacities, level, WIFI_CATALOG_NOTAVAILABLE);
	}
	
	public WifiData(String net, String bssid, String capacities, int level, int catalogId) {
		this.SSID = net;
		this.BSSID = bssid;
		this.capacities = capacities;
		this.level = level;
		this.catalogId = catalogId;
	}

	/**
	 * Keeps scan order and drops results whose SSID is null or empty. Several access points with
	 * the same name each become their own entry.
	 */
	public static List<WifiData> fromScanResult(List<ScanResult> result) {
		List<WifiData> beans = new ArrayList<WifiData>();
		for (ScanResult scan : result) {
			if (!TextUtils.isEmpty(scan.SSID)) {
				beans.add(new WifiData(scan.SSID, scan.BSSID, scan.capabilities,
						scan.level));
			}
		}
		return beans;
	}
	
	public String getBssid() {
		return BSSID;
	}

	public String getCapacities() {
		return capacities;
	}

	public int getCatalogId() {
		return catalogId;
	}

	public int getLevel() {
		return level;
	}
	
	/**
	 * The selected flag starts false. WifiAdapter.getSelectedItems collects the entries where it
	 * is true.
	 */
	public boolean getSelected() {
		return selected;
	}

	public String getSsid() {
		return SSID;
	}

	public void setCatalogId(int catalogId) {
		this.catalogId = catalogId;
	}

	public void setSelected(boolean check) {
		selected = check;
	}
}
