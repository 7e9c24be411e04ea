/*
 * Receives location fixes for MainActivity, stores the coordinates and a JSON summary on the
 * activity, and stops the client after the first non-null fix.
 */
package com.brilenia.aizheliwxsp;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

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
      JsonObject json = new JsonObject();
      json.addProperty("longitude", String.valueOf(activity.longitude));
      json.addProperty("latitude", String.valueOf(activity.latitude));
      json.addProperty("location", String.valueOf(location.getAddrStr()));
      // Every value is stored as a string, and String.valueOf turns a missing address into "null";
      // the page gets this text later through sendLocation.
      activity.locationMessage = new Gson().toJson(json);
      Log.d(MainActivity.TAG, "onReceiveLocation: " + activity.locationMessage);

      // Stopping here makes each getAndSendGPS call yield one stored fix; a null location leaves
      // the client running.
      activity.mLocationClient.stop();
    }
  }
}
