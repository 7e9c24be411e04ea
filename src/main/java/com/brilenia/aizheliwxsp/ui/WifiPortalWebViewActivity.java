package com.brilenia.aizheliwxsp.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The captive portal's login page: opens the address that PortalHelper probes, so the portal's
 * redirect brings its page up inside this WebView.
 */
public class WifiPortalWebViewActivity extends Activity {
    private static final String PORTAL_PROBE_URL = "http://www.baidu.com";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(PORTAL_PROBE_URL);
    }
}
