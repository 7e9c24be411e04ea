/*
 * Hosts a remote web page in a WebView and serves its native requests. Once location permission
 * and a network are present, it loads the page, starts WifiNotifyService, requests one location
 * fix and records the Wi-Fi BSSID. The page calls the JavaScriptInterface bridge. Bridge events
 * come back here as main-thread EventBus subscribers that answer by running javascript: URLs, and
 * order ids become payment requests through getOrderStart. MyLocationListener writes
 * locationMessage and the coordinates into this activity's fields, and sendLocation reads them
 * later. A retry button repeats the loading when the network was missing.
 */
package com.brilenia.aizheliwxsp;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.content.pm.PackageManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.brilenia.aizheliwxsp.event.GetMacAddressEvent;
import com.brilenia.aizheliwxsp.event.OpenUploadPortraitEvent;
import com.brilenia.aizheliwxsp.event.SendLocationEvent;
import com.brilenia.aizheliwxsp.event.WXPaySuccessEvent;
import com.brilenia.aizheliwxsp.model.BaseBean;
import com.brilenia.aizheliwxsp.model.ToServerDataBean;
import com.brilenia.aizheliwxsp.service.WifiNotifyService;
import com.brilenia.aizheliwxsp.ui.WxspWifiConnectActivity;
import com.brilenia.aizheliwxsp.ui.pulltorefresh.PullToRefreshLayout;
import com.brilenia.aizheliwxsp.utils.MyGestureListener;
import com.brilenia.aizheliwxsp.utils.RetrofitUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends Activity {

  /**
   * Log tag shared with the other classes of this package.
   */
  static final String TAG = MainActivity.class.getSimpleName() + "xxxxx";
  GestureDetector mDetector;
  @Bind(R.id.wxsp_webview) WebView mWxspWebview;
  @Bind(R.id.wifi) ImageView mWifi;
  @Bind(R.id.reset_load) TextView mResetLoad;
  /**
   * JSON text written by MyLocationListener; null until the first fix arrives.
   */
  String locationMessage;
  /**
   * BSSID of the connected access point; it is sent to the page as-is, so a null value arrives as
   * the text null.
   */
  String macAddress;
  public LocationClient mLocationClient = null;
  /**
   * Built with this activity at construction and reused for every LocationClient that
   * getAndSendGPS creates.
   */
  public BDLocationListener myListener = new MyLocationListener(this);
  Double longitude, latitude;

  /**
   * Request code 1 is the one onCreate uses. Only the first result, the coarse-location
   * permission, decides, and an empty array from an interrupted request shows the toast.
   */
  private void doNext(int requestCode, int[] grantResults) {
    if (requestCode == 1) {
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        Log.d(TAG, "onCreate: 33333");
        addLocationPerssion();
      } else {
        WxspApplication.showToastShort("请打开位置权限");
      }
    }
  }

  final void getAndSendGPS() {
    Log.d(TAG, "getAndSendGPS: 执行了");
    // Stopping the previous client first keeps a retry from leaving two clients running. The new
    // client must exist before initLocation sets its options, and start comes last.
    if (mLocationClient != null) {
      mLocationClient.stop();
    }
    mLocationClient = new LocationClient(getApplicationContext());
    mLocationClient.registerLocationListener(myListener);

    //声明LocationClient类
    //注册监听函数
    initLocation();
    mLocationClient.start();
  }

  private void initLocation() {
    LocationClientOption option = new LocationClientOption();
    option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy  );//设置定位模式，高精度，低功耗，仅设备
    option.setCoorType("bd09ll");//设置返回的定位结果坐标系

    // MyLocationListener also stops the client after the first fix, so each call stores one
    // result.
    int span = 0;
    option.setScanSpan(span);//设置发起定位请求的间隔，0即仅定位一次

    option.setIsNeedAddress(true);//设置是否需要地址信息

    option.setOpenGps(true);//设置是否使用gps

    option.setLocationNotify(true);//设置是否当gps有效时按照1S1次频率输出GPS结果

    option.setIsNeedLocationDescribe(true);//设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到

    option.setIsNeedLocationPoiList(true);//设置是否需要POI结果，可以在BDLocation.getPoiList里得到

    option.setIgnoreKillProcess(false);//设置是否在stop的时候杀死定位服务所在的进程

    option.SetIgnoreCacheException(false);//设置是否收集CRASH信息

    option.setEnableSimulateGps(false);//设置是否需要过滤GPS仿真结果

    option.disableCache(false);

    mLocationClient.setLocOption(option);
  }

  final void loadWebView() {
    Log.d(TAG, "loadWebView: 执行了");
    PullToRefreshLayout mPullToRefresh = (PullToRefreshLayout) findViewById(R.id.pull_to_refresh);
    // Each call installs a new refresh listener, clients and bridge, so the retry button rebuilds
    // the page setup from scratch. The page host comes from the wxsp.page.host system property and
    // falls back to the built-in default.
    mPullToRefresh.setOnRefreshListener(new MyListener(mWxspWebview));

    //设置网页
    mWxspWebview.loadUrl("http://" + System.getProperty("wxsp.page.host", "203.0.113.10") + "/wap/commodity/");
    //进行和H5的交互设置
    mWxspWebview.setWebViewClient(new MyWebViewClient(this));
    mWxspWebview.setWebChromeClient(new CustomChromeClient(MainActivity.this));
    // The page reaches the bridge methods as window.android.<method>.
    mWxspWebview.addJavascriptInterface(new JavaScriptInterface(this,this), "android");
    WebSettings settings = mWxspWebview.getSettings();
    //JS 交互设置
    settings.setJavaScriptEnabled(true);
    settings.setAllowFileAccess(false);
    settings.setBuiltInZoomControls(true);
    settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    //缓存设置
    settings.setDatabaseEnabled(true);
    settings.setDomStorageEnabled(true);
    //设置GestureListener并注册OnTouchListener
    MyGestureListener mGestureListener = new MyGestureListener(this, mWxspWebview);
    mDetector = new GestureDetector(this, mGestureListener);
    // Returning the detector's result consumes the touch when a gesture is handled, so the WebView
    // does not also react to it.
    mWxspWebview.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        return mDetector.onTouchEvent(event);
      }
    });
  }

  final void loadingCache() {
    Log.v(TAG, "启动服务WifiNotifyService");

    //启动服务WifiNotifyService
    Intent i = new Intent(MainActivity.this, WifiNotifyService.class);
    // Starting a service that is already running only delivers another start command, so repeat
    // calls do not create a second instance.
    startService(i);
  }

  public void addLocationPerssion() {
    // Without a network only the error layout is shown; nothing is loaded and no location is
    // requested.
    if (WxspApplication.isNetworkAvailable(this)){
      loadWebView();
      loadingCache();
      getAndSendGPS();
      WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
      WifiInfo info = wifi.getConnectionInfo();
      //when wifi is disconnected,BSSID is null
      macAddress = info.getBSSID();
      Log.d(TAG, "onCreate: " + macAddress);

      LinearLayout mNetErrorLayoutout = (LinearLayout) (findViewById(R.id.net_error_layout));
      mNetErrorLayoutout.setVisibility(View.GONE);
    } else {

      PullToRefreshLayout mPullToRefresh = (PullToRefreshLayout) findViewById(R.id.pull_to_refresh);
      mPullToRefresh.setVisibility(View.GONE);
      LinearLayout mNetErrorLayoutout = (LinearLayout) (findViewById(R.id.net_error_layout));
      mNetErrorLayoutout.setVisibility(View.VISIBLE);
    }
  }

  //获取MAC地址
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void getMacAddress(GetMacAddressEvent event) {
    Log.d(TAG, "ocCallJS  执行了");
    // Runs on the main thread because the WebView must be driven from there; the BSSID is passed
    // as a quoted JavaScript string argument to the page's ocCallJS function.
    mWxspWebview.loadUrl("javascript:ocCallJS('" + macAddress + "')");
  }

  /**
   * 根据订单ID向服务器获取支付信息并拉起微信支付
   */
  public void getOrderStart(String orderId) {
    //拿到order_ids合起来的字符串,转换成JSON格式
    ToServerDataBean mToServerBean = new ToServerDataBean();
    // Gson serializes this bean into the JSON body posted to the order service, and the orderId
    // text from the page is passed through unchanged.
    mToServerBean.setAppid("YOUR_WX_APP_ID");
    mToServerBean.setOrder_ids(orderId);
    String passing2ServiceJson = new Gson().toJson(mToServerBean);

    //2.将Json格式转换为RequestBody
    okhttp3.RequestBody requestBody = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), passing2ServiceJson);
    Log.d(TAG, "getOrderStart: " + passing2ServiceJson);

    //3.通过Retrofit将获取到的JSON数据返回,并拿到微信支付返回的支付信息
    Call<BaseBean> call = RetrofitUtils.getOrderService().getOrder(requestBody);

    // enqueue runs the request off the main thread and delivers the callbacks back on it, so the
    // toasts and the payment call below run on the UI thread.
    call.enqueue(new Callback<BaseBean>() {

      @Override
      public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
        // Retrofit leaves the body null for non-2xx responses, so HTTP errors and replies without
        // data both end at this toast.
        if (response.body() == null || response.body().getData() == null) {
          WxspApplication.showToastShort("无法发起支付");
          return;
        }
        Log.e(TAG, "on response: " + response.body().getCode() + "  " + response.body().getMsg());
        Log.e(TAG, "onResponse: appId:" + response.body().getData().getAppid());
        Log.e(TAG, "onResponse: partnerId:" + response.body().getData().getPartnerid());
        Log.e(TAG, "onResponse: prepayId:" + response.body().getData().getPrepayid());
        Log.e(TAG, "onResponse: packageValue:" + response.body().getData().getPackageX());
        Log.e(TAG, "onResponse: nonceStr:" + response.body().getData().getNoncestr());
        Log.e(TAG, "onResponse: timeStamp:" + response.body().getData().getTimestamp());
        Log.e(TAG, "onResponse: sign:" + response.body().getData().getSign());
        Log.e(TAG, "onResponse: trade_no:" + response.body().getData().getTradeno());

        // The trade number is stored on the application object before the payment request is sent.
        WxspApplication.getInstance().setOutTradeNo(response.body().getData().getTradeno());
        PayReq req = new PayReq();
        req.appId = response.body().getData().getAppid();
        req.partnerId = response.body().getData().getPartnerid();
        req.prepayId = response.body().getData().getPrepayid();
        req.packageValue = response.body().getData().getPackageX();
        req.nonceStr = response.body().getData().getNoncestr();
        // Concatenating an empty string yields the string form of whatever type getTimestamp
        // returns.
        req.timeStamp = response.body().getData().getTimestamp() + "";
        req.sign = response.body().getData().getSign();
        //4.拉取微信支付
        WxspApplication.getInstance().getWXApi().sendReq(req);
      }

      @Override
      public void onFailure(Call<BaseBean> call, Throwable t) {
        // Network errors and unparseable responses land here and show the same toast as a missing
        // body.
        Log.v(TAG, "onFailure " + t.getMessage());
        WxspApplication.showToastShort("无法发起支付");
        t.printStackTrace();
      }
    });
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // requestWindowFeature has to come before setContentView, and binding needs the inflated
    // views, so this order is fixed.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_main);
    ButterKnife.bind(this);
    // Registering before any page loads lets bridge events reach the subscribers below.
    EventBus.getDefault().register(this);
    Log.d(TAG, "onCreate: 执行了");
    Log.d(TAG, "onCreate: " + Build.VERSION.SDK_INT);
    // From API 23 location is a runtime permission. When both permissions are granted loading
    // starts now; otherwise the answer arrives in onRequestPermissionsResult with code 1.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
          PackageManager.PERMISSION_GRANTED &&
          ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
              PackageManager.PERMISSION_GRANTED) {
        Log.d(TAG, "onCreate: 11111");
        addLocationPerssion();
      } else {
        ActivityCompat.requestPermissions(this, new String[] {
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION }, 1);
      }
    } else {
      // Older versions grant permissions at install time, so loading starts directly.
      Log.d(TAG, "onCreate: 22222");
      addLocationPerssion();
    }
    mWifi.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent i = new Intent(MainActivity.this, WxspWifiConnectActivity.class);
        startActivity(i);
      }
    });
    // The retry button repeats addLocationPerssion's work and also makes the refresh layout
    // visible again, because the no-network branch hides it.
    mResetLoad.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (WxspApplication.isNetworkAvailable(getApplicationContext())){
          loadWebView();
          loadingCache();
          getAndSendGPS();
          WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
          WifiInfo info = wifi.getConnectionInfo();
          //when wifi is disconnected,BSSID is null
          macAddress = info.getBSSID();
          Log.d(TAG, "onCreate: " + macAddress);

          LinearLayout mNetErrorLayoutout = (LinearLayout) (findViewById(R.id.net_error_layout));
          mNetErrorLayoutout.setVisibility(View.GONE);
          PullToRefreshLayout mPullToRefresh = (PullToRefreshLayout) findViewById(R.id.pull_to_refresh);
          mPullToRefresh.setVisibility(View.VISIBLE);
        } else {

          PullToRefreshLayout mPullToRefresh = (PullToRefreshLayout) findViewById(R.id.pull_to_refresh);
          mPullToRefresh.setVisibility(View.GONE);
          LinearLayout mNetErrorLayoutout = (LinearLayout) (findViewById(R.id.net_error_layout));
          mNetErrorLayoutout.setVisibility(View.VISIBLE);
        }
      }
    });
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Unregistering stops EventBus from delivering to, and holding on to, a destroyed activity;
    // stopping the client ends any pending location request.
    EventBus.getDefault().unregister(this);
    if (mLocationClient != null) {
      mLocationClient.stop();
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back steps through the WebView's history first; when there is no earlier page it finishes
    // the activity.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && mWxspWebview.canGoBack()) {
      mWxspWebview.goBack();
      return true;
    } else if (keyCode == KeyEvent.KEYCODE_BACK) {
      finish();
      return false;
    }
    return super.onKeyDown(keyCode, event);
  }


  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // doNext resumes startup once the user answers the permission dialog.
    this.doNext(requestCode, grantResults);
  }

  @Override protected void onResume() {
    super.onResume();
    Log.d(TAG, "onResume 执行了");
    // Reloads the current page each time the activity returns to the foreground, for example after
    // the upload or Wi-Fi screens close.
    mWxspWebview.loadUrl(mWxspWebview.getUrl());
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void openUploadPortrait(OpenUploadPortraitEvent event) {
    // Only logs; the bridge's openUploadPortrait starts the upload screen itself.
    Log.d(TAG, "openUploadPortrait  执行了");
  }

  //微信支付成功回调
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void paySuccess(WXPaySuccessEvent event) {
    Log.d(TAG, "pay_success 执行了 ");
    // Tells the page that payment succeeded by calling its pay_success function on the main
    // thread.
    mWxspWebview.loadUrl("javascript:pay_success()");
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void sendLocation(SendLocationEvent event) {
    Log.d(TAG, "sendLocation  执行了");
    Log.d(TAG, "sendLocation: " + locationMessage);
    mWxspWebview.loadUrl("javascript:locationMessage('" + String.valueOf(locationMessage).replace("\\", "\\\\") + "')");
  }
}
