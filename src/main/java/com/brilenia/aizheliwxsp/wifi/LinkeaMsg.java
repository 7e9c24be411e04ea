/*
 * Builds a signed GET request for a REST endpoint. The constructor seeds a parameter map with
 * fixed protocol fields and a timestamp, and subclasses add their own entries. buildParams sorts
 * the entries by key, copies them into a RequestParams and appends an uppercase MD5 "sign"
 * computed over the keys and values wrapped in the secret. send passes the result to an
 * asynchronous HTTP client with the caller's handler, and toString rebuilds the same parameters.
 * Entries must be in the map before send or toString, because the signature reflects the map at
 * that moment.
 */
package com.brilenia.aizheliwxsp.wifi;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LinkeaMsg {
    /**
     * Host and port come from the system property wxsp.apcheck.host, falling back to the literal
     * default when it is unset.
     */
    public final static String BASE_REQUEST_URL = "http://" + System.getProperty("wxsp.apcheck.host", "203.0.113.10:8080") + "/wasuxfi";

    protected Map<String, String> params;
    protected AsyncHttpClient client;
    final static String url = BASE_REQUEST_URL + "/api/rest.json";
    static final String encoding = "UTF-8";
    static final String secretKey = "YOUR_SECRET_KEY";
    final String app_key = "YOUR_APP_KEY";

    public LinkeaMsg() {
        client = new AsyncHttpClient();
        params = new HashMap<String, String>();
        params.put("v", "1.1");
        params.put("format", "json");
        params.put("app_key", app_key);
        params.put("sign_method", "md5");
        // The timestamp is taken once, at construction, to the second in the device's default time
        // zone, so a message carries its creation time rather than its send time.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());
        String timestamp = formatter.format(curDate);
        params.put("timestamp", timestamp);
    }

    /**
     * Hex-encodes the MD5 of the UTF-8 bytes of data, two digits per byte, and returns it
     * uppercased; for example, a byte 0x0A becomes "0A".
     */
    private String getMD5Digest(String data) {
        byte[] digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            digest = md.digest(data.getBytes(encoding));
        } catch (Exception e) {
            Log.e("md5", e.toString());
        }

        StringBuffer result = new StringBuffer();
        for (int i = 0; i < digest.length; i++) {
            // toHexString drops leading zeros, so a single-digit result is padded to keep each
            // byte at two characters and the digest at 32.
            if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
                result.append("0").append(Integer.toHexString(0xFF & digest[i]));
            } else {
                result.append(Integer.toHexString(0xFF & digest[i]));
            }
        }
        Log.d("md5", result.toString().toUpperCase());
        return result.toString().toUpperCase();
    }

    protected RequestParams buildParams() {
        RequestParams request_params = new RequestParams();

        // The signature input is secret + k1v1 + k2v2 + ... + secret, with keys in ascending
        // order; for example, entries {v=1.1, format=json} give secret+"formatjson"+"v1.1"+secret.
        String signData = secretKey;
        List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(params.entrySet());

        // Keys are compared with String.compareTo, a case-sensitive code-unit order in which
        // uppercase sorts before lowercase, and any recomputed signature must use the same order.
        Collections.sort(infoIds, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> oa, Map.Entry<String, String> ob) {
                return oa.getKey().toString().compareTo(ob.getKey());
            }
        });

        for (Map.Entry<String, String> entry : infoIds) {
            // A null value is both sent and signed as an empty string, so the transmitted and
            // signed values stay identical.
            request_params.add(entry.getKey().toString(),
                    entry.getValue() == null ? "" : entry.getValue().toString());

            String key = entry.getKey().toString();
            String value = entry.getValue() == null ? "" : entry.getValue().toString();
            signData += key + value;
            Log.d("sign msg=", entry.getKey().toString());
        }
        signData += secretKey;
        // "sign" is added after the loop, so it is never part of its own signature input.
        request_params.add("sign", getMD5Digest(signData));
        return request_params;

    }

    public void send(AsyncHttpResponseHandler handler) {
        RequestParams request_params = buildParams();

        AsyncHttpClient.getUrlWithQueryString(true, url, request_params);
        // The sorted, signed params form the query string, and the response reaches the handler
        // asynchronously.
        client.get(url, request_params, handler);
    }

    @Override
    public String toString() {
        return buildParams().toString();
    }

}
