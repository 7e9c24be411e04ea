/*
 * Binds the Wi-Fi connect screen's layout to the activity. bind looks up thirteen views by id and
 * stores each in the matching field of the target. It also attaches a debouncing click listener to
 * seven views, and each of them forwards to the single target.onClick, which tells them apart by
 * view id. unbind clears the same thirteen fields again but leaves the listeners on the views.
 */
package com.brilenia.aizheliwxsp.ui;

import android.view.View;

import com.brilenia.aizheliwxsp.R;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class WxspWifiConnectActivity$$ViewBinder<T extends com.brilenia.aizheliwxsp.ui.WxspWifiConnectActivity> implements ViewBinder<T> {
  /**
   * Every lookup is required: if an id is missing from source, Finder throws with a message naming
   * the field or method from the description string, so a layout without one of these ids fails
   * here rather than later on a null field. castView casts to the field's declared type, so a view
   * of the wrong class also fails at bind time.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wxsp_safe_test, "field 'wxspSafeTest' and method 'onClick'");
    target.wxspSafeTest = finder.castView(view, R.id.wxsp_safe_test, "field 'wxspSafeTest'");
    // DebouncingOnClickListener drops a click that arrives before the previous click's re-enable
    // post has run, and that gate is shared by all such listeners, so two bound views tapped in
    // the same frame call onClick once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.wxsp_exchange_wifi, "field 'wxspExchangeWifi' and method 'onClick'");
    target.wxspExchangeWifi = finder.castView(view, R.id.wxsp_exchange_wifi, "field 'wxspExchangeWifi'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.wxsp_hotpot, "field 'wxspHotPot' and method 'onClick'");
    target.wxspHotPot = finder.castView(view, R.id.wxsp_hotpot, "field 'wxspHotPot'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.wxsp_close_wifi_text, "field 'wxspCloseWifiTexwView' and method 'onClick'");
    target.wxspCloseWifiTexwView = finder.castView(view, R.id.wxsp_close_wifi_text, "field 'wxspCloseWifiTexwView'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.wxsp_near_wifi, "field 'wxspNearWifi' and method 'onClick'");
    target.wxspNearWifi = finder.castView(view, R.id.wxsp_near_wifi, "field 'wxspNearWifi'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views are only needed as fields; no listener is attached, so tapping them does nothing
    // through this binder.
    view = finder.findRequiredView(source, R.id.wxsp_safe_test_text, "field 'mSafeTestTextView'");
    target.mSafeTestTextView = finder.castView(view, R.id.wxsp_safe_test_text, "field 'mSafeTestTextView'");
    view = finder.findRequiredView(source, R.id.wxsp_wifi_middle, "field 'mWxspWifiMiddle'");
    target.mWxspWifiMiddle = finder.castView(view, R.id.wxsp_wifi_middle, "field 'mWxspWifiMiddle'");
    view = finder.findRequiredView(source, R.id.wxsp_wifi_icon, "field 'mWifiIcon'");
    target.mWifiIcon = finder.castView(view, R.id.wxsp_wifi_icon, "field 'mWifiIcon'");
    view = finder.findRequiredView(source, R.id.wxsp_wifi_connect_for_status1, "field 'mWifiNetWorkTextView'");
    target.mWifiNetWorkTextView = finder.castView(view, R.id.wxsp_wifi_connect_for_status1, "field 'mWifiNetWorkTextView'");
    view = finder.findRequiredView(source, R.id.wxsp_wifi_connect_for_status2, "field 'mWifiNameTextView'");
    target.mWifiNameTextView = finder.castView(view, R.id.wxsp_wifi_connect_for_status2, "field 'mWifiNameTextView'");
    view = finder.findRequiredView(source, R.id.wxsp_wifi_connect_for_status, "field 'mConnectStatusTextView'");
    target.mConnectStatusTextView = finder.castView(view, R.id.wxsp_wifi_connect_for_status, "field 'mConnectStatusTextView'");
    view = finder.findRequiredView(source, R.id.wxsp_wifi_img, "field 'mWifiImageView'");
    target.mWifiImageView = finder.castView(view, R.id.wxsp_wifi_img, "field 'mWifiImageView'");
    view = finder.findRequiredView(source, R.id.wxsp_wifi_list, "field 'mWifiListView'");
    target.mWifiListView = finder.castView(view, R.id.wxsp_wifi_list, "field 'mWifiListView'");
    // Back and settings have no field on the target; they are looked up only to route their clicks
    // into onClick.
    view = finder.findRequiredView(source, R.id.wxsp_back, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.wxsp_setting, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls the same thirteen fields that bind set; the clickable views keep their listeners, which
   * still refer to the target.
   */
  @Override public void unbind(T target) {
    target.wxspSafeTest = null;
    target.wxspExchangeWifi = null;
    target.wxspHotPot = null;
    target.wxspCloseWifiTexwView = null;
    target.wxspNearWifi = null;
    target.mSafeTestTextView = null;
    target.mWxspWifiMiddle = null;
    target.mWifiIcon = null;
    target.mWifiNetWorkTextView = null;
    target.mWifiNameTextView = null;
    target.mConnectStatusTextView = null;
    target.mWifiImageView = null;
    target.mWifiListView = null;
  }
}
