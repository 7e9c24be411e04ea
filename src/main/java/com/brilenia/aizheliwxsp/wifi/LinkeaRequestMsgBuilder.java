/*
 * Creates request messages for the wifi check API. A lazily created single builder hands out
 * WasuCheckApByMacAddr messages, each a LinkeaMsg whose map gains a method name and a JSON-encoded
 * BSSID on top of the base protocol fields. WasuCheckApByMacAddr is a non-static inner class, so
 * it can only be created through a builder instance, which buildWasuCheckApByMacAddrMsg supplies.
 * The message is then sent with the inherited send.
 */
package com.brilenia.aizheliwxsp.wifi;

import com.google.gson.Gson;

public class LinkeaRequestMsgBuilder

{
    /**
     * The constructor runs after LinkeaMsg's, so params already holds the base fields and
     * timestamp when the method and wifi entries are added.
     */
    public class WasuCheckApByMacAddr extends LinkeaMsg {
        /**
         * Gson serializes it as an object with a single bssid field; for example, "aa:bb" becomes
         * {"bssid":"aa:bb"}.
         */
        class BssidInfo {
            public String bssid;

            public BssidInfo(String bssid) {
                this.bssid = bssid;
            }

            @Override
            public String toString() {
                Gson g = new Gson();
                return g.toJson(this);
            }
        }

        public WasuCheckApByMacAddr(String bssid) {
            this.params.put(KEY_METHOD, method_get_wifi_check);
            // The JSON text is stored as the plain value of the "wifi" key, so it is signed and
            // sent exactly as serialized.
            this.params.put(KEY_WIFIJSON,
                    new BssidInfo(bssid).toString());
        }

    }

    private static final String KEY_METHOD = "method";
    private static final String KEY_USERJSON = "userJson";
    private static final String KEY_WIFIJSON = "wifi";
    private static final String KEY_GPSJSON = "gps";
    private static final String KEY_FEEDBACKJSON = "feedback";
    public final String method_get_user_list = "get_user_list";
    public final String method_register = "register";
    public final String method_login = "login";
    public final String method_checkin = "checkin";
    public final String method_update_thumbnail = "update_thumbnail";
    public final String method_update_name = "update_name";
    public final String method_update_phone = "update_phone";
    public final String method_update_password = "update_password";
    public final String method_update_gender = "update_gender";
    public final String method_get_wifi_points = "get_wifi_points";
    public final String method_apk_checknew = "apk_checknew";
    public final String method_feedback = "feedback";
    public final String method_bulletin = "message_bulletin";
    public final String method_personal = "message_personal";
    public final String method_wasu_user_query = "wasu_user_query";
    public final String method_wasu_user_login = "wasu_user_login";
    public final String method_get_wifi_check = "get_wifi_check";
    private static LinkeaRequestMsgBuilder s_msgBuilder = null;

    private LinkeaRequestMsgBuilder() {

    }

    /**
     * The instance is created on the first call and the same one is returned afterwards.
     */
    public static LinkeaRequestMsgBuilder getInstance() {
        if (s_msgBuilder == null) {
            s_msgBuilder = new LinkeaRequestMsgBuilder();
        }

        return s_msgBuilder;
    }

    public WasuCheckApByMacAddr buildWasuCheckApByMacAddrMsg(String bssid) {
        return new WasuCheckApByMacAddr(bssid);
    }

}
