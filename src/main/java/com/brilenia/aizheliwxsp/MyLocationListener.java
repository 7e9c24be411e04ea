package com.brilenia.aizheliwxsp;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class MyLocationListener implements BDLocationListener {
  final MainActivity activity;

  public MyLocationListener(MainActivity activity) {
    this.activity = activity;
  }


  @Override
  public void onReceiveLocation(BDLocation location) {
    if (location != null) {
      activity.longitude = location.getLongitude();
      activity.latitude = location.getLatitude();
      Log.v(MainActivity.TAG,
          "获取到GPS的经纬度：(" + String.valueOf(activity.longitude) + ", " + String.valueOf(activity.latitude) + ")");
      Log.v(MainActivity.TAG, "获取到GPS的位置：" + location.getAddrStr());
      activity.locationMessage =
          "{\"longitude\":\"" + String.valueOf(activity.longitude) + "\",\"latitude\":\"" + String.valueOf(activity.latitude) + "\""
          + ",\"location\":\"" + location.getAddrStr() +
              "\"}";
      Log.d(MainActivity.TAG, "onReceiveLocation: " + activity.locationMessage);

      activity.mLocationClient.stop();
    }
  }
}
