/*
 * A vertical layout whose child 0 is a header TextView added in the constructor, with the content
 * at index 1. onInterceptTouchEvent takes a gesture only when, while not refreshing, it moves down
 * past the touch slop with the content at its top. onTouchEvent then sets the header to half the
 * finger travel and switches its hint at the refresh distance. Release past that distance sets
 * mRefreshing, pins the header and calls the listener; refreshFinish clears the flag and collapses
 * the header.
 */
package com.brilenia.aizheliwxsp.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilenia.aizheliwxsp.R;

/**
 * Holds one content view. Pulled down while the content is at its top, a header opens; let go past the
 * refresh distance, it calls the OnRefreshListener and shows the refresh until refreshFinish().
 */
public class PullToRefreshLayout extends LinearLayout {

  public interface OnRefreshListener {
    void onRefresh(PullToRefreshLayout pullToRefreshLayout);
  }

  private final TextView mHeader;
  private final int mTouchSlop;
  /**
   * 60 dp in pixels. At density 3 that is 180 px, and since the pull is halved it takes a 360 px
   * drag.
   */
  private final int mRefreshDistance;
  private OnRefreshListener mListener;
  private float mDownY;
  private int mPull;
  /**
   * True from a release past the distance until refreshFinish(); it blocks new intercepts and
   * header resizing.
   */
  private boolean mRefreshing;

  public PullToRefreshLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    mRefreshDistance = (int) (60 * getResources().getDisplayMetrics().density);
    mHeader = new TextView(context);
    mHeader.setGravity(Gravity.CENTER);
    mHeader.setBackgroundColor(0xFFEEEEEE);
    mHeader.setTextColor(0xFF333333);
    // Index 0 with height 0, so the header stays hidden until pulled and the content lands at
    // index 1, where contentAtTop looks.
    addView(mHeader, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
  }

  public void setOnRefreshListener(OnRefreshListener listener) {
    mListener = listener;
  }

  public void refreshFinish() {
    mRefreshing = false;
    setHeader(0, 0);
  }

  private boolean contentAtTop() {
    View content = getChildAt(1);
    // Checks only the content view's own scroll offset; with no content, the layout counts as
    // being at the top.
    return content == null || content.getScrollY() <= 0;
  }

  private void setHeader(int height, int textId) {
    mHeader.getLayoutParams().height = height;
    // textId 0 means empty text, used when the header collapses.
    mHeader.setText(textId == 0 ? "" : getContext().getString(textId));
    mHeader.requestLayout();
  }

  @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
    if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
      mDownY = ev.getY();
      // Records the start so later moves measure from here. The down event is never intercepted,
      // so children still receive taps.
      return false;
    }
    // With a 24 px slop, a move 30 px below the down point intercepts if the content is at its
    // top; upward moves never do.
    return ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mRefreshing
        && ev.getY() - mDownY > mTouchSlop && contentAtTop();
  }

  @Override public boolean onTouchEvent(MotionEvent ev) {
    switch (ev.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        mDownY = ev.getY();
        // Claiming the down event lets this view receive the rest of the gesture when no child
        // takes it.
        return true;
      case MotionEvent.ACTION_MOVE:
        // While refreshing or after the content has scrolled away, moves are consumed without
        // changing the header.
        if (mRefreshing || !contentAtTop()) {
          return true;
        }
        // Half the finger travel, floored at 0, so 300 px down gives a 150 px header and dragging
        // back above the start gives 0.
        mPull = (int) Math.max(0, (ev.getY() - mDownY) / 2);
        setHeader(mPull, mPull >= mRefreshDistance ? R.string.pull_release_to_refresh : R.string.pull_down_to_refresh);
        return true;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        // Past the distance, the header is pinned at exactly mRefreshDistance. The listener may
        // call refreshFinish() synchronously, as MyListener does, which collapses the header
        // straight away.
        if (!mRefreshing && mPull >= mRefreshDistance) {
          mRefreshing = true;
          setHeader(mRefreshDistance, R.string.pull_refreshing);
          if (mListener != null) {
            mListener.onRefresh(this);
          }
        } else if (!mRefreshing) {
          // A short pull closes the header without calling the listener.
          setHeader(0, 0);
        }
        // Reset so the next gesture does not reuse this pull's distance.
        mPull = 0;
        return true;
      default:
        return true;
    }
  }
}
