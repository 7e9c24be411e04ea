/*
 * Parses wifi check responses with Gson. fromString reads the whole JSON into this wrapper, whose
 * mapped field picks the object under "get_wifi_check_response", and returns that object with its
 * success flag, error message and wifi points. ApkVersion and ResponseMsg are plain field holders
 * for Gson.
 */
package com.brilenia.aizheliwxsp.wifi;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LinkeaResponseMsgGenerator {
    @SerializedName(value = "get_wifi_check_response")
    public GetWifiCheckResponseMsg wifiCheckResponseMsg;

    static final String TAG = "XfiResponseMsg";

    public static class ApkVersion {
        public String downloadUrl;
        public String versionName;
        public int versionCode;
    }

    public static class ResponseMsg {
        public Boolean success;
        public String errorMsg;

        @Override
        public String toString() {
            Gson g = new Gson();
            return g.toJson(this);
        }
    }

    public static class GetWifiCheckResponseMsg extends ResponseMsg {
        public List<WifiPoint> wifiPoints;

        public static GetWifiCheckResponseMsg fromString(String responseJsonString) {
            Gson g = new Gson();
            LinkeaResponseMsgGenerator generator = g.fromJson(responseJsonString,
                    LinkeaResponseMsgGenerator.class);
            // Null when the JSON lacks the "get_wifi_check_response" key, because Gson leaves the
            // field unset.
            return generator.wifiCheckResponseMsg;
        }
    }

}
