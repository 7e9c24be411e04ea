/*
 * Measures download speed by starting a background download of a fixed URL through ReadFile while
 * a Handler on the calling thread samples the device's received-byte counter once a second. Each
 * sample reaches handleMessage, which appends it to countList; in startTest it also writes the
 * sample to the views bound by setShowText. After seven messages, sampling stops and the largest
 * sample becomes resultSpeed, which reaches the TspeedComplete callback one second later.
 * setShowText must run before startTest, but startTestNoShow needs no views, and both share
 * total_data, count and countList with stopTspeed.
 */
package com.brilenia.aizheliwxsp.wifi;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.util.Log;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class  TspeedUtil {

    TextView mArcTxt,mSpeedUnit,showTxtTitle;
    NetWorkSpeedArc mArcView;
    private TextView signal;
    TextView showTxt;
    Handler mHandler;
    String url = "http://fw1.dl.wdjcdn.com/files/release2/WanDouJia_2.80.1.7144_homepage.exe";
    byte[] imageData = null;
    int tem = 0;
    private long begin = 0;
    private TspeedComplete tspeedCompleteHandler;
    private Context ctx;
    int resultSpeed = 0;
    private long total_data = TrafficStats.getTotalRxBytes();
    List<Integer> countList = new ArrayList<Integer>();

    public TspeedUtil(Context context,TspeedComplete tspeedCompleteHandler) {
        this.tspeedCompleteHandler = tspeedCompleteHandler;
        this.ctx = context;
    }

    /**
     * Returns the bytes received device-wide since the previous call, or since total_data was last
     * reset, and moves the baseline forward, so calling it once a second yields bytes per second.
     */
    final int getNetSpeed() {
        long received = TrafficStats.getTotalRxBytes() - total_data;
        total_data = TrafficStats.getTotalRxBytes();
        return (int) received;
    }

    // Maps a speed in bytes per second to the rotation angle of the gauge
    public int getDuShu(double speed){
        double speedKB = speed/1024;
        // The mapping is piecewise linear in KB/s and the pieces meet at their ends: 256 → 30, 512
        // → 60, 768 → 75, 1024 → 90, 2048 → 100 and 10240 → 180; anything above 10240 KB/s, or a
        // negative speed, falls through to 180.
        int duShu = 0;
        if(speedKB>=0&&speedKB<=512){
            duShu = (int)(speedKB/128*15);
        }else if(speedKB>512&&speedKB<=1024){
            duShu = (int)(speedKB/256*15+30);
        }else if(speedKB>1024&&speedKB<=10240){
            duShu = (int)(speedKB/512*5+80);
        }else{
            duShu = 180; //取大值
        }
        return duShu;
    }

    public void setShowText(TextView showTxt,TextView arcTxt,NetWorkSpeedArc arcView,TextView speedUnit, TextView showTxtTitle, TextView signal){
        this.showTxt = showTxt;
        this.mArcTxt = arcTxt;
        this.mArcView = arcView;
        this.mSpeedUnit = speedUnit;
        this.showTxtTitle = showTxtTitle;
        this.signal = signal;
    }

    /***
     * 保留到小数点后2位
     *
     * @param speed
     * @param tvSpeed
     * @param tvSpeed1
     */
    public SpannableString speedUnitSplit(int speed, TextView tvSpeed, TextView tvSpeed1, TextView speedUnit) {
        String kbpSpeed;
        String mbpsSpeed, mbpsSpeedFormat;
        SpannableString ss;
        // Units switch at 1024 bytes and at 1024*1024 bytes, and exactly 1024 still shows as b/s.
        // tvSpeed gets the bare number, while tvSpeed1 and the returned string get the number with
        // its unit.
        if (speed > 1024 * 1024) {
            // Kept to two decimals, so 2.5 MB/s shows as 2.5.
            double mbps = Math.round(speed * 100.0 / 1024 / 1024) / 100.0;
            DecimalFormat decimalFormat = new DecimalFormat("###.00");
            mbpsSpeed = mbps + "MB/s";
            mbpsSpeedFormat = decimalFormat.format(mbps);
            double format = Double.parseDouble(mbpsSpeedFormat);
            speedUnit.setText("MB/s");
            tvSpeed.setText("" + format);
            tvSpeed1.setText(mbpsSpeed);
            ss = new SpannableString(mbpsSpeed);
        } else if (speed > 1024) {
            // Integer division truncates, so 1536 bytes shows as 1 KB/s.
            int kbps = speed / 1024;
            kbpSpeed = kbps + "KB/s";
            speedUnit.setText("KB/s");
            tvSpeed.setText("" + kbps);
            tvSpeed1.setText(kbpSpeed);
            ss = new SpannableString(kbpSpeed);
        } else {
            kbpSpeed = speed + "b/s";
            speedUnit.setText("b/s");
            tvSpeed.setText(speed + "");
            tvSpeed1.setText(kbpSpeed);
            ss = new SpannableString(kbpSpeed);
        }
        return ss;
    }

    protected void startAnimation(double speed) {
        AnimationSet animationSet = new AnimationSet(true);
        int end = getDuShu(speed);
        Log.i("","********************begin:"+begin+"***end:"+end);
        // Rotates from the previous end angle about the view's right edge, vertically centred;
        // begin is then set to end, so the next call continues from this angle.
        RotateAnimation rotateAnimation = new RotateAnimation(begin,
                end, RotateAnimation.RELATIVE_TO_SELF, 1f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        animationSet.addAnimation(rotateAnimation);
        begin = end;
    }

    public void startTest() {
        // Reset here so that the first sample, which is posted at once below, covers only the
        // bytes received since this call.
        total_data = TrafficStats.getTotalRxBytes();
        ReadFile.isInputTag = true;
        countList = new ArrayList<Integer>();
        // The no-argument Handler binds to the calling thread's Looper, so this must be called
        // from a thread that has one, normally the main thread, where the views can be updated.
        mHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    speedUnitSplit(msg.arg1, mArcTxt, showTxt,mSpeedUnit);
                    countList.add(msg.arg1);
                }
                // count is checked after every message: messages one to six only increment it, and
                // the seventh (count 6) ends the test, so seven samples are collected and the
                // first is taken immediately.
                if (count>5) {
                    Collections.sort(countList);
                    count = 0;
                    stopTspeed();
                    showTxtTitle.setText("当前网速");
                    // After the ascending sort, the last element is the fastest sample.
                    resultSpeed = countList.get(countList.size()-1);
                    speedUnitSplit(resultSpeed,mArcTxt ,showTxt,mSpeedUnit);
                    mArcView.drawSmallDot(resultSpeed);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The callback gets the formatted text with its unit and the raw
                            // bytes-per-second value.
                            tspeedCompleteHandler.tSpeedComplete(showTxt.getText().toString(), resultSpeed);
                        }
                    }, 1000);
                } else {
                    count++;
                }

            }
        };
        // The download runs on its own thread and produces the traffic that the samples measure;
        // its result is stored in imageData.
        new Thread() {
            public void run() {
                Log.i("开始", "**********开始  ReadFile*******");
                imageData = ReadFile.getFileFromUrl(url);

            }
        }.start();

        ReadFile.setInputTag(true);
        mHandler.post(mRunnable);
    }

    public void startTestNoShow() {
        total_data = TrafficStats.getTotalRxBytes();
        ReadFile.isInputTag = true;
        countList = new ArrayList<Integer>();
        mHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    countList.add(msg.arg1);
                }
                if (count>5) {
                    Collections.sort(countList);
                    count = 0;
                    stopTspeed();
                    resultSpeed = countList.get(countList.size()-1);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // With no views, the result text is just the bytes-per-second number.
                            tspeedCompleteHandler.tSpeedComplete(String.valueOf(resultSpeed), resultSpeed);
                        }
                    }, 1000);
                } else {
                    count++;
                }

            }
        };
        new Thread() {
            public void run() {
                Log.i("开始", "**********开始  ReadFile*******");
                imageData = ReadFile.getFileFromUrl(url);

            }
        }.start();

        ReadFile.setInputTag(true);
        mHandler.post(mRunnable);
    }

    /**
     * Counts the messages handled since the test started; both the finishing branch and stopTspeed
     * reset it.
     */
    int count = 0;
    // Samples the bytes received during the last second and reschedules itself
    Runnable mRunnable = new Runnable() {
        public void run() {
            // Rescheduling happens before the sample is sent, so the loop keeps running until
            // stopTspeed removes it.
            mHandler.postDelayed(mRunnable, 1000);
            Message msg = mHandler.obtainMessage();
            msg.what = 1;
            msg.arg1 = getNetSpeed();
            mHandler.sendMessage(msg);
        }

    };

    public void stopTspeed() {
        // Does nothing if no test has started, because mHandler is still null; otherwise it
        // cancels the pending sample and sets ReadFile's input tag to false.
        if (mHandler != null && mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
            ReadFile.setInputTag(false);
            count = 0;
        }
    }

}
