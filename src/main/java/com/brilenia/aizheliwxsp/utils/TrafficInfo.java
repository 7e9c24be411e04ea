package com.brilenia.aizheliwxsp.utils;

import android.graphics.drawable.Drawable;

public class TrafficInfo {

	private static final String TAG = "TrafficInfo";
	private Drawable icon;
	private String appname;
	private String packname;
	private long rx;
	private long tx;

	/**
	 * @return the icon
	 */
	public Drawable getIcon() {
		return icon;
	}

	/**
	 * @param icon
	 *            the icon to set
	 */
	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	/**
	 * @return the appname
	 */
	public String getAppname() {
		return appname;
	}

	/**
	 * @param appname
	 *            the appname to set
	 */
	public void setAppname(String appname) {
		this.appname = appname;
	}

	/**
	 * @return the packname
	 */
	public String getPackname() {
		return packname;
	}

	/**
	 * @param packname
	 *            the packname to set
	 */
	public void setPackname(String packname) {
		this.packname = packname;
	}

	/**
	 * @return the rx
	 */
	public long getRx() {
		return rx;
	}

	/**
	 * @param rx
	 *            the rx to set
	 */
	public void setRx(long rx) {
		this.rx = rx;
	}

	/**
	 * @return the tx
	 */
	public long getTx() {
		return tx;
	}

	/**
	 * @param tx
	 *            the tx to set
	 */
	public void setTx(long tx) {
		this.tx = tx;
	}

}
