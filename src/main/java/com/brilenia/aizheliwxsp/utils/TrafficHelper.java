/*
 * Records daily Wi-Fi and mobile byte usage in a Data table reached through the application's DAO
 * session. TrafficStats counters are cumulative since boot, so each day's row keeps baseline
 * counters (init values) and stores usage as the current counter minus that baseline. initData
 * seeds the first row; UpdateData refreshes or creates today's row; initNextDayData creates
 * tomorrow's row from the current counters. Both initData and UpdateData call triggerNextSave,
 * which replaces a single alarm broadcasting UPDATE_DATA_ACTION at 23:59:50. Wi-Fi bytes are
 * always derived as total minus mobile. There are also helpers for per-app counters, MB formatting
 * and day and month boundaries.
 */
package com.brilenia.aizheliwxsp.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.os.Build;
import android.util.Log;

import com.brilenia.aizheliwxsp.WxspApplication;
import com.brilenia.aizheliwxsp.model.Data;
import com.brilenia.aizheliwxsp.model.DataDao;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class TrafficHelper {
	
	/**
	 * This is the broadcast action of the alarm that triggerNextSave sets. Combined with request
	 * code 0, it identifies one PendingIntent, which is what lets each call cancel the previous
	 * alarm.
	 */
	public static String UPDATE_DATA_ACTION = "com.brilenia.hotspot.dataUpdate";
	
	public static long ONE_DAY = 24 *60 * 60 * 1000;//1天毫秒数
	
	public static float DATA_COST = 0.1f;
	
	
	/**
	 * Lists installed packages that request INTERNET, with their icon, label and received and sent
	 * bytes. Packages without any requested permissions are skipped.
	 */
	public static List<TrafficInfo> getTrafficInfos(Context context){
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> packinfos = pm.getInstalledPackages(PackageManager.GET_PERMISSIONS);
		List<TrafficInfo> trafficInfos = new ArrayList<TrafficInfo>();
		for (PackageInfo packinfo : packinfos) {
			String[] permissions = packinfo.requestedPermissions;
			if((permissions != null) && (permissions.length>0)){
				for (String permission : permissions) {
					if("android.permission.INTERNET".equals(permission)){
						TrafficInfo trafficInfo = new TrafficInfo();
						trafficInfo.setPackname(packinfo.packageName);
						trafficInfo.setIcon(packinfo.applicationInfo.loadIcon(pm));
						trafficInfo.setAppname(packinfo.applicationInfo.loadLabel(pm).toString());
						int uid = packinfo.applicationInfo.uid;
						// The counters are keyed by uid, so packages sharing a uid show the same
						// numbers. TrafficStats returns UNSUPPORTED (-1) where per-uid stats are
						// not available.
						trafficInfo.setRx(TrafficStats.getUidRxBytes(uid));
						trafficInfo.setTx(TrafficStats.getUidTxBytes(uid));
						trafficInfos.add(trafficInfo);
						// Stops scanning this package's permissions after the first match, so each
						// package is added at most once.
						break;
					}
				}
			}
		}
		return trafficInfos;
	}
	
	public static String formatTime(long millis){
        SimpleDateFormat formatter = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");
        Date date = new Date(millis);
        Log.i("waylen", formatter.format(date));
        return formatter.format(date);
	}
	
	/**
	 * Byte转M
	 */
	public static String getDataFormat(long num){
		// Divides by 1,048,576 and rounds half-up to two decimals. For example, 1,572,864 bytes
		// gives 1.50, printed as "1.5" because the float drops trailing zeros.
		return  String.valueOf(new BigDecimal((float)num/(1024*1024)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
	}
	
	/**
	 * Byte转M
	 */
	public static String getDataFormat(float num){
		return  String.valueOf(new BigDecimal((float)num/(1024*1024)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
	}
	
	/**
	 * 没有任何记录时插入初始数据
	 * @param context
	 */
	public static void initData(Context context){
		DataDao dataDao = WxspApplication.getInstance().getDaoSession().getDataDao();
		List<Data> datas = dataDao.loadAll();
		// A row is seeded only when the table is empty, so repeated calls do not add baselines.
		if(datas == null ||(datas.size()<=0)){
			Calendar calendar = Calendar.getInstance();
			long mobileData = TrafficStats.getMobileRxBytes()+TrafficStats.getMobileTxBytes();
			// Wi-Fi bytes are not read directly: they are all interface bytes minus mobile bytes.
			// For example, total 10,000 and mobile 4,000 give 6,000.
			long wifiData = TrafficStats.getTotalRxBytes()+TrafficStats.getTotalTxBytes() - mobileData;
			Data data = new Data();
			data.setTime(calendar.getTimeInMillis());
			data.setInitWifiData(wifiData);
			data.setInitMobileData(mobileData);
			data.setMobileData(0);
			data.setWifiData(0);
			dataDao.insert(data);
			triggerNextSave(context);
		}
	}
	
	/**
	 * 初始化下一天数据
	 * @param context
	 */
	public static void initNextDayData(Context context){
		Calendar calendar = Calendar.getInstance();
		// Looks 11 s ahead, so a call at the 23:59:50 alarm resolves to the next day (23:59:50 +
		// 11 s = 00:00:01). The date fields are captured before the loop reuses this calendar.
		calendar.setTimeInMillis(calendar.getTimeInMillis()+11000);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		DataDao dataDao = WxspApplication.getInstance().getDaoSession().getDataDao();
		List<Data> datas = dataDao.loadAll();
		long total = TrafficStats.getTotalRxBytes()+TrafficStats.getTotalTxBytes();
		long mobileData = TrafficStats.getMobileRxBytes()+TrafficStats.getMobileTxBytes();
		long wifiData = total - mobileData;
		boolean hasData = false;
		for(Data data:datas){
			calendar.setTimeInMillis(data.getTime());
			int year_r = calendar.get(Calendar.YEAR);
			int month_r = calendar.get(Calendar.MONTH);
			int day_r = calendar.get(Calendar.DATE);
			if((year==year_r) && (month == month_r) && (day == day_r)){
				data.setWifiData(wifiData - data.getInitWifiData());
				data.setMobileData(mobileData - data.getInitMobileData());
				// If that day's row already exists, it only gets its usage refreshed against its
				// stored baselines.
				dataDao.insertOrReplace(data);
				hasData = true;
				break;
			}
		}
		if(!hasData){
			Calendar calendar1 = Calendar.getInstance();
			calendar1.setTimeInMillis(calendar1.getTimeInMillis()+11000);
			Data data = new Data();
			data.setTime(calendar1.getTimeInMillis());
			data.setInitWifiData(wifiData);
			data.setInitMobileData(mobileData);
			data.setMobileData(0);
			data.setWifiData(0);
			// The new row is stamped 11 s ahead so it falls on the next day. Its current counters
			// become that day's baseline, with zero usage.
			dataDao.insert(data);
		}
	}
	
	
	/**
	 * Finds today's row by comparing year, month and day. It either rebases the row (init true) or
	 * updates its usage (init false), then reschedules the alarm.
	 */
	public static void UpdateData(Context context,boolean init){
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		DataDao dataDao = WxspApplication.getInstance().getDaoSession().getDataDao();
		List<Data> datas = dataDao.loadAll();
		long total = TrafficStats.getTotalRxBytes()+TrafficStats.getTotalTxBytes();
		long mobileData = TrafficStats.getMobileRxBytes()+TrafficStats.getMobileTxBytes();
		long wifiData = total - mobileData;
		boolean hasData = false;
		for(Data data:datas){
			calendar.setTimeInMillis(data.getTime());
			int year_r = calendar.get(Calendar.YEAR);
			int month_r = calendar.get(Calendar.MONTH);
			int day_r = calendar.get(Calendar.DATE);
			if((year==year_r) && (month == month_r) && (day == day_r)){
				if(init){
					// The baseline is moved so recorded usage is kept when counters restart. For
					// example, stored mobile usage 5,000 and current counter 1,000 give a baseline
					// of -4,000; a later counter of 3,000 yields 3,000 - (-4,000) = 7,000.
					data.setInitMobileData(mobileData - data.getMobileData());
					data.setInitWifiData(wifiData - data.getWifiData());
					data.setWifiData(data.getWifiData());
					data.setMobileData(data.getMobileData());
				}
				else{
					// Usage is the current counter minus the day's baseline.
					data.setWifiData(wifiData - data.getInitWifiData());
					data.setMobileData(mobileData - data.getInitMobileData());
				}
				dataDao.insertOrReplace(data);
				hasData = true;
				break;
			}
		}
		// If no row exists for today, one is inserted with current counters as baseline and zero
		// usage.
		if(!hasData){
			Calendar calendar1 = Calendar.getInstance();
			Data data = new Data();
			data.setTime(calendar1.getTimeInMillis());
			data.setInitWifiData(wifiData);
			data.setInitMobileData(mobileData);
			data.setMobileData(0);
			data.setWifiData(0);
			dataDao.insert(data);
		}
		triggerNextSave(context);
	}
	
	/**
	 * 获取当天0点时间戳
	 * @return
	 */
	public static long getTodayZero(){
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		return calendar.getTimeInMillis();
		
	}

	/**
	 * 获取当月第一天时间戳
	 * @return
	 */
	public static long getMonthBegin(){
		Calendar calendar = Calendar.getInstance();
		
		// Moves to day 1 of the current month; the lines below clear the time to 00:00:00.000.
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);  
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
        return calendar.getTimeInMillis();
	}
	
	public static boolean isLeapYear(int year){
		// Gregorian rule: a year divisible by 4 is leap unless divisible by 100, except that
		// multiples of 400 are leap.
		return ((year % 4 == 0) && (year % 100 !=0)) || (year % 400 == 0);
	}
	
	/**
	 * 获取当月最后一天时间戳
	 * @return
	 */
	public static long getMonthEnd(){
		Calendar calendar = Calendar.getInstance();
		int month = calendar.get(Calendar.MONTH);
		int amount = 31;
		// Calendar.MONTH is zero-based, so 3, 5, 8 and 10 are April, June, September and November
		// (30 days), and 1 is February.
		switch (month) {
		case 3:
		case 5:
		case 8:
		case 10:
			amount = 30;
			break;
		case 1:
			
			if(isLeapYear(calendar.get(Calendar.YEAR))){
				amount = 29;
			}else{
				amount = 28;
			}
			break;

		default:
			break;
		}
		// Sets the month's last day; the time becomes 23:59:59.000.
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), amount);  
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.set(Calendar.SECOND, 59);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.HOUR_OF_DAY, 23);
        return calendar.getTimeInMillis();
	}
	
	/**
	 * 判断系统版本是否为KitKat及以上
	 * @return
	 */
	public static boolean isKitKatOrLater(){
		// SDK_INT above 18 means API 19 or later, the first level with AlarmManager.setExact.
		return android.os.Build.VERSION.SDK_INT >18;
	}
	
	
	/**
	 * 触发下一次数据更新
	 * 只更新当天最后一次
	 */
	public static void triggerNextSave(Context context){
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(UPDATE_DATA_ACTION);
		// The same action and request code give back the same PendingIntent, so cancel removes any
		// alarm set earlier and only one stays pending.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		alarmManager.cancel(pendingIntent);//取消上一次的
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);
		// From 23:59:50 onward today's slot has passed, so tomorrow is used. For example, at
		// 23:59:55 the alarm goes to tomorrow's 23:59:50; at 10:00 it goes to today's 23:59:50.
		if((23<hour) || ((23==hour) && (59<minute)) || ((23==hour) && (59==minute)&&(50<=second))){//时间是不是过了？
			calendar.add(Calendar.DAY_OF_YEAR, 1);//注册明天的
		}
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.set(Calendar.SECOND, 50);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		long triggerTime = calendar.getTimeInMillis();
		// The formatted time is only logged; the return value is not used.
		formatTime(triggerTime);
		if (isKitKatOrLater()) {
			// From API 19 plain set may be batched or delayed, so setExact keeps the 23:59:50
			// timing.
			alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
		}else{
			alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
		}
	}
	

}
