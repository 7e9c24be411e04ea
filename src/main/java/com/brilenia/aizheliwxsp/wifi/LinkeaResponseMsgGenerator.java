package com.brilenia.aizheliwxsp.wifi;

import com.google.gson.a.c;
import com.google.gson.d;

import java.util.List;

public class LinkeaResponseMsgGenerator {
    @c(a = "get_wifi_check_response")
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
            d g = new d();
            return g.a(this);
        }
    }

    public static class GetWifiCheckResponseMsg extends ResponseMsg {
        public List<WifiPoint> wifiPoints;

        public static GetWifiCheckResponseMsg fromString(String responseJsonString) {
            d g = new d();
            LinkeaResponseMsgGenerator generator = g.a(responseJsonString,
                    LinkeaResponseMsgGenerator.class);
            return generator.wifiCheckResponseMsg;
        }
    }

}
