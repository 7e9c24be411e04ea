/*
 * Reloads the held WebView when the layout fires a refresh, then ends the refresh at once.
 * reload() only starts the load, so the header closes before the new page arrives.
 */
package com.brilenia.aizheliwxsp;

import android.webkit.WebView;

import com.brilenia.aizheliwxsp.ui.pulltorefresh.PullToRefreshLayout;

public class MyListener implements PullToRefreshLayout.OnRefreshListener {
  final WebView webView;

  public MyListener(WebView webView) {
    this.webView = webView;
  }

  @Override public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
    webView.reload();
    pullToRefreshLayout.refreshFinish();
  }
}
