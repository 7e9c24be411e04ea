/*
 * Holds the widgets of one inflated nearby-network row, so WifiAdapter.getView can rebind a
 * recycled row without finding them again.
 */
package com.brilenia.aizheliwxsp.wifi;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {

	ImageView needWifiPasswordImageView;
	ImageView currentWifiImageView;
	final WifiAdapter adapter;
	TextView textSecurityDesc;
	TextView textConnectTxt;  //已连接  连接
	TextView textNetworkOwner;
	TextView ssid;

	ViewHolder(WifiAdapter wifiAdapter) {
		adapter = wifiAdapter;
	}
}
