/*
 * Binds MainActivity's three view fields to their layout views and clears them again on unbind.
 */
package com.brilenia.aizheliwxsp;

import android.view.View;

public class MainActivity$$ViewBinder<T extends com.brilenia.aizheliwxsp.MainActivity>
    implements butterknife.ButterKnife.ViewBinder<T>{

  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the field when the id is absent, so a layout
    // lacking any of these views stops binding.
    view = finder.findRequiredView(source, R.id.wxsp_webview, "field 'mWxspWebview'");
    target.mWxspWebview = finder.castView(view, R.id.wxsp_webview, "field 'mWxspWebview'");
    view = finder.findRequiredView(source, R.id.wifi, "field 'mWifi'");
    target.mWifi = finder.castView(view, R.id.wifi, "field 'mWifi'");
    view = finder.findRequiredView(source, R.id.reset_load, "field 'mResetLoad'");
    target.mResetLoad = finder.castView(view, R.id.reset_load, "field 'mResetLoad'");
  }

  @Override
  public void unbind(T target) {
    // Drops the activity's references to the views.
    target.mWxspWebview = null;
    target.mWifi = null;
    target.mResetLoad = null;
  }
}
