/*
 * Runs a screen of six Wi-Fi checks alongside a network speed test, and shows each check's outcome
 * as an icon that replaces a spinning ProgressBar. startSafeTest resets the icons, starts the
 * first check through onTestNetworkSecurity and posts mBackgroundRunnable on a low-priority
 * HandlerThread. That runnable ticks every 300 ms and sends the shared counter count to
 * mainHandler on the UI thread as msg.what. The counter advances only after the first check has
 * reported, so the later steps (speed test start, DNS, ARP, key management) follow in a fixed
 * order, and a value above 8 stops the ticker and allows a retest; the speed test reports back
 * through tSpeedComplete.
 */
package com.brilenia.aizheliwxsp.ui;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brilenia.aizheliwxsp.R;
import com.brilenia.aizheliwxsp.WxspApplication;
import com.brilenia.aizheliwxsp.utils.WXAvilibleUtils;
import com.brilenia.aizheliwxsp.utils.WXShareUtils;
import com.brilenia.aizheliwxsp.wifi.NetWorkSpeedArc;
import com.brilenia.aizheliwxsp.wifi.TspeedComplete;
import com.brilenia.aizheliwxsp.wifi.TspeedUtil;
import com.brilenia.aizheliwxsp.wifi.UserRequestHelpler;
import com.brilenia.aizheliwxsp.wifi.WasuRequestHelpler;
import com.brilenia.aizheliwxsp.wifi.WifiUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * deal with safe test activity
 */
public class WxspSafeTestActivity extends BaseActivity implements OnClickListener, TspeedComplete {
	@Bind(R.id.backImageView)
	ImageButton backImageView;
	@Bind(R.id.speedUnitTextView)
	TextView mSpeedUnitTextView; // the size unit
	@Bind(R.id.arcSpeedTextView)
	TextView mArcSpeedTextView; // speed digit in the center of the circle
	@Bind(R.id.singalSumTextView)
	TextView mSingalSumTextView; // signal number
	@Bind(R.id.speed_arc)
	NetWorkSpeedArc mSpeedArcView; // speed painting
	@Bind(R.id.speed_result)
	TextView mSpeedResultTextView; // speed result
	@Bind(R.id.speed_title)
	TextView mSpeedTitleTextView; // speed title
	@Bind(R.id.signal_result)
	TextView mSignalResultTextView; // signal result
	@Bind(R.id.shareBtn)
	Button mShareBtn; // share the result
	@Bind(R.id.retestBtn)
	Button mRetestBtn; // re test network speed
	@Bind(R.id.layout4)
	View layout4;
	@Bind(R.id.layout5)
	View layout5;
	@Bind(R.id.safe_state_img1)
	ImageView safeStateImg1;
	@Bind(R.id.safe_state_img2)
	ImageView safeStateImg2;
	@Bind(R.id.safe_state_img3)
	ImageView safeStateImg3;
	@Bind(R.id.safe_state_img4)
	ImageView safeStateImg4;
	@Bind(R.id.safe_state_img5)
	ImageView safeStateImg5;
	@Bind(R.id.safe_state_img6)
	ImageView safeStateImg6;
	@Bind(R.id.tips)
	TextView tips;
	@Bind(R.id.p1)
	ProgressBar p1;
	@Bind(R.id.p2)
	ProgressBar p2;
	@Bind(R.id.p3)
	ProgressBar p3;
	@Bind(R.id.p4)
	ProgressBar p4;
	@Bind(R.id.p5)
	ProgressBar p5;
	@Bind(R.id.p6)
	ProgressBar p6;

	public static final String TAG = WxspSafeTestActivity.class.getSimpleName();
	/**
	 * Dotted DNS addresses read from DHCP in the msg.what 3 step; they stay null until that step
	 * runs with mHasPassedWasuTest false.
	 */
	public String dns1;
	public String dns2;
	private HandlerThread handlerThread;
	/**
	 * Static so that mBackgroundRunnable, running on handlerThread, can send to it; a new one is
	 * created on the UI thread in each onCreate.
	 */
	public static Handler mainHandler = null;
	public Handler safeHandler;
	TspeedUtil tSpeedUtil; // handle network speed test
	SharePopupWindow mSharePopupWindow;

	/**
	 * Shared step counter: startSafeTest resets it to 0 on the UI thread and mBackgroundRunnable
	 * advances it on handlerThread; each value is delivered as one msg.what.
	 */
	int count = 0;

	public static WifiManager mWifiManager;
	public static WifiInfo mWifiInfo;
	public static DhcpInfo mDhcpInfo;
	// Check whether passed wasu network security test
	boolean mHasCheckWasuTest;
	/**
	 * Both flags are set in onTestNetworkSecurity. mHasCheckWasuTest lets count advance, and while
	 * mHasPassedWasuTest is true the DNS and key-management steps skip their checks and keep their
	 * default outcome.
	 */
	boolean mHasPassedWasuTest;

	// Whether can re-test
	boolean mCanRetest;

	private TspeedComplete indexTspeedComplete;
	Runnable mBackgroundRunnable;
	/**
	 * Accepted DNS servers for the msg.what 3 step; both DHCP DNS entries must appear here for
	 * that step to show drawable h.
	 */
	public static List<String> mAvailableDNS = new ArrayList<String>(Arrays.asList(new String[] { "202.101.172.35",
															"202.101.172.47" }));
	/**
	 * Convert Hex IP address to string IP address
	 * 
	 * @param hexIp
	 * @return
	 */
	private String hexIpToDecIp(String hexIp) {
		String str_1Ip = hexIp.substring(0, 2);
		String str_2Ip = hexIp.substring(2, 4);
		String str_3Ip = hexIp.substring(4, 6);
		String str_4Ip = hexIp.substring(6, 8);
		Integer int_1Ip = Integer.parseInt(str_1Ip, 16);
		Integer int_2Ip = Integer.parseInt(str_2Ip, 16);
		Integer int_3Ip = Integer.parseInt(str_3Ip, 16);
		Integer int_4Ip = Integer.parseInt(str_4Ip, 16);
		return int_4Ip + "." + int_3Ip + "." + int_2Ip + "." + int_1Ip;
	}

	final String intToIp(int i) {
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + ((i >> 24) & 0xFF);
	}

	/**
	 * Get Singal Result
	 * 
	 */
	private void setSignalResult() {
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int rssi = wifiInfo.getRssi();
		// calculateSignalLevel with 100 levels maps the RSSI onto 0 to 99, and either branch shows
		// that level followed by a percent sign; a level of 72, for example, shows 72%.
		if (wifiManager.calculateSignalLevel(rssi, 100) != 0) {
			mSignalResultTextView.setText(wifiManager.calculateSignalLevel(rssi, 100) + "%");
		} else if (wifiManager.calculateSignalLevel(rssi, 100) == 0) {
			mSignalResultTextView.setText("0%");
		}
	}

	/**
	 * Reset every check to its in-progress state
	 */
	public void initBackView() {
		// Clearing isSpeedTag here means the first tSpeedComplete after each start does not finish
		// the activity.
		isSpeedTag = false;
		// Each check's icon is hidden and its ProgressBar shown until the matching msg.what step
		// sets the icon and swaps them back.
		safeStateImg1.setBackgroundResource(R.drawable.i);
		safeStateImg1.setVisibility(View.GONE);
		p1.setVisibility(View.VISIBLE);
		safeStateImg2.setVisibility(View.GONE);
		p2.setVisibility(View.VISIBLE);
		safeStateImg3.setVisibility(View.GONE);
		p3.setVisibility(View.VISIBLE);
		safeStateImg4.setVisibility(View.GONE);
		p4.setVisibility(View.VISIBLE);
		safeStateImg5.setVisibility(View.GONE);
		p5.setVisibility(View.VISIBLE);
		safeStateImg6.setVisibility(View.GONE);
		p6.setVisibility(View.VISIBLE);
	}

	/**
	 * Reset the speed display and start the safe test
	 */
	public void initBase() {
		mSpeedResultTextView.setText("0b/s");
		mSpeedTitleTextView.setText(getResources().getString(R.string.safe_test));
		mArcSpeedTextView.setText("0");
		// onCreate calls createBackgroundRunnable before initBase, so mBackgroundRunnable exists
		// by the time startSafeTest posts it.
		startSafeTest();
	}

	public void mFinish() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// back to last activity
		case R.id.backImageView:
			finish();
			break;
		// share the result via wechat
		case R.id.shareBtn:
			// The popup gets itemsOnClick, which dismisses it and shares through WXShareUtils; it
			// is anchored at the bottom centre of the view with id main.
			mSharePopupWindow = new SharePopupWindow(WxspSafeTestActivity.this, itemsOnClick);
			mSharePopupWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		// re test the network speed
		case R.id.retestBtn:
			// mCanRetest is false from onCreate, and again after each retest, until a msg.what
			// above 8 sets it, so a new run cannot start while one is in progress; the arc is
			// reset before the new run.
			if (mCanRetest) {
				mSpeedArcView.reset();
				startSafeTest();
				setSignalResult();
				mCanRetest = false;
			} else
				Toast.makeText(getApplicationContext(), "请等本次测试结束", Toast.LENGTH_SHORT).show();
		default:
			break;
		}
	}

	/**
	 * 为弹出窗口popupWindow实现监听的类
	 */
	public OnClickListener itemsOnClick = new OnClickListener() {

		public void onClick(View v) {
			mSharePopupWindow.dismiss();
			// Sharing runs only when the WX API reports the client as available, and otherwise a
			// short toast is shown; the last shareToWX argument is 0 for the chat item and 1 for
			// the moment item.
			if (WXAvilibleUtils.isWeixinAvilible(getApplicationContext(), WxspApplication.getInstance()
													.getWXApi())) {
				switch (v.getId()) {
				case R.id.mShareChat:
					WXShareUtils.shareToWX(getApplicationContext(), "http://share.example/app", "无线商铺",
											"在这里购物也能享受免费安全WiFi", R.drawable.share_icon, 0);
					break;
				case R.id.mShareMoment:
					WXShareUtils.shareToWX(getApplicationContext(), "http://share.example/app", "无线商铺",
											"在这里购物也能享受免费安全WiFi", R.drawable.share_icon, 1);
					break;
				default:
					break;
				}
			} else {
				WxspApplication.showToastShort("请先安装微信客户端！");
			}
		}
	};

	/**
	 * Starts true, but initBackView sets it false on every startSafeTest; tSpeedComplete reads it
	 * and sets it true again.
	 */
	private boolean isSpeedTag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_target_safetest);
		ButterKnife.bind(this);
		// The manager, connection info and DHCP info are captured once here into static fields and
		// reused by every later step, retests included.
		mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		mWifiInfo = mWifiManager.getConnectionInfo();
		mDhcpInfo = mWifiManager.getDhcpInfo();
		mHasCheckWasuTest = false;
		mHasPassedWasuTest = false;
		backImageView.setOnClickListener(this);
		mShareBtn.setOnClickListener(this);
		mRetestBtn.setOnClickListener(this);

		mCanRetest = false;
		mSpeedArcView.setView(mSingalSumTextView);
		// The activity, which implements TspeedComplete, is given to TspeedUtil, and setShowText
		// hands over the views that the speed test updates.
		tSpeedUtil = new TspeedUtil(this, this);
		tSpeedUtil.setShowText(mSpeedResultTextView, mArcSpeedTextView, mSpeedArcView, mSpeedUnitTextView,
								mSpeedTitleTextView, mSignalResultTextView);
		handlerThread = new HandlerThread("MyHandlerThread");
		// The ticker thread runs at minimum priority and is quit in onDestroy.
		handlerThread.setPriority(Thread.MIN_PRIORITY);
		handlerThread.start();
		safeHandler = new Handler(handlerThread.getLooper());
		layout4.setVisibility(View.GONE);
		layout5.setVisibility(View.GONE);
		// Created on the UI thread, so this Handler uses the main looper and every step below may
		// touch views; msg.what values 0, 1 and 8 change nothing.
		mainHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					// nothing to do here; the first check is reported by onTestNetworkSecurity
				} else if (msg.what == 2) {

					// The speed test starts at step 2, after the first check has reported, and
					// runs while the remaining steps keep ticking.
					tSpeedUtil.startTest();

				} else if (msg.what == 3) {
					/*
					 * the second step to check wifi safety;
					 */
					boolean isDnsProper = true;
					if (mHasPassedWasuTest == false) {
						dns1 = intToIp(mDhcpInfo.dns1);
						dns2 = intToIp(mDhcpInfo.dns2);
						if (dns1 != null && !mAvailableDNS.contains(dns1))
							isDnsProper = false;
						if (dns2 != null && !mAvailableDNS.contains(dns2))
							isDnsProper = false;

					}
					if (isDnsProper == false) {
						safeStateImg2.setBackgroundResource(R.drawable.i);
					} else {
						safeStateImg2.setBackgroundResource(R.drawable.h);
					}
					safeStateImg2.setVisibility(View.VISIBLE);
					p2.setVisibility(View.GONE);

				} else if (msg.what == 4) {
					/*
					 * the third step reads the arp table; the result is always shown as safe
					 */
					String macAddress = mWifiInfo.getBSSID();
					// The gateway IP and the BSSID are compared with the first and fourth columns
					// of each /proc/net/arp line, which hold the IP address and the hardware
					// address.
					String mGateWay = intToIp(mDhcpInfo.gateway);
					BufferedReader br = null;
					Runtime runtime = Runtime.getRuntime();
					try {
						Process process = runtime.exec("cat /proc/net/arp");
						br = new BufferedReader(new InputStreamReader(process.getInputStream()));
						String line = null;
						// Reading stops at end of stream or at the first line whose IP and MAC
						// both match; any exception is swallowed, and the icon below is set either
						// way.
						while (true) {
							line = br.readLine();
							// 如果后面没有内容，则循环退出
							if (line == null) {
								break;
							}
							// 检查内容中是否有“网关IP地址”位置相同的两个地址（格式：10.0.0.1   01:04:04:0a:48:26）
							String[] gateAndMac = line.split("\\s+");
							if (!gateAndMac[0].equals(mGateWay))
								continue;
							// 网关的Mac地址应当与当前Wi-Fi的Mac地址一致
							if (!gateAndMac[3].equals(macAddress))
								continue;
							break;
						}
						br.close();
						process.destroy();
					} catch (Exception e) {

					}
					safeStateImg3.setBackgroundResource(R.drawable.h);
					safeStateImg3.setVisibility(View.VISIBLE);
					p3.setVisibility(View.GONE);

				} else if (msg.what == 5) {

					// msg.what 5 and 6 run no check and set drawable h directly.
					safeStateImg4.setBackgroundResource(R.drawable.h);
					safeStateImg4.setVisibility(View.VISIBLE);
					p4.setVisibility(View.GONE);

				} else if (msg.what == 6) {
					safeStateImg5.setBackgroundResource(R.drawable.h);

					safeStateImg5.setVisibility(View.VISIBLE);
					p5.setVisibility(View.GONE);

				} else if (msg.what == 7) {
					/*
					 * the 6th step flags the current network if it is configured without key management;
					 */
					boolean walRiskDetected = false;
					if (mHasPassedWasuTest == false) {
						// Looks for the saved configuration with the same SSID, with quotes
						// stripped from both sides, and the same network id. Bit 0 of
						// allowedKeyManagement is WifiConfiguration.KeyMgmt.NONE, so a match that
						// allows no key management sets walRiskDetected; a null list leaves the
						// flag false.
						List<WifiConfiguration> configuration = mWifiManager.getConfiguredNetworks();
						String currNetSSID = mWifiInfo.getSSID().replace("\"", "");
						if (configuration != null) for (WifiConfiguration wifi : configuration) {
							if (currNetSSID.equals(wifi.SSID.replace("\"", ""))
								&& mWifiInfo.getNetworkId() == wifi.networkId
								&& wifi.allowedKeyManagement.get(0) == true) {
								walRiskDetected = true;
							}
						}
					}
					if (walRiskDetected == true) {
						safeStateImg6.setBackgroundResource(R.drawable.i);
					} else {
						safeStateImg6.setBackgroundResource(R.drawable.h);
					}
					safeStateImg6.setVisibility(View.VISIBLE);
					p6.setVisibility(View.GONE);

				} else if (msg.what > 8) {
					// The first message above 8 stops the ticker, shows the completion text and
					// allows a retest.
					safeHandler.removeCallbacks(mBackgroundRunnable);
					tips.setText(R.string.test_safest_complete);
					mCanRetest = true;
				}
			}

		};

		createBackgroundRunnable();
		initBase();
		setSignalResult();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Only the ticker is stopped here; handlerThread stays alive until onDestroy.
		safeHandler.removeCallbacks(mBackgroundRunnable);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Quitting the looper ends handlerThread, after which safeHandler runs no more posts.
		handlerThread.quit();
	}

	public void onTestNetworkSecurity(View view) {
		String ipAddress = WifiUtil.getIpAddress();
		Log.v(TAG, "ipAddress = " + ipAddress);
		// A local address starting with 30. or 29. passes the first check at once; the return
		// skips the asynchronous request.
		if (ipAddress != null && (ipAddress.startsWith("30.") || ipAddress.startsWith("29."))) {
			mHasCheckWasuTest = true;
			mHasPassedWasuTest = true;
			safeStateImg1.setBackgroundResource(R.drawable.h);
			safeStateImg1.setVisibility(View.VISIBLE);
			p1.setVisibility(View.GONE);
			return;
		}
		// Both callbacks set mHasCheckWasuTest, which is what lets count advance; the outcome also
		// decides whether steps 3 and 7 run their checks.
		WasuRequestHelpler.checkNetworkSecurity(new UserRequestHelpler.OnRequestResultListener() {

			@Override
			public void onSuccess() {
				mHasCheckWasuTest = true;
				mHasPassedWasuTest = true;
				safeStateImg1.setBackgroundResource(R.drawable.h);
				safeStateImg1.setVisibility(View.VISIBLE);
				p1.setVisibility(View.GONE);
			}

			@Override
			public void onFailure() {
				mHasCheckWasuTest = true;
				mHasPassedWasuTest = false;
				safeStateImg1.setBackgroundResource(R.drawable.i);
				safeStateImg1.setVisibility(View.VISIBLE);
				p1.setVisibility(View.GONE);
			}
		});
	}

	public void createBackgroundRunnable() {

		mBackgroundRunnable = new Runnable() {
			@Override
			public void run() {
				// Each tick sends the current count and then re-posts itself after 300 ms. While
				// the first check is pending the value 0 is sent again and again; after it
				// reports, the values run 0, 1, 2 and so on, so 9 arrives on the tenth tick, about
				// 3 s later.
				Message msg = mainHandler.obtainMessage();
				msg.what = count;
				Log.v(TAG, "what = " + count);
				mainHandler.sendMessage(msg);

				if (mHasCheckWasuTest)
					count += 1;
				safeHandler.postDelayed(this, 300);
			}

		};
	}

	public void startSafeTest() {
		// Both flags are cleared before the first check starts, so the ticker holds count until
		// the new result arrives.
		mHasCheckWasuTest = false;
		mHasPassedWasuTest = false;
		initBackView();
		onTestNetworkSecurity(null);

		// count is reset before the ticker is posted, so a retest replays the steps from 0.
		count = 0;
		safeHandler.post(mBackgroundRunnable);
		tips.setText(R.string.test_safe_in_progress);
	}

	@Override
	public void tSpeedComplete(String allSpeed, int haveSpeed) {
		// If isSpeedTag is still true because no startSafeTest ran since the previous completion,
		// the ticker stops and the activity finishes; otherwise this call only sets the flag to
		// true, so the first completion after each start leaves the screen open.
		if (isSpeedTag) {
			safeHandler.removeCallbacks(mBackgroundRunnable);
			mFinish();

		}
		isSpeedTag = true;
	}

}
