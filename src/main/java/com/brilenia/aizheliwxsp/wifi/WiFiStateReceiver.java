/*
 * Turns Wi-Fi broadcasts into updates on the connect activity: adapter on/off, network connection
 * state, scan results and supplicant authentication errors. mLastState remembers the previous
 * connection state, so a CONNECTING to CONNECTED transition can start a background captive-portal
 * check whose result is posted on EventBus as a NeedPortalEvent. isJudge, recomputed for each
 * broadcast, decides whether state() finally writes a supplicant-state label to the activity.
 */
package com.brilenia.aizheliwxsp.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.widget.Toast;

import com.brilenia.aizheliwxsp.WxspApplication;
import com.brilenia.aizheliwxsp.event.NeedPortalEvent;
import com.brilenia.aizheliwxsp.ui.WxspWifiConnectActivity;

import org.greenrobot.eventbus.EventBus;

public class WiFiStateReceiver extends BroadcastReceiver {
	public static final String TAG = "Hz  "+ WiFiStateReceiver.class.getSimpleName();
	WxspWifiConnectActivity mActivity;
	WifiAdmin mWifiAdmin;
	private boolean isLastConnectStateTag = false;
	private boolean isJudge = true;
	private int connectCount = 0;
	/**
	 * Starts as CONNECTED, so a CONNECTED broadcast right after registration does not count as a
	 * new connection.
	 */
	private NetworkInfo.State mLastState = NetworkInfo.State.CONNECTED;
	NetworkInfo.State mState1 = NetworkInfo.State.DISCONNECTED;
	private NetworkInfo.State mState2 = NetworkInfo.State.DISCONNECTED;

	public WiFiStateReceiver(WxspWifiConnectActivity activity) {
		super();
		this.mActivity = activity;
	}


	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Fetched on every broadcast, so state() and isWifiOpen use the application's current
		// WifiAdmin.
		mWifiAdmin = WxspApplication.getInstance().getWifiAdmin();
		/*** 广播判断wifi状态 ***/
		if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
			// A missing extra defaults to 0, which is WIFI_STATE_DISABLING, so such a broadcast
			// falls into the DISABLING branch.
			int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
			Log.v(TAG,"wifiState = "+ wifiState);
			if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
				mActivity.stateWifiOff();
				connectCount = 0;
				isLastConnectStateTag = true;
				isJudge = false;
				mActivity.refreshList(false);
			} else if (wifiState == WifiManager.WIFI_STATE_DISABLING) {
				// nothing
			} else if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
				mActivity.showWifiView();
				isJudge = false;
			} else if (wifiState == WifiManager.WIFI_STATE_ENABLING) {
				mActivity.stateWifiOpenIng();
			} else if (wifiState == WifiManager.WIFI_STATE_UNKNOWN) {
				// nothing
			}
		} else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION) ) {

			if (mWifiAdmin.isWifiOpen()) {
				// isJudge starts true here and is cleared for CONNECTED and DISCONNECTED, so
				// state() runs for CONNECTING, DISCONNECTING and any other state.
				isJudge = true;
				if (mActivity != null) {
					NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
						if(info.getState().equals(State.CONNECTED)){
							isJudge = false;
						}
						if (info.getState().equals(State.CONNECTED)&&mLastState.equals(NetworkInfo.State.CONNECTING)) {
							isJudge = false;
							mActivity.stateWifiConnect();

							// mState1 is CONNECTING at this point; the thread below compares it
							// with the new CONNECTED state.
							mState1 = mLastState;
							new Thread() {
								@Override
								public void run() {
									// 开始判断是否产生portal了
									Log.v(TAG, "开始调用PortalHelper.isWifiSetPortal");
									// The portal check runs on a new thread and reports through
									// EventBus, since onReceive returns without waiting for it.
									if (PortalHelper.isWifiSetPortal(mActivity)) {
										// 是portal
										Log.v(TAG,"存在Portal验证");
										Log.v(TAG,"WiFiStateReceiver发布NeedPortal事件给HzConnectFragment");
										EventBus.getDefault().post(new NeedPortalEvent("need_portal_1"));
									} else {
										Log.v(TAG,"不存在Portal验证, mState1=" + String.valueOf(mState1) + ", current="+ info.getState());
										if (mState1 != info.getState()) {
											Log.v(TAG,"WiFiStateReceiver发布NetWorkNormal事件给HzConnectFragment");
											EventBus.getDefault().post(new NeedPortalEvent("network_normal"));
										}
									}
								}
							}.start();

						} else if ((info.getState().equals(State.DISCONNECTED))) {
							isJudge = false;
							mActivity.isConnectStateJudge();
							mActivity.refreshList(true);
						} else if (info.getState().equals(State.CONNECTING)) {
							mActivity.stateWifiIng();
							mActivity.refreshList(true);
						} else if ((info.getState().equals(State.DISCONNECTING))) {
						}
						// Updated after the branches, so the check above always compares against
						// the previous broadcast's state.
						mLastState = info.getState();
						Log.v(TAG, "mLastState "+ info.getState() );
				}
				// connectCount only moves from 0 to 1, marking that a network-state broadcast has
				// arrived since Wi-Fi was last disabled.
				if (connectCount == 0) {
					connectCount += 1;
				}
			} else {
				isJudge = false;
			}

		}
		// This is a separate if rather than an else-if, so scan results and supplicant changes are
		// handled independently of the branches above.
		if (android.net.wifi.WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
			mActivity.refreshList(true);
		}

		if (android.net.wifi.WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
			// Defaults to -1 when the extra is absent, which never matches ERROR_AUTHENTICATING.
			int error = intent.getIntExtra(android.net.wifi.WifiManager.EXTRA_SUPPLICANT_ERROR, -1);
			// 如果是由于密码错误，则删除这个配置
			if (error == WifiManager.ERROR_AUTHENTICATING) {
				Log.v(TAG, "Wi-Fi认证错误");
				// On an authentication error, the network being configured is removed and a toast
				// asks the user to retry the password.
				WifiAdmin.removeConfiguringNetwork();
				Toast.makeText(WxspApplication.getInstance().getApplicationContext(),
						"密码错误，请重试", Toast.LENGTH_LONG).show();
			}
		}
		if (isJudge) {
			state();
		}
	}

	public void state() {
		SupplicantState ss = mWifiAdmin.getWifiInfoItem().getSupplicantState();
		String state = "unkown";
		// AUTHENTICATING is matched by its name, and any state not listed leaves the label as
		// unkown.
		if (ss == SupplicantState.ASSOCIATED) {
			state = "正在连接...";
		} else if (ss.toString().equals("AUTHENTICATING")) {
			state = "正在验证";
		} else if (ss == SupplicantState.ASSOCIATING) {
			state = "正在连接...";
		} else if (ss == SupplicantState.COMPLETED) {
			state = "正在获取ip地址";
		} else if (ss == SupplicantState.DISCONNECTED) {
			state = "已断开";
		} else if (ss == SupplicantState.DORMANT) {
			state = "暂停活动";
		} else if (ss == SupplicantState.FOUR_WAY_HANDSHAKE) {
			state = "正在连接...";
		} else if (ss == SupplicantState.GROUP_HANDSHAKE) {
			state = "正在连接...";
		} else if (ss == SupplicantState.INACTIVE) {
			state = "已断开";
		} else if (ss == SupplicantState.INVALID) {
			state = "无效";
		} else if (ss == SupplicantState.SCANNING) {
			state = "正在扫描...";
		} else if (ss == SupplicantState.UNINITIALIZED) {
			state = "未初始化";
		}
		Log.v(TAG, "wifi state 设置为 " + state);
		mActivity.setWifiState(state);
	}
}
