/*
 * Shows the current Wi-Fi state and a scanned list of nearby networks, with buttons for portal
 * login or a safety test, Wi-Fi on/off, a hotspot map and settings. onCreate binds the views,
 * registers for NeedPortalEvent on the EventBus, and registers a WiFiStateReceiver for Wi-Fi and
 * connectivity broadcasts. It then fills the list from the application's WifiAdmin. The receiver
 * is given this activity and can call its public state methods, which rewrite the status texts,
 * the icon and confirmJudge; the connecting states start a one-second timer whose ticks animate
 * trailing dots until isGo is cleared. A background portal check posts an event that returns on
 * the main thread and marks the connection as not authenticated.
 */
package com.brilenia.aizheliwxsp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brilenia.aizheliwxsp.R;
import com.brilenia.aizheliwxsp.WxspApplication;
import com.brilenia.aizheliwxsp.event.NeedPortalEvent;
import com.brilenia.aizheliwxsp.ui.baidumap.BaiduMapActivity;
import com.brilenia.aizheliwxsp.ui.customView.ListViewForScrollView;
import com.brilenia.aizheliwxsp.ui.dialog.WifiConnDialog;
import com.brilenia.aizheliwxsp.ui.dialog.WifiStatusDialog;
import com.brilenia.aizheliwxsp.wifi.PortalHelper;
import com.brilenia.aizheliwxsp.wifi.WiFiStateReceiver;
import com.brilenia.aizheliwxsp.wifi.WifiAdapter;
import com.brilenia.aizheliwxsp.wifi.WifiAdmin;
import com.brilenia.aizheliwxsp.wifi.WifiData;
import com.brilenia.aizheliwxsp.wifi.WifiUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WxspWifiConnectActivity extends Activity {
    private static final String TAG = "WxspWifiConnectActivity  xxxxx";
    @Bind(R.id.wxsp_safe_test)
    RelativeLayout wxspSafeTest;
    @Bind(R.id.wxsp_safe_test_text)
    TextView mSafeTestTextView;
    @Bind(R.id.wxsp_wifi_middle)
    LinearLayout mWxspWifiMiddle;
    @Bind(R.id.wxsp_wifi_icon)
    ImageView mWifiIcon;
    @Bind(R.id.wxsp_wifi_connect_for_status)
    TextView mConnectStatusTextView;
    @Bind(R.id.wxsp_wifi_connect_for_status1)
    TextView mWifiNetWorkTextView;
    @Bind(R.id.wxsp_wifi_connect_for_status2)
    TextView mWifiNameTextView;
    @Bind(R.id.wxsp_exchange_wifi)
    TextView wxspExchangeWifi;
    @Bind(R.id.wxsp_hotpot)
    TextView wxspHotPot;
    //关闭=====》打开
    @Bind(R.id.wxsp_close_wifi_text)
    TextView wxspCloseWifiTexwView;
    @Bind(R.id.wxsp_near_wifi)
    RelativeLayout wxspNearWifi;
    @Bind(R.id.wxsp_wifi_img)
    ImageView mWifiImageView;
    @Bind(R.id.wxsp_wifi_list)
    ListViewForScrollView mWifiListView;
    /**
     * True while the network list is expanded and the safe-test panel and middle status block are
     * hidden; both the exchange button and the near-Wi-Fi button flip it.
     */
    private boolean isOpenWifiList = false;

    /**
     * Values carried by NeedPortalEvent; onNeedPortal reacts to either portal value, and
     * showWifiView posts NEED_PORTAL_2.
     */
    private static final String NEED_PORTAL_1 = "need_portal_1";
    private static final String NEED_PORTAL_2 = "need_portal_2";
    private static final String NETWORK_NORMAL = "network_normal";

    /**
     * 管理wifi的工具类
     */
    WifiAdmin mWifiAdmin;

    //接收wifi扫描的结果集
    List<WifiData> mScanResults;
    //适配器
    WifiAdapter mAdapter;
    //当前被点击的
    WifiData clickScanResult;

    //快速 上网 or 进入网络广场   的标识
    private int confirmJudge = 0;
    //广播接收者
    WiFiStateReceiver mReceiver;
    /**
     * Created in initView as a daemon timer and cancelled in onDestroy; it carries the one
     * repeating animation task scheduled by wifiAnima.
     */
    private Timer mWifiStateTimer;

    /**
     * Guards wifiAnima so the repeating task is scheduled at most once for the life of the
     * activity; nothing sets it back to true.
     */
    private boolean isIng = true;

    /**
     * Gates the animation: the timer task posts only while this is true, and handlerAnim ignores
     * messages while it is false. stateWifiIng and stateWifiOpenIng set it; showWifiView,
     * isConnectStateJudge and stateWifiConnect clear it.
     */
    boolean isGo = true;

    /**
     * Chooses the animated text: true builds the connecting-to text, false the Wi-Fi-opening text.
     */
    boolean isConnectOrOpen = true;

    @OnClick({R.id.wxsp_back, R.id.wxsp_setting, R.id.wxsp_safe_test, R.id.wxsp_exchange_wifi, R.id.wxsp_hotpot, R.id.wxsp_close_wifi_text, R.id.wxsp_near_wifi})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wxsp_back:
                finish();
                break;
            case R.id.wxsp_setting:
                startActivity(new Intent(this, WxspSettingActivity.class));
                break;
            case R.id.wxsp_safe_test:
                // 0 opens portal login and 1 opens the safety test. It becomes 1 when a connection
                // is shown as in use, and 0 again when a portal is needed or Wi-Fi is not connected.
                if (confirmJudge == 0) {
                    //上网
                    Log.d(TAG, "上网认证");
                    goPortalOrNet();
                } else {
                    //网络检测
                    Log.d(TAG, "网络检测");
                    startActivity(new Intent(WxspWifiConnectActivity.this, WxspSafeTestActivity.class));
                }
                break;
            case R.id.wxsp_exchange_wifi:
                //wifi列表打开  关闭切换
                if (!isOpenWifiList) {
                    wxspSafeTest.setVisibility(View.GONE);
                    mWxspWifiMiddle.setVisibility(View.GONE);
                    mWifiImageView.setImageResource(R.mipmap.usera);
                    isOpenWifiList = true;
                } else {
                    wxspSafeTest.setVisibility(View.VISIBLE);
                    mWxspWifiMiddle.setVisibility(View.VISIBLE);
                    mWifiImageView.setImageResource(R.mipmap.userd);
                    isOpenWifiList = false;
                }
                break;
            case R.id.wxsp_hotpot:
                //跳转到百度地图
                startActivity(new Intent(WxspWifiConnectActivity.this, BaiduMapActivity.class));
                break;
            case R.id.wxsp_close_wifi_text:
                // The button text names the next action. After closing Wi-Fi it offers to open it;
                // opening goes through the confirm dialog, whose positive button sets the text
                // back.
                if (mWifiAdmin.isWifiEnabled()) {
                    mWifiAdmin.closeWifi();
                    wxspCloseWifiTexwView.setText(getResources().getString(R.string.wxsp_open_net));
                } else {
                    Log.d(TAG, "开启wifi执行了");
                    showWifiSettingDialog();
                }
                break;
            case R.id.wxsp_near_wifi:
                //附近wifi的打开或者关闭
                if (!isOpenWifiList) {
                    wxspSafeTest.setVisibility(View.GONE);
                    mWxspWifiMiddle.setVisibility(View.GONE);
                    mWifiImageView.setImageResource(R.mipmap.usera);
                    isOpenWifiList = true;
                } else {
                    wxspSafeTest.setVisibility(View.VISIBLE);
                    mWxspWifiMiddle.setVisibility(View.VISIBLE);
                    mWifiImageView.setImageResource(R.mipmap.userd);
                    isOpenWifiList = false;
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_wxsp_wifi_connet);
        ButterKnife.bind(this);
        // Registered before initView so that a portal event posted from a later status refresh
        // reaches onNeedPortal; it is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Pairs with registerReceiver in initView; cancelling the timer stops further animation
        // ticks once the activity is gone.
        unregisterReceiver(mReceiver);
        mWifiStateTimer.cancel();
    }

    /**
     * ThreadMode.MAIN moves delivery to the main thread, so the view updates happen there even
     * though showWifiView posts the event from a background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNeedPortal(NeedPortalEvent event) {
        if (NEED_PORTAL_1.equals(event.getMessage()) || NEED_PORTAL_2.equals(event.getMessage())) {
            updateViewWhenNeedPortal();
        }
    }

    private void initView() {
        // A daemon timer, so its thread does not keep the process alive; it is created before the
        // receiver is registered, so any receiver callback that reaches wifiAnima finds it.
        mWifiStateTimer = new Timer(true);

        registerWifiStateReceiver();
        getWifiList();
    }

    /**
     * 进入网络检测 或者 跳入Portal认证界面
     */
    private void goPortalOrNet() {
        Log.d(TAG, "goPortalOrNet  is running");
        Intent intent = new Intent(WxspWifiConnectActivity.this, WifiPortalWebViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 需要Portal认证时更新界面
     */
    private void updateViewWhenNeedPortal() {
        Log.d(TAG, "updateViewWhenNeedPortal  is running");
        // Replaces the 使用中 status that showWifiView writes, and resets confirmJudge so the main
        // button goes to portal login instead of the safety test.
        mConnectStatusTextView.setText("未认证");
        mConnectStatusTextView.setVisibility(View.VISIBLE);
        confirmJudge = 0;
        mSafeTestTextView.setText(getResources().getString(R.string.wxsp_go_portal));
    }

    /**
     * get wifi list
     */
    private void getWifiList() {
        Log.d(TAG, "getWifiList 执行了");
        // Stores the application's shared WifiAdmin, which every later method uses, so this must
        // run before any click or state callback touches mWifiAdmin.
        mWifiAdmin = WxspApplication.getInstance().getWifiAdmin();
        mScanResults = mWifiAdmin.getScanResult();
        mAdapter = new WifiAdapter(getApplicationContext(), mScanResults);
        mAdapter.setParams(mWifiAdmin);
        mWifiListView.setAdapter(mAdapter);
        //WiFiListView监听器
        mWifiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                clickScanResult = mAdapter.getClickedWifiData(i);
                Log.d(TAG, "BSSID: " + clickScanResult.getBssid()
                        + " SSID:" + clickScanResult.getSsid()
                        + "  Level:" + clickScanResult.getLevel()
                        + "  Capacities:" + clickScanResult.getCapacities()
                        + "  CatalogId:" + clickScanResult.getCatalogId()
                );
                judgeConnect();
            }
        });
    }

    /**
     * judge current wifi should connect
     */
    public void judgeConnect() {
        // Later checks overwrite earlier ones, so the order sets priority: EAP beats WEP, and WEP
        // beats the WPA forms. For example, [WPA-PSK-CCMP][WPA2-PSK-CCMP][ESS] gives WPA/WPA2,
        // while [WPA2-EAP-CCMP] gives EAP. WPA2-PSK does not contain WPA-PSK as a substring, so
        // the third check is what detects both together. Upper-casing makes the match ignore case.
        String curCapabilities = "";
        String capabilities = clickScanResult.getCapacities();

        if (capabilities.toUpperCase().contains("WPA-PSK")) {
            //wpa加密
            curCapabilities = "WPA";
        }
        if (capabilities.toUpperCase().contains("WPA2-PSK")) {
            curCapabilities = "WPA2";
        }
        if (capabilities.toUpperCase().contains("WPA-PSK") && capabilities.toUpperCase().contains("WPA2-PSK")) {
            curCapabilities = "WPA/WPA2";
        }

        if (capabilities.toUpperCase().contains("WEP")) {
            //WEP
            curCapabilities = "WEP";
        }
        if (capabilities.toUpperCase().contains("EAP")) {
            curCapabilities = "EAP";
        }
        Log.d(TAG, "judgeConnect: " + curCapabilities);
        // Empty means no security keyword matched, as with [ESS] alone, so the network is joined
        // without a password.
        if (curCapabilities.equals("")) {
            //不需要密码
            isConnectSelf(clickScanResult);
        } else {
            //需要密码的
            isConnect(clickScanResult);
        }
    }

    /**
     * 处理 连接有密码网络情况
     *
     * @param wifiData
     */
    private void isConnect(WifiData wifiData) {
        Log.d(TAG, "isConnect  is running ");
        // There are three outcomes. 0 means this is the connected network and it has a non-zero
        // IP. 2 means a saved configuration for the SSID exists and is added again. 1 means
        // neither holds, so a password must be entered.
        int isConnect = 0;
        //已存在
        //已配置
        if (mWifiAdmin.isConnect(wifiData) && !WifiUtil.intToIp(mWifiAdmin.getIpAddress()).equals("0.0.0.0")) {
            isConnect = 0;
        } else {
            WifiConfiguration wifiConfiguration = mWifiAdmin.isExsits(wifiData.getSsid());
            if (wifiConfiguration != null) {
                // For a saved network the connection is started here, which is why case 2 below
                // shows nothing.
                mWifiAdmin.addNetWork(wifiConfiguration);
                isConnect = 2;
            } else {
                isConnect = 1;
            }
        }
        Log.v(TAG, "isConnect, code = " + isConnect);
        switch (isConnect) {
            case 0:
                //已连接
                WifiStatusDialog wifiStatusDialog = new WifiStatusDialog(this, R.style.custom_detail_dialog, wifiData, mAdapter);
                wifiStatusDialog.show();
                break;
            case 2:
                //已保存的网络，已发起连接
                break;
            case 1:
                //需要配置的
                WifiConnDialog wifiConnDialog = new WifiConnDialog(this, wifiData.getSsid(), R.style.custom_detail_dialog, wifiData);
                wifiConnDialog.show();
                break;
        }
    }


    private void isConnectSelf(WifiData wifiData) {
        Log.d(TAG, "isConnectSelf  is running ");
        if (mWifiAdmin.isConnect(wifiData)) {
            if (WifiUtil.intToIp(mWifiAdmin.getIpAddress()).equals("0.0.0.0")) {
                mWifiAdmin.connectSpecificAP(wifiData);
            } else {
                WifiStatusDialog wifiStatusDialog = new WifiStatusDialog(this, R.style.custom_detail_dialog, wifiData, mAdapter);
                wifiStatusDialog.show();
            }
        } else {
            mWifiAdmin.connectSpecificAP(wifiData);
        }
    }

    /**
     * wifi的列表
     */
    public void refreshList(boolean isOpen) {
        // True re-reads the scan results into the adapter; false empties the list and asks the
        // user to turn Wi-Fi on.
        if (isOpen) {
            mScanResults = WifiAdmin.getInstance(this).getScanResult();
            mAdapter.updateData(mScanResults);
        } else {
            mAdapter.updateData(null);
            //请开启wifi
            showWifiSettingDialog();
        }
    }

    /**
     * 注册广播接收者
     */
    private void registerWifiStateReceiver() {
        Log.v(TAG, "注册WiFiStateReceiver");
        mReceiver = new WiFiStateReceiver(this);
        IntentFilter filter = new IntentFilter();
        // Covers connectivity changes, signal strength, network state, Wi-Fi on/off, changes to
        // saved networks, supplicant state and new scan results, so the receiver hears about both
        // the Wi-Fi switch and connection progress.
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // 此Action表明ssid列表有所变化，包括增加，着重的就是在向无线路由器发送请求修改配置后收到的广播
        filter.addAction(WifiManager.NETWORK_IDS_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        registerReceiver(mReceiver, filter);
    }


    /**
     * wifi开关按钮的切换
     */
    public void showWifiSettingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.wxsp_open_wifi_title));
        // Cancel has an empty handler, so the dialog just closes and the button text stays as it
        // was.
        builder.setNegativeButton(getResources().getString(R.string.wxsp_cancle), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton(getResources().getString(R.string.wxsp_dialog_open_wifi), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The label switches to the close text right away, before Wi-Fi has finished
                // turning on.
                mWifiAdmin.openWifi();
                wxspCloseWifiTexwView.setText(getResources().getString(R.string.wxsp_close_net));
            }
        });
        builder.create().show();
    }

    /**
     * wifi已连接 包含上网认证 断网 失败等等
     */
    public void showWifiView() {
        Log.d(TAG, "showWifiView: 执行了");
        // Stops the dot animation before the final text is written, so a later tick does not
        // overwrite it.
        isGo = false;
        if (WifiUtil.isWifiConnected(this)) {
            Log.d(TAG, "showWifiView: 111111");
            mWifiAdmin.getConnNetId();
            String ssid = mWifiAdmin.getSSID().replace("\"", "").trim();
            String connectWifi = "已连接至";
            // The connected BSSID is added to the application's saved list only once, because the
            // contains check keeps out duplicates.
            List<String> stringList = WxspApplication.getInstance().getBSSIDList();
            if (!stringList.contains(mWifiAdmin.getBSSID())) {
                stringList.add(mWifiAdmin.getBSSID());
                WxspApplication.getInstance().saveBSSIDList(stringList);
            }
            // The portal check runs off the main thread. When a portal is found it posts
            // NEED_PORTAL_2, which onNeedPortal later turns into the not-authenticated view,
            // replacing the 使用中 text written below.
            Thread thread = new Thread() {
                public void run() {
                    if (PortalHelper.isWifiSetPortal(WxspWifiConnectActivity.this)) {
                        EventBus.getDefault().post(new NeedPortalEvent(NEED_PORTAL_2));
                    } else {
                        Log.v(TAG, "无需Portal认证了");
                    }
                }
            };
            thread.start();
            mWifiNetWorkTextView.setText(connectWifi);
            //设置网络名称
            mWifiNameTextView.setText(ssid);
            mConnectStatusTextView.setText("使用中");
            mConnectStatusTextView.setVisibility(View.VISIBLE);
            mWifiNameTextView.setVisibility(View.VISIBLE);

            wxspCloseWifiTexwView.setText(getResources().getString(R.string.wxsp_close_net));
            // 1 makes the main button open the safety test instead of portal login.
            confirmJudge = 1;
            mSafeTestTextView.setText(getResources().getString(R.string.wxsp_net_safe_test));
            mWifiIcon.setBackgroundResource(R.mipmap.wxsp_wifi__icon_normal);
        } else {
            // Not connected: the name is hidden and the failure status is shown, and the main
            // button opens portal login as its text says.
            Log.d(TAG, "showWifiView: 222222");
            confirmJudge = 0;
            String connectFailure = getResources().getString(R.string.wxsp_wifi_noconnectivity);
            mWifiNetWorkTextView.setText(connectFailure);
            mWifiNameTextView.setVisibility(View.GONE);
            mConnectStatusTextView.setText(getResources().getString(R.string.wxsp_connet_failure));
            mConnectStatusTextView.setVisibility(View.VISIBLE);
            mSafeTestTextView.setText(getResources().getString(R.string.wxsp_go_portal));
            wxspCloseWifiTexwView.setText(getResources().getString(R.string.wxsp_close_net));
            mWifiIcon.setBackgroundResource(R.mipmap.wxsp_wifi_noconnet);
        }
    }


    /**
     * 刷新stateActivity状态
     */
    public void setWifiState(String stateTitle) {
        // Writes a state line supplied by the caller; only the network text changes and the name
        // line is hidden, while the status text and confirmJudge stay as they were.
        mWifiNetWorkTextView.setText(stateTitle);
        //去除 网络名称
        mWifiNameTextView.setVisibility(View.GONE);
    }


    /**
     * Handler用于Wifi连接过程显示
     */
    Handler handlerAnim = new Handler() {
        // Cycles 1, 2, 3, 1, and so on: at 3 it resets to 0 before the increment, so successive
        // ticks add one, two, then three dots. The count survives between animation runs, so a
        // restart continues from where the last run stopped.
        int count = 0;

        @Override
        public void handleMessage(Message msg) {
            if (isGo) {
                String ssid;
                // The SSID is read again on every tick, so the text follows the network being
                // joined.
                mWifiAdmin.getConnNetId();
                ssid = mWifiAdmin.getSSID().replace("\"", "").trim();
                Resources res = getResources();

                String state;
                if (isConnectOrOpen) {
                    // When the raw SSID equals "0x", only the connected-to text is shown, without
                    // a name.
                    if (ssid != null && !mWifiAdmin.getSSID().equals("0x")) {
                        String connectedStr = res.getString(R.string.wxsp_wifi_connected_to);
                        state = ssid.replace("\"", "").trim() + connectedStr;
                    } else {
                        state = res.getString(R.string.wxsp_wifi_connected_to);
                    }

                } else {
                    state = res.getString(R.string.wxsp_wifi_open_working);
                }

                switch (msg.what) {
                    case 1:
                        if (count == 3) {
                            count = 0;
                        }
                        count++;
                        switch (count) {
                            case 1:
                                mWifiNetWorkTextView.setText(state + ".");
                                mWifiNameTextView.setVisibility(View.GONE);
                                break;
                            case 2:
                                mWifiNetWorkTextView.setText(state + "..");
                                mWifiNameTextView.setVisibility(View.GONE);
                                break;
                            case 3:
                                mWifiNetWorkTextView.setText(state + "...");
                                mWifiNameTextView.setVisibility(View.GONE);
                                break;
                        }
                        break;
                }
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Shows the same connected view as showWifiView but without the portal check or the BSSID
     * save. When disconnected it puts the failure text in the name line and hides the status line,
     * which is the reverse of showWifiView.
     */
    public void isConnectStateJudge() {
        isGo = false;
        if (WifiUtil.isWifiConnected(this)) {
            Log.d(TAG, "isConnectStateJudge 111111");
            mWifiAdmin.getConnNetId();
            String ssid = mWifiAdmin.getSSID().replace("\"", "").trim();
            String connectWifi = "已连接至";
            mWifiNetWorkTextView.setText(connectWifi);
            //设置网络名称
            mWifiNameTextView.setText(ssid);
            mWifiNameTextView.setVisibility(View.VISIBLE);
            mConnectStatusTextView.setText("使用中");
            mConnectStatusTextView.setVisibility(View.VISIBLE);

            wxspCloseWifiTexwView.setText(getResources().getString(R.string.wxsp_close_net));
            mSafeTestTextView.setText(getResources().getString(R.string.wxsp_net_safe_test));
            mWifiIcon.setBackgroundResource(R.mipmap.wxsp_wifi__icon_normal);
            confirmJudge = 1;
        } else {
            Log.d(TAG, "isConnectStateJudge 222222");
            confirmJudge = 0;
            mWifiNetWorkTextView.setText(R.string.wxsp_wifi_noconnectivity);
            mWifiNameTextView.setVisibility(View.VISIBLE);
            mWifiNameTextView.setText(getResources().getString(R.string.wxsp_connet_failure));
            mConnectStatusTextView.setVisibility(View.GONE);
            mSafeTestTextView.setText(getResources().getString(R.string.wxsp_go_portal));
            mWifiIcon.setBackgroundResource(R.mipmap.wxsp_wifi_noconnet);
        }

    }


    /**
     * wifi做动画
     *
     * @param textView
     */
    public void wifiAnima(TextView textView) {
        // The first call schedules one task that fires after 1 s and then every 1 s. Later calls
        // only make isGo true again, since the task keeps running even while isGo is false.
        if (isIng) {
            isIng = false;
            TimerTask task = new TimerTask() {
                public void run() {
                    if (isGo) {
                        // The task runs on the timer thread, so the text change is handed to
                        // handlerAnim, which was created with the activity on the main thread.
                        Message message = new Message();
                        message.what = 1;
                        handlerAnim.sendMessage(message);
                    }
                }
            };
            mWifiStateTimer.schedule(task, 1000, 1000);
        }
    }

    /**
     * 网络没有连接
     */
    public void stateWifiOff() {
        // Only a null active network counts as no network. A mobile connection shows the mobile
        // text, and a Wi-Fi connection leaves the screen unchanged.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        Log.d(TAG, "info：" + info);
        if (info == null) {
            Log.d(TAG, "stateWifiOff: 无网络执行了");
            String connectFailure = getResources().getString(R.string.wxsp_wifi_nonetwork);
            mWifiNetWorkTextView.setText(connectFailure);
            mWifiNameTextView.setVisibility(View.GONE);
            mConnectStatusTextView.setVisibility(View.VISIBLE);
            mConnectStatusTextView.setText(getResources().getString(R.string.wxsp_wifi_nodevice));
            wxspCloseWifiTexwView.setText(getResources().getString(R.string.wxsp_open_net));
            mWifiIcon.setBackgroundResource(R.mipmap.wxsp_wifi_noconnet);
            // Disables the main button; only stateWifiConnect makes it clickable again.
            wxspSafeTest.setClickable(false);
            mSafeTestTextView.setText(getResources().getString(R.string.wxsp_wifi_noconnectivity));
        } else {
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                Log.d(TAG, "stateWifiOff: 移动网络");
                mWifiNetWorkTextView.setText(getResources().getString(R.string.wxsp_connet_metwork));
                mWifiNameTextView.setText(getResources().getString(R.string.wxsp_mobile_network_working));
                mWifiNameTextView.setVisibility(View.VISIBLE);
                mWifiIcon.setBackgroundResource(R.mipmap.wxsp_wifi__icon_normal);
                wxspCloseWifiTexwView.setText(getString(R.string.wxsp_open_net));
                wxspSafeTest.setClickable(false);
            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                Log.d(TAG, "wifi仍然是连接状态");
            }

        }
    }

    public void stateWifiIng() {
        Log.d(TAG, "stateWifiIng: 执行了");
        // Starts the connecting animation; isConnectOrOpen decides which text handlerAnim builds.
        isGo = true;
        isConnectOrOpen = true;
        wifiAnima(mWifiNetWorkTextView);
    }

    public void stateWifiOpenIng() {
        Log.d(TAG, "stateWifiOpenIng: 执行了");
        isGo = true;
        isConnectOrOpen = false;
        wifiAnima(mWifiNetWorkTextView);
    }

    /**
     * Final connected state sent by the receiver. It re-enables the main button that stateWifiOff
     * disabled and saves the BSSID as showWifiView does, but it skips the portal check.
     */
    public void stateWifiConnect() {
        Log.d(TAG, "stateWifiConnect: 执行了");
        isGo = false;
        mWifiAdmin.getConnNetId();
        String ssid = mWifiAdmin.getSSID().replace("\"", "").trim();
        String connectWifi = "已连接至";
        mWifiNetWorkTextView.setText(connectWifi);
        //设置网络名称
        mWifiNameTextView.setText(ssid);
        mWifiNameTextView.setVisibility(View.VISIBLE);
        mConnectStatusTextView.setText("使用中");
        mConnectStatusTextView.setVisibility(View.VISIBLE);
        wxspCloseWifiTexwView.setText(getResources().getString(R.string.wxsp_close_net));
        mSafeTestTextView.setText(getResources().getString(R.string.wxsp_net_safe_test));
        confirmJudge = 1;
        mWifiIcon.setBackgroundResource(R.mipmap.wxsp_wifi__icon_normal);
        wxspSafeTest.setClickable(true);
        List<String> stringList = WxspApplication.getInstance().getBSSIDList();
        if (!stringList.contains(mWifiAdmin.getBSSID())) {
            stringList.add(mWifiAdmin.getBSSID());
            WxspApplication.getInstance().saveBSSIDList(stringList);
        }
    }
}
