package com.brilenia.aizheliwxsp.wifi;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class WasuRequestHelpler {

  private static final String TAG = "WifiPointRequestHelpler";

  /**
   * 验证当前连接的AP是否安全
   *
   * @param listener
   */
  public static void checkNetworkSecurity(
      final UserRequestHelpler.OnRequestResultListener listener) {
    // Looks up the access point by the BSSID of the current connection.
    LinkeaRequestMsgBuilder.getInstance().buildWasuCheckApByMacAddrMsg(WifiUtil.getBSSID())
        .send(new AsyncHttpResponseHandler() {
          @Override
          public void onSuccess(int statusCode, Header[] headers,
                                byte[] responseBody) {
            // Decodes the body with the platform default charset.
            String jsonstring = new String(responseBody);
            try {
              LinkeaResponseMsgGenerator.GetWifiCheckResponseMsg responseMsg =
                  LinkeaResponseMsgGenerator.GetWifiCheckResponseMsg.fromString(jsonstring);
              // When success is false, neither callback is called. A parse error caught below also
              // calls neither.
              if (responseMsg.success) {
                if (listener != null) {
                  // An empty wifiPoints list counts as failure.
                  if (responseMsg.wifiPoints.size() == 0) {
                    listener.onFailure();
                  } else {
                    listener.onSuccess();
                  }
                }
              }
            } catch (Exception e) {
              Log.e(TAG, e == null ? "" : e.toString());
            }
          }

          @Override
          public void onFailure(int statusCode, Header[] headers,
                                byte[] responseBody, Throwable error) {
            if (listener != null) {
              listener.onFailure();
            }
          }
        });
  }
}
