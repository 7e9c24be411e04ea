/*
 * Static helpers that read the current Wi-Fi connection from the platform Wi-Fi service. Most of
 * them reach the service through the application instance, and isWifiConnected uses a context
 * passed in. They give the BSSID, the SSID without quotes, the MAC address and the IPv4 address as
 * a dotted string, and they test for a connection by checking for a nonzero IP.
 */
package com.brilenia.aizheliwxsp.wifi;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.brilenia.aizheliwxsp.WxspApplication;

public class WifiUtil {
    private static String TAG = "Utils";

    public static String getBSSID() {
        WifiManager wifiManager = (WifiManager) WxspApplication.getInstance().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        
        if (wifiInfo == null)
        	return null;
        
        return wifiInfo.getBSSID();
    }
    
    /**
     * The platform packs the IPv4 address low byte first, so the bytes are read from the bottom
     * up. Since >> binds tighter than &, each term is 0xFF & (ip >> n). For example, 0x0101A8C0
     * gives 192.168.1.1.
     */
    public static String intToIp(int ip) {
        StringBuilder builder = new StringBuilder();
        builder.append(ip & 0xFF).append(".")
                .append(0xFF & ip >> 8).append(".")
                .append(0xFF & ip >> 16).append(".")
                .append(0xFF & ip >> 24);
        return builder.toString();
    }
    
    /**
     * Returns true only for a non-null context whose connection has an IP address assigned. A null
     * context gives false.
     */
    public static boolean isWifiConnected(Context context) {
        boolean bRet = false;
        if (context != null) {
            WifiInfo wifiInfo = ((WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            if (wifiInfo != null && wifiInfo.getIpAddress() != 0) {
                bRet = true;
            }
        }
        return bRet;
    }

    public static String getIpAddress() {
    	WifiManager wifiManager = (WifiManager) WxspApplication.getInstance().getSystemService(Context.WIFI_SERVICE);
    	WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if(wifiInfo == null) {
            return "0.0.0.0";
        }
        else
        {
            int ip = wifiInfo.getIpAddress();
            return intToIp(ip).toLowerCase();
        }
    }

    /**
     * 获取本机WiFi的Mac地址
     * @return String
     */
    public static String getMacAddress() {
        WifiManager wifiManager = (WifiManager) WxspApplication.getInstance().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        
        if (wifiInfo == null)
        	return null;
        
        return wifiInfo.getMacAddress().toLowerCase();
    }

    /**
     * Removes every double quote, so "\"Home\"" becomes Home, which matches the plain form of scan
     * SSIDs.
     */
    public static String getSsid() {
        WifiManager wifiManager = (WifiManager) WxspApplication.getInstance().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        
        if (wifiInfo == null)
        	return null;
        
        String ssid = wifiInfo.getSSID();
        ssid = ssid.replace("\"", "");
        
        return ssid;
    }

}
