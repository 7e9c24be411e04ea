/*
 * Decides which flings count as navigation: the finger must travel at least the device's scaled
 * paging touch slop, and more horizontally than vertically.
 */
package com.brilenia.aizheliwxsp.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.webkit.WebView;

/** A horizontal fling on the WebView goes back (to the right) or forward (to the left) in its history. */
public class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
  final WebView webView;
  final int minDistance;

  public MyGestureListener(Context context, WebView webView) {
    this.webView = webView;
    this.minDistance = ViewConfiguration.get(context).getScaledPagingTouchSlop();
  }

  @Override public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    // e1 can be null when the down event was not seen; nothing is consumed then.
    if (e1 == null) {
      return false;
    }
    float dx = e2.getX() - e1.getX();
    float dy = e2.getY() - e1.getY();
    // E.g. dx 400 with dy 10 passes; dx 30 with dy 40 is rejected as vertical.
    if (Math.abs(dx) < minDistance || Math.abs(dx) < Math.abs(dy)) {
      return false;
    }
    if (dx > 0 && webView.canGoBack()) {
      webView.goBack();
      return true;
    }
    if (dx < 0 && webView.canGoForward()) {
      webView.goForward();
      return true;
    }
    return false;
  }
}
