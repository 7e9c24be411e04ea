/*
 * Looks up every view that WxspSafeTestActivity marks with @Bind and stores it in the matching
 * field, then clears those fields again on unbind. bind walks the ids one at a time through the
 * ButterKnife Finder, which locates each view in the source and casts it to the field's declared
 * type. The activity reaches this binder through ButterKnife.bind(this), which it calls after
 * setContentView, so the layout must already be inflated. unbind is the reverse step and leaves
 * every bound field null, so any code that reads a field after unbind sees null.
 */
package com.brilenia.aizheliwxsp.ui;

import android.view.View;

import com.brilenia.aizheliwxsp.R;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.brilenia.aizheliwxsp.wifi.NetWorkSpeedArc;

/**
 * The type parameter lets one binder serve the activity or a subclass; it assigns the fields
 * directly, which works because they are package-private and this class is in the same package.
 */
public class WxspSafeTestActivity$$ViewBinder<T extends com.brilenia.aizheliwxsp.ui.WxspSafeTestActivity> implements ViewBinder<T> {
  /**
   * Each pair of calls first finds the view by id in source and then casts it; the quoted text
   * names the field, so a lookup or cast failure reports which field could not be bound.
   * findRequiredView treats every id here as required, so a layout without any one of them makes
   * bind fail rather than leave a field null.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backImageView, "field 'backImageView'");
    target.backImageView = finder.castView(view, R.id.backImageView, "field 'backImageView'");
    view = finder.findRequiredView(source, R.id.speedUnitTextView, "field 'mSpeedUnitTextView'");
    target.mSpeedUnitTextView = finder.castView(view, R.id.speedUnitTextView, "field 'mSpeedUnitTextView'");
    view = finder.findRequiredView(source, R.id.arcSpeedTextView, "field 'mArcSpeedTextView'");
    target.mArcSpeedTextView = finder.castView(view, R.id.arcSpeedTextView, "field 'mArcSpeedTextView'");
    view = finder.findRequiredView(source, R.id.singalSumTextView, "field 'mSingalSumTextView'");
    target.mSingalSumTextView = finder.castView(view, R.id.singalSumTextView, "field 'mSingalSumTextView'");
    view = finder.findRequiredView(source, R.id.speed_arc, "field 'mSpeedArcView'");
    target.mSpeedArcView = finder.castView(view, R.id.speed_arc, "field 'mSpeedArcView'");
    view = finder.findRequiredView(source, R.id.speed_result, "field 'mSpeedResultTextView'");
    target.mSpeedResultTextView = finder.castView(view, R.id.speed_result, "field 'mSpeedResultTextView'");
    view = finder.findRequiredView(source, R.id.speed_title, "field 'mSpeedTitleTextView'");
    target.mSpeedTitleTextView = finder.castView(view, R.id.speed_title, "field 'mSpeedTitleTextView'");
    view = finder.findRequiredView(source, R.id.signal_result, "field 'mSignalResultTextView'");
    target.mSignalResultTextView = finder.castView(view, R.id.signal_result, "field 'mSignalResultTextView'");
    view = finder.findRequiredView(source, R.id.shareBtn, "field 'mShareBtn'");
    target.mShareBtn = finder.castView(view, R.id.shareBtn, "field 'mShareBtn'");
    view = finder.findRequiredView(source, R.id.retestBtn, "field 'mRetestBtn'");
    target.mRetestBtn = finder.castView(view, R.id.retestBtn, "field 'mRetestBtn'");
    // layout4 and layout5 are declared as plain View, so the found view is stored without a
    // castView call.
    view = finder.findRequiredView(source, R.id.layout4, "field 'layout4'");
    target.layout4 = view;
    view = finder.findRequiredView(source, R.id.layout5, "field 'layout5'");
    target.layout5 = view;
    view = finder.findRequiredView(source, R.id.safe_state_img1, "field 'safeStateImg1'");
    target.safeStateImg1 = finder.castView(view, R.id.safe_state_img1, "field 'safeStateImg1'");
    view = finder.findRequiredView(source, R.id.safe_state_img2, "field 'safeStateImg2'");
    target.safeStateImg2 = finder.castView(view, R.id.safe_state_img2, "field 'safeStateImg2'");
    view = finder.findRequiredView(source, R.id.safe_state_img3, "field 'safeStateImg3'");
    target.safeStateImg3 = finder.castView(view, R.id.safe_state_img3, "field 'safeStateImg3'");
    view = finder.findRequiredView(source, R.id.safe_state_img4, "field 'safeStateImg4'");
    target.safeStateImg4 = finder.castView(view, R.id.safe_state_img4, "field 'safeStateImg4'");
    view = finder.findRequiredView(source, R.id.safe_state_img5, "field 'safeStateImg5'");
    target.safeStateImg5 = finder.castView(view, R.id.safe_state_img5, "field 'safeStateImg5'");
    view = finder.findRequiredView(source, R.id.safe_state_img6, "field 'safeStateImg6'");
    target.safeStateImg6 = finder.castView(view, R.id.safe_state_img6, "field 'safeStateImg6'");
    view = finder.findRequiredView(source, R.id.tips, "field 'tips'");
    target.tips = finder.castView(view, R.id.tips, "field 'tips'");
    // p1 to p6 are ProgressBars that the activity pairs with safeStateImg1 to safeStateImg6, one
    // pair per check.
    view = finder.findRequiredView(source, R.id.p1, "field 'p1'");
    target.p1 = finder.castView(view, R.id.p1, "field 'p1'");
    view = finder.findRequiredView(source, R.id.p2, "field 'p2'");
    target.p2 = finder.castView(view, R.id.p2, "field 'p2'");
    view = finder.findRequiredView(source, R.id.p3, "field 'p3'");
    target.p3 = finder.castView(view, R.id.p3, "field 'p3'");
    view = finder.findRequiredView(source, R.id.p4, "field 'p4'");
    target.p4 = finder.castView(view, R.id.p4, "field 'p4'");
    view = finder.findRequiredView(source, R.id.p5, "field 'p5'");
    target.p5 = finder.castView(view, R.id.p5, "field 'p5'");
    view = finder.findRequiredView(source, R.id.p6, "field 'p6'");
    target.p6 = finder.castView(view, R.id.p6, "field 'p6'");
  }

  /**
   * Clears the same fields that bind sets, in the same order, which drops the activity's
   * references to its views; it does not remove the click listeners the activity set on them.
   */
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
