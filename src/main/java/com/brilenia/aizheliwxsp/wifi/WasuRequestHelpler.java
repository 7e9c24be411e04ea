/*
 * Sends a check request built from the current BSSID and reports the outcome through
 * OnRequestResultListener. Only a response marked success with a non-empty wifiPoints list reaches
 * onSuccess. HTTP failures and every other response reach onFailure, and a null listener gets no
 * call.
 */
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
    LinkeaRequestMsgBuilder.getInstance().buildWasuCheckApByMacAddrMsg(WifiUtil.getBSSID())
        .send(new AsyncHttpResponseHandler() {
          @Override
          public void onSuccess(int statusCode, Header[] headers,
                                byte[] responseBody) {
            // The body is decoded with the platform's default charset before fromString parses it.
            String jsonstring = new String(responseBody);
            try {
              LinkeaResponseMsgGenerator.GetWifiCheckResponseMsg responseMsg =
                  LinkeaResponseMsgGenerator.GetWifiCheckResponseMsg.fromString(jsonstring);
              // success false, or a body that fails to parse or lacks wifiPoints, counts as failure.
              if (responseMsg.success) {
                if (listener != null) {
                  // A success response with an empty wifiPoints list is still reported as a
                  // failure.
                  if (responseMsg.wifiPoints.size() == 0) {
                    listener.onFailure();
                  } else {
                    listener.onSuccess();
                  }
                }
              } else if (listener != null) {
                listener.onFailure();
              }
            } catch (Exception e) {
              Log.e(TAG, e == null ? "" : e.toString());
              if (listener != null) {
                listener.onFailure();
              }
            }
          }

          @Override
          public void onFailure(int statusCode, Header[] headers,
                                byte[] responseBody, Throwable error) {
            // Network or HTTP errors skip parsing and report failure directly.
            if (listener != null) {
              listener.onFailure();
            }
          }
        });
  }
}
