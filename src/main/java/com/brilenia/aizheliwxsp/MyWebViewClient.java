/*
 * Keeps http and https links to the current page's host inside the WebView and hands every other
 * URL to an external activity.
 */
package com.brilenia.aizheliwxsp;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class MyWebViewClient extends WebViewClient{
  final MainActivity activity;

  MyWebViewClient(MainActivity activity) {
    this.activity = activity;
  }

  @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
    Uri target = Uri.parse(url);
    String current = view.getUrl();
    String currentHost = current == null ? null : Uri.parse(current).getHost();
    String scheme = target.getScheme();
    if (("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
        && currentHost != null && currentHost.equalsIgnoreCase(target.getHost())) {
      view.loadUrl(url);
      return true;
    }
    // For a page on host a, a link to host b or a tel: link opens externally; with no current URL
    // all links go out, and a missing handler is only logged.
    Intent intent = new Intent(Intent.ACTION_VIEW, target);
    intent.addCategory(Intent.CATEGORY_BROWSABLE);
    try {
      activity.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      e.printStackTrace();
    }
    return true;
  }
}
