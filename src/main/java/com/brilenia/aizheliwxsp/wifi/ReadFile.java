/*
 * Reads a URL's body and discards it, filling a 1 KB buffer again and again until the stream ends
 * or another thread clears the volatile isInputTag through setInputTag, which stops the loop
 * between reads. The returned array holds only what the last read left in it, and it is null when
 * the connection fails before the buffer is allocated.
 */
package com.brilenia.aizheliwxsp.wifi;

import android.util.Log;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ReadFile {
    public static volatile boolean isInputTag;

    /**
     * 从URL读取数据，返回最后一次读取所用的缓冲区
     *
     * @param urlStr
     * @return
     */
    public static byte[] getFileFromUrl(String urlStr) {
        InputStream inputStream = null;
        byte[] bs = null;
        try {
            // Set to true at the start of every call, so a stop requested before the call begins
            // is overwritten.
            isInputTag = true;
            Log.d("URL:", urlStr);
            URLConnection urlConn = new URL(urlStr).openConnection();
            urlConn.setConnectTimeout(20 * 1000);
            urlConn.setReadTimeout(20 * 1000);
            inputStream = urlConn.getInputStream();
            bs = new byte[1024];
            // 读取信息字节流
            while (isInputTag && (inputStream.read(bs) != -1)) ;
        } catch (Exception e) {
            Log.e("exception : ", "" + e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    Log.e("exception : ", e.getMessage());
                }
            }
        }
        return bs;
    }

    public static void setInputTag(boolean TAG) {
        isInputTag = TAG;
    }
}
