/*
 * Connects WxspSettingActivity's layout views to its fields and click handling. bind looks up each
 * required view in source by id and casts three of them into the activity's fields. It sends
 * clicks on five views to the activity's single onClick through debouncing listeners. unbind
 * clears only the three fields and leaves the listeners on the views.
 */
package com.brilenia.aizheliwxsp.ui;

import android.view.View;

import com.brilenia.aizheliwxsp.R;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

public class WxspSettingActivity$$ViewBinder<T extends com.brilenia.aizheliwxsp.ui.WxspSettingActivity>
    implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is absent; the description
    // string names the field or method that needed it and appears in that error.
    view = finder.findRequiredView(source, R.id.setting_share_friend, "field 'mSettingShareFriend' and method 'onClick'");
    target.mSettingShareFriend = finder.castView(view, R.id.setting_share_friend, "field 'mSettingShareFriend'");
    // DebouncingOnClickListener filters rapid repeated taps before calling doClick, so one quick
    // double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_cache_size, "field 'mSettingCache'");
    target.mSettingCache = finder.castView(view, R.id.setting_cache_size, "field 'mSettingCache'");
    view = finder.findRequiredView(source, R.id.version_textview, "field 'mVersionTextView'");
    target.mVersionTextView = finder.castView(view, R.id.version_textview, "field 'mVersionTextView'");
    // This id and the three after it get only a listener and no field, so the activity's switch on
    // the view id alone decides what each one does.
    view = finder.findRequiredView(source, R.id.back_button, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_contact_us, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_cache, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_user_argee, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the fields are reset here; the click listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mSettingShareFriend = null;
    target.mSettingCache = null;
    target.mVersionTextView = null;
  }
}
