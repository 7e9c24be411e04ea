/*
 * Draws a speed gauge: a 220-degree arc with five ticks, five labels from the speeds array, a thin
 * outer arc and a one-pixel dot on that outer arc. drawSmallDot maps a speed to one of five
 * levels, writes a summary into the TextView passed to setView and restarts the dot. Each onDraw
 * then moves the dot one degree and calls invalidate until it reaches the angle for that level,
 * which animates it. setView must come before drawSmallDot or reset, because both write to that
 * TextView.
 */
package com.brilenia.aizheliwxsp.wifi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.brilenia.aizheliwxsp.R;

public class NetWorkSpeedArc extends View {

    enum SPEEDLEVEL {
        POOR, NORMAL, MEDIUM, GOOD, VERYGOOD
    }

    /**
     * Level thresholds; a speed equal to a threshold falls into the lower level, so exactly
     * 10*1024 is POOR.
     */
    private static int SPEED_POOR = 10 * 1024;
    private static int SPEED_NORMAL = 100 * 1024;
    private static int SPEED_GOOD = 300 * 1024;
    private static int SPEED_VERYGOOD = 800 * 1024;
    Paint mPaint = new Paint();
    Paint mExternalPaint = new Paint();
    Paint mDialPaint = new Paint();
    Paint mDialTextPaint = new Paint();
    private final RectF mArcRect = new RectF();
    int mIntervalDial = 1;
    /**
     * mStart is the dot's current angle in degrees, and mLevel is the target level ordinal, where
     * -1 means no level.
     */
    int mStart = 250;
    int mLevel = -1;
    String[] mSpeedSum;
    Context mContext;

    TextView mSingalSummaryView;

    public NetWorkSpeedArc(Context context) {
        this(context, null);

    }

    /**
     * Checks the ranges in ascending order: up to SPEED_POOR is POOR, up to SPEED_NORMAL is
     * NORMAL, up to SPEED_GOOD is MEDIUM, up to SPEED_VERYGOOD is GOOD, and anything above is
     * VERYGOOD. Zero or negative speeds stay POOR; for example, 150*1024 gives MEDIUM.
     */
    private SPEEDLEVEL checkSpeedLevel(int speed) {
        SPEEDLEVEL level = SPEEDLEVEL.POOR;
        mSingalSummaryView.setText("网速较差");
        if (speed > SPEED_POOR && speed <= SPEED_NORMAL) {
            level = SPEEDLEVEL.NORMAL;
            mSingalSummaryView.setText("网速一般");
        } else if (speed > SPEED_NORMAL && speed <= SPEED_GOOD) {
            level = SPEEDLEVEL.MEDIUM;
            mSingalSummaryView.setText("网速中等");
        } else if (speed > SPEED_GOOD && speed <= SPEED_VERYGOOD) {
            level = SPEEDLEVEL.GOOD;
            mSingalSummaryView.setText("网速良好");
        } else if (speed > SPEED_VERYGOOD) {
            level = SPEEDLEVEL.VERYGOOD;
            mSingalSummaryView.setText("网速极好");
        }
        return level;
    }

    /**
     * With mLevel at -1 the stop angle in onDraw is 272 - 44 = 228, below 250, so the dot is drawn
     * once at 250 and does not animate.
     */
    public void reset() {
        mLevel = -1;
        mStart = 250;
        mSingalSummaryView.setText("信号良好");
        invalidate();
    }

    public void drawSmallDot(int speed) {
        SPEEDLEVEL lv = checkSpeedLevel(speed);
        mStart = 250;
        mLevel = lv.ordinal();

        invalidate();
    }

    public void setView(TextView view) {
        mSingalSummaryView = view;
    }

    public NetWorkSpeedArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(context.getResources().getColor(R.color.speed_arc));
        mPaint.setStrokeWidth(15F);

        mExternalPaint.set(mPaint);
        mExternalPaint.setStrokeWidth(5F);

        mDialPaint.set(mPaint);
        mDialPaint.setColor(context.getResources().getColor(R.color.speed_dial));

        mDialTextPaint.setColor(context.getResources().getColor(R.color.speed_dial));
        mDialTextPaint.setTextSize(20F);
        mDialTextPaint.setTextAlign(Paint.Align.CENTER);
        mDialTextPaint.setAntiAlias(true);

        mSpeedSum = getResources().getStringArray(R.array.speeds);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;

        int fixedDis = 10;    //固定间隔
        // The radius leaves room within half the height for the 5-px outer stroke, the 20-px gap
        // and a 10-px margin; for example, a 400-px-tall view gives 200 - 35 = 165.
        int radius = centerY - 5 - 20 - fixedDis;    //外部圆弧画笔宽度=5, 与外部圆弧间距=20.

        mArcRect.top = centerY - radius;
        mArcRect.bottom = centerY + radius;
        mArcRect.left = centerX - radius;
        mArcRect.right = centerX + radius;
        // Canvas arcs are measured clockwise from 3 o'clock, so sweeping 220 degrees from 160 to
        // 380 runs from lower left over the top to lower right.
        canvas.drawArc(mArcRect, 160, 220, false, mPaint);//画弧

        //所有点从160开始
        int start = 160;

        int valueIndex;
        // Ticks fall at 160, 204, 248, 292 and 336 degrees, each a 1-degree arc in the thick dial
        // paint, and the extra tick at 20 (380 mod 360) marks the arc's end.
        for (valueIndex = 0; valueIndex < 5; valueIndex++) {
            //从左下角开始， 前半是弧，后面表盘数字，弧的起点是从水平方向第 160度  第二个点 160+44*1
            canvas.drawArc(mArcRect, (start + 44 * valueIndex) % 360, 1, false, mDialPaint);
        }
        // 画弧终点处的刻度
        canvas.drawArc(mArcRect, 20, 1, false, mDialPaint);

        // Here x = sin and y = -cos measure angles clockwise from 12 o'clock, so 272 is 182 in arc
        // terms. The labels land at 182, 226, 270, 314 and 358, halfway between the ticks, 30 px
        // inside the arc and rotated by their own angle.
        start = 272;    //文字从272度开始，每隔44度画一个
        for (valueIndex = 0; valueIndex < 5; valueIndex++) {
            canvas.save();

            double toRadians = Math.toRadians((start + 44 * valueIndex) % 360);
            float x = (float) (centerX + Math.sin(toRadians) * (radius - 30));
            float y = (float) (centerY - Math.cos(toRadians) * (radius - 30));

            canvas.rotate(((start + 44 * valueIndex) % 360), x, y);
            canvas.drawText(mSpeedSum[valueIndex], x, y, mDialTextPaint);
            canvas.restore();
        }

        radius += 20;
        mArcRect.top = centerY - radius;
        mArcRect.bottom = centerY + radius;
        mArcRect.left = centerX - radius;
        mArcRect.right = centerX + radius;
        canvas.drawArc(mArcRect, 160, 220, false, mExternalPaint);

        {
            // The dot uses the same clock-from-top angles as the labels, so 250 equals 160 in arc
            // terms, the start of the arc.
            double toRadians = Math.toRadians(mStart % 360);
            float x = (float) (centerX + Math.sin(toRadians) * radius);
            float y = (float) (centerY - Math.cos(toRadians) * radius);
            canvas.drawCircle(x, y, 1, mDialPaint);

            mStart += mIntervalDial;
            // The stop angle is 272 + 44 * level; for example, NORMAL (1) stops at 316, 66 frames
            // after 250. Once it is reached, mStart returns to 250 without an invalidate, so the
            // sweep stops, and any later redraw starts it again from 250.
            if (mStart >= (start + mLevel * 44)) {
                mStart = 250;
            } else {
                invalidate();
            }
        }

    }
}
