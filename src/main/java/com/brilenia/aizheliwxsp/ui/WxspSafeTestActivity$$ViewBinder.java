package com.brilenia.aizheliwxsp.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.brilenia.aizheliwxsp.wifi.NetWorkSpeedArc;

public class WxspSafeTestActivity$$ViewBinder<T extends com.brilenia.aizheliwxsp.ui.WxspSafeTestActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131492972, "field 'backImageView'");
    target.backImageView = finder.castView(view, 2131492972, "field 'backImageView'");
    view = finder.findRequiredView(source, 2131492976, "field 'mSpeedUnitTextView'");
    target.mSpeedUnitTextView = finder.castView(view, 2131492976, "field 'mSpeedUnitTextView'");
    view = finder.findRequiredView(source, 2131492977, "field 'mArcSpeedTextView'");
    target.mArcSpeedTextView = finder.castView(view, 2131492977, "field 'mArcSpeedTextView'");
    view = finder.findRequiredView(source, 2131492978, "field 'mSingalSumTextView'");
    target.mSingalSumTextView = finder.castView(view, 2131492978, "field 'mSingalSumTextView'");
    view = finder.findRequiredView(source, 2131492975, "field 'mSpeedArcView'");
    target.mSpeedArcView = finder.castView(view, 2131492975, "field 'mSpeedArcView'");
    view = finder.findRequiredView(source, 2131492982, "field 'mSpeedResultTextView'");
    target.mSpeedResultTextView = finder.castView(view, 2131492982, "field 'mSpeedResultTextView'");
    view = finder.findRequiredView(source, 2131492980, "field 'mSpeedTitleTextView'");
    target.mSpeedTitleTextView = finder.castView(view, 2131492980, "field 'mSpeedTitleTextView'");
    view = finder.findRequiredView(source, 2131492983, "field 'mSignalResultTextView'");
    target.mSignalResultTextView = finder.castView(view, 2131492983, "field 'mSignalResultTextView'");
    view = finder.findRequiredView(source, 2131492985, "field 'mShareBtn'");
    target.mShareBtn = finder.castView(view, 2131492985, "field 'mShareBtn'");
    view = finder.findRequiredView(source, 2131492986, "field 'mRetestBtn'");
    target.mRetestBtn = finder.castView(view, 2131492986, "field 'mRetestBtn'");
    view = finder.findRequiredView(source, 2131493002, "field 'layout4'");
    target.layout4 = view;
    view = finder.findRequiredView(source, 2131493006, "field 'layout5'");
    target.layout5 = view;
    view = finder.findRequiredView(source, 2131492993, "field 'safeStateImg1'");
    target.safeStateImg1 = finder.castView(view, 2131492993, "field 'safeStateImg1'");
    view = finder.findRequiredView(source, 2131492997, "field 'safeStateImg2'");
    target.safeStateImg2 = finder.castView(view, 2131492997, "field 'safeStateImg2'");
    view = finder.findRequiredView(source, 2131493001, "field 'safeStateImg3'");
    target.safeStateImg3 = finder.castView(view, 2131493001, "field 'safeStateImg3'");
    view = finder.findRequiredView(source, 2131493005, "field 'safeStateImg4'");
    target.safeStateImg4 = finder.castView(view, 2131493005, "field 'safeStateImg4'");
    view = finder.findRequiredView(source, 2131493009, "field 'safeStateImg5'");
    target.safeStateImg5 = finder.castView(view, 2131493009, "field 'safeStateImg5'");
    view = finder.findRequiredView(source, 2131493013, "field 'safeStateImg6'");
    target.safeStateImg6 = finder.castView(view, 2131493013, "field 'safeStateImg6'");
    view = finder.findRequiredView(source, 2131492989, "field 'tips'");
    target.tips = finder.castView(view, 2131492989, "field 'tips'");
    view = finder.findRequiredView(source, 2131492992, "field 'p1'");
    target.p1 = finder.castView(view, 2131492992, "field 'p1'");
    view = finder.findRequiredView(source, 2131492996, "field 'p2'");
    target.p2 = finder.castView(view, 2131492996, "field 'p2'");
    view = finder.findRequiredView(source, 2131493000, "field 'p3'");
    target.p3 = finder.castView(view, 2131493000, "field 'p3'");
    view = finder.findRequiredView(source, 2131493004, "field 'p4'");
    target.p4 = finder.castView(view, 2131493004, "field 'p4'");
    view = finder.findRequiredView(source, 2131493008, "field 'p5'");
    target.p5 = finder.castView(view, 2131493008, "field 'p5'");
    view = finder.findRequiredView(source, 2131493012, "field 'p6'");
    target.p6 = finder.castView(view, 2131493012, "field 'p6'");
  }

  @Override public void unbind(T target) {
    target.backImageView = null;
    target.mSpeedUnitTextView = null;
    target.mArcSpeedTextView = null;
    target.mSingalSumTextView = null;
    target.mSpeedArcView = null;
    target.mSpeedResultTextView = null;
    target.mSpeedTitleTextView = null;
    target.mSignalResultTextView = null;
    target.mShareBtn = null;
    target.mRetestBtn = null;
    target.layout4 = null;
    target.layout5 = null;
    target.safeStateImg1 = null;
    target.safeStateImg2 = null;
    target.safeStateImg3 = null;
    target.safeStateImg4 = null;
    target.safeStateImg5 = null;
    target.safeStateImg6 = null;
    target.tips = null;
    target.p1 = null;
    target.p2 = null;
    target.p3 = null;
    target.p4 = null;
    target.p5 = null;
    target.p6 = null;
  }
}
