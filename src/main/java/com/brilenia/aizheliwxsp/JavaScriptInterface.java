/*
 * Bridge object exposed to page JavaScript: each annotated method takes a JSON string from the
 * page and either starts native work directly or posts an EventBus event that MainActivity answers
 * on the main thread by calling back into the page. The WebView invokes these methods on a
 * background thread, so replies that touch the WebView go through main-thread subscribers.
 */
package com.brilenia.aizheliwxsp;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.brilenia.aizheliwxsp.event.GetMacAddressEvent;
import com.brilenia.aizheliwxsp.event.SendLocationEvent;
import com.brilenia.aizheliwxsp.model.OrderIdBean;
import com.brilenia.aizheliwxsp.model.UserBean;
import com.brilenia.aizheliwxsp.ui.WxspUploadPortraitActivity;

import org.greenrobot.eventbus.EventBus;

public class JavaScriptInterface {
  final MainActivity activity;

  Context context;

  JavaScriptInterface(MainActivity activity) {
    this.activity = activity;
  }

  public JavaScriptInterface(MainActivity activity, Context context) {
    this.activity = activity;
    this.context = context;
  }

    @JavascriptInterface    //获取订单信息
    public void clickOnAndroid(String orderId) {
      Log.d(MainActivity.TAG, "clickOnAndroid  执行了");
      //1.将Js返回给Native的订单ID信息decode
      Gson gson = new Gson();
      Log.d(MainActivity.TAG, "clickOnAndroid: " + orderId);
      // Gson maps the page's JSON onto OrderIdBean; getOrderStart only enqueues an asynchronous
      // request, so the network does not hold up the return to the page.
      OrderIdBean orderIdBean = gson.fromJson(orderId, OrderIdBean.class);
  
      //2.将获取到的订单ID传给getOrderStart(orderId）执行获取订单的操作
      String _orderId = orderIdBean.getOrderId();
      Log.d(MainActivity.TAG, "clickOnAndroid: " + _orderId);
      activity.getOrderStart(_orderId);
    }
    
  //获取macAddress
  @JavascriptInterface public void getMacAddress(String jsonString) {
    Log.d(MainActivity.TAG, "getMacAddress 执行了");
    Log.d(MainActivity.TAG, "getMacAddress  " + jsonString);
    // The argument is only logged; the BSSID reaches the page through MainActivity's subscriber
    // calling ocCallJS.
    EventBus.getDefault().post(new GetMacAddressEvent());
  }

  //上传头像
  @JavascriptInterface public void openUploadPortrait(String jsonString) {
    Log.d(MainActivity.TAG, "openUploadPortrait 执行了");
    Log.d(MainActivity.TAG, "openUploadPortrait: " + jsonString);
    int userId = new Gson().fromJson(jsonString, UserBean.class).getUser_id();
    Log.d(MainActivity.TAG, "clickOnAndroid: " + userId);
    Intent intent = new Intent(activity, WxspUploadPortraitActivity.class);
    // The id travels as an int extra under the key "userid".
    intent.putExtra("userid", userId);
    activity.startActivity(intent);
  }

  @JavascriptInterface
  public void sendLocation(String jsonString) {
    Log.d(MainActivity.TAG, "sendLocation 执行了");
    Log.d(MainActivity.TAG, "sendLocation: " + jsonString);
    // The page gets whatever locationMessage holds at delivery time, which is null until the first
    // location fix.
    EventBus.getDefault().post(new SendLocationEvent());
  }
}
