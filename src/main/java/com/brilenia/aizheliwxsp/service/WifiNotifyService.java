/*
 * Drives TrafficHelper's bookkeeping from a started service. Each start command records the
 * initial data. Each UPDATE_DATA_ACTION broadcast closes out the current day and then prepares the
 * next one. The receiver is registered in onCreate and unregistered in onDestroy, so it lives
 * exactly as long as the service.
 */
package com.brilenia.aizheliwxsp.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.brilenia.aizheliwxsp.utils.TrafficHelper;

/**
 * 记录每天的WiFi和移动流量：启动时插入初始数据，每天23:59:50更新当天数据并插入下一天的初始数据
 */
public class WifiNotifyService extends Service {

    private BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The current day is updated before the next day's starting record is created.
            TrafficHelper.UpdateData(context, false);
            TrafficHelper.initNextDayData(context);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(TrafficHelper.UPDATE_DATA_ACTION);
        // On API 33 and later the receiver is registered as not exported, so other apps'
        // broadcasts of this action do not reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mUpdateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mUpdateReceiver, filter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        TrafficHelper.initData(this);
        // START_STICKY asks the system to recreate the service after it is killed. onStartCommand
        // then runs again with a null intent and calls initData again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mUpdateReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // null means the service is only started, never bound.
        return null;
    }
}
