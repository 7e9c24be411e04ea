/*
 * Static helpers for wifi checks: reading the device serial, turning a packed IPv4 int into dotted
 * form, probing whether the network intercepts plain HTTP with a portal, and reading the wifi MAC
 * address. isWifiSetPortal makes a blocking network call with 10-second timeouts, so it has to run
 * off the main thread.
 */
package com.brilenia.aizheliwxsp.wifi;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.brilenia.aizheliwxsp.ui.WxspWifiConnectActivity;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class PortalHelper {

    public static final String TAG = PortalHelper.class.getSimpleName();


    public static String getSN() {
        String serial = Build.SERIAL;
        return serial;
    }


    /**
     * Takes the lowest byte first; for example, 0x0100A8C0 gives 192.168.0.1.
     */
    public static String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "."
                + (i >> 24 & 0xFF);
    }

    /**
     * Any 3xx code counts as a portal. A 200 body that contains a script redirect or reload marker
     * counts as one, and so does any other code. An IOException, including a timeout, leaves the
     * result false.
     */
    public static boolean isWifiSetPortal(WxspWifiConnectActivity context) {
        boolean isWifiSetPortal = false;
        HttpURLConnection urlConnection = null;
        URL url;
        try {
            url = new URL("http://www.baidu.com");
            urlConnection = (HttpURLConnection) url.openConnection();
            // Redirects are not followed, so a 3xx reaches the checks below instead of being
            // resolved to the portal page.
            urlConnection.setInstanceFollowRedirects(false);// 禁止重定向跳转
            urlConnection.setConnectTimeout(10000); // 连接超时10秒
            urlConnection.setReadTimeout(10000); // 读取超时10秒
            urlConnection.setUseCaches(false);
            int responseCode = urlConnection.getResponseCode();
            // For codes of 400 and above getInputStream throws, so the error stream is read
            // instead.
            BufferedInputStream inputStream = new BufferedInputStream(responseCode >= 400
                    ? urlConnection.getErrorStream() : urlConnection.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    inputStream));

            if (String.valueOf(responseCode).startsWith("3")) {
                isWifiSetPortal = true;// 出现3开头的响应码，则认为被劫持
            } else if (responseCode == 200) {
                String line;
                StringBuffer buffer = new StringBuffer();
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
                String backString = buffer.toString();
                if (backString.contains("self.location.href")
                        || backString.contains("location.reload")
                        || backString
                        .contains("<script language='javascript'>location=")) {
                    isWifiSetPortal = true;// 跳出框，跳转等关键字，认为被劫持
                }
            } else {
                isWifiSetPortal = true;
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return isWifiSetPortal;
    }

    /**
     * Returns the MAC lower-cased with double spaces removed. It returns twelve zeros when the
     * wifi service, the connection info or the address is missing, or when any exception occurs.
     */
    public static String getMac(Context context) {
        String macSerial = null;
        try {
            WifiManager wifi = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            if (info != null) {
                if (TextUtils.isEmpty(info.getMacAddress())) {
                    macSerial = "000000000000";
                    return macSerial;
                }
                macSerial = info.getMacAddress().replace("  ", "").toLowerCase();
            } else {
                macSerial = "000000000000";
                return macSerial;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "000000000000";
        }
        return macSerial;
    }
}
