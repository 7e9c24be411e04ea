/*
 * Tests the daily traffic record: counters() sets the platform traffic totals through
 * ShadowTrafficStats, TrafficHelper or WifiNotifyService turns them into one Data row per day, and
 * rows() reads the rows back. localTime shifts the default time zone so the local time of day is
 * known, letting the tests check the 23:59:50 alarm and what happens when it fires; restoreZone
 * puts the zone back after each test.
 */
package com.brilenia.aizheliwxsp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.TrafficStats;
import android.os.Looper;

import com.brilenia.aizheliwxsp.MainActivity;
import com.brilenia.aizheliwxsp.WxspApplication;
import com.brilenia.aizheliwxsp.model.Data;
import com.brilenia.aizheliwxsp.model.DataDao;
import com.brilenia.aizheliwxsp.utils.TrafficHelper;
import com.brilenia.aizheliwxsp.utils.TrafficInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowTrafficStats;

import stubserver.StubServer;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class TrafficRecordTest {
  final Application app = RuntimeEnvironment.getApplication();
  /**
   * Alarms armed by the code under test are read and fired through this shadow.
   */
  final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
  final TimeZone savedZone = TimeZone.getDefault();

  /** Wi-Fi counts wifiRx + 200, mobile mobileRx + 100. */
  static void counters(int wifiRx, int mobileRx) {
    ShadowTrafficStats.setMobileRxBytes(mobileRx);
    ShadowTrafficStats.setMobileTxBytes(100);
    ShadowTrafficStats.setTotalRxBytes(wifiRx + mobileRx);
    // E.g. counters(5000, 1000): mobile 1000 + 100 = 1100, Wi-Fi 6000 + 300 − 1100 = 5200.
    ShadowTrafficStats.setTotalTxBytes(300);
  }

  static List<Data> rows() {
    DataDao dao = WxspApplication.getInstance().getDaoSession().getDataDao();
    // detachAll clears greenDAO's cached entities, so loadAll returns what the database holds now.
    dao.detachAll();
    return dao.loadAll();
  }

  static void assertToday(Data row, long wifi, long mobile) {
    Calendar day = Calendar.getInstance();
    day.setTimeInMillis(row.getTime());
    assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), day.get(Calendar.DAY_OF_YEAR));
    assertEquals(wifi, row.getWifiData());
    assertEquals(mobile, row.getMobileData());
  }

  @Test public void mainScreenStartRecordsTheDayAndEachAlarmClosesItsDayAndOpensTheNext() {
    StubServer.shared();
    localTime(12 * 3600000);
    counters(5000, 1000);
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    Robolectric.buildActivity(MainActivity.class).setup();
    Intent started = shadowOf(app).getNextStartedService();
    assertEquals(WifiNotifyService.class.getName(), started.getComponent().getClassName());
    // Creates the service and delivers the start intent.
    Robolectric.buildService(WifiNotifyService.class, started).create().startCommand(0, 1);

    Data day = rows().get(0);
    assertToday(day, 0, 0);
    // A new day row starts at 0 and keeps the counters at its start, 5200 and 1100.
    assertEquals(5200, day.getInitWifiData());
    assertEquals(1100, day.getInitMobileData());
    assertEquals("23:59:50.000", String.format("%tT.%<tL", alarms.peekNextScheduledAlarm().triggerAtTime));

    // 86390000 ms is 23:59:50, the alarm's time; the counters grow to 8200 Wi-Fi and 1600 mobile.
    localTime(86390000);
    counters(8000, 1500);
    alarms.fireAlarm(alarms.peekNextScheduledAlarm());
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(2, rows().size());
    // Today's row is closed with 8200 − 5200 = 3000 and 1600 − 1100 = 500, and a second row is
    // opened.
    assertToday(rows().get(0), 3000, 500);

    aDayPasses();
    counters(10208000, 801500);
    alarms.fireAlarm(alarms.peekNextScheduledAlarm());
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(3, rows().size());
    // The row opened by the first alarm counts from 8200 and 1600: 10208200 − 8200 = 10200000 and
    // 801600 − 1600 = 800000.
    assertToday(rows().get(1), 10200000, 800000);
  }

  /** Moves every row a day back, as if the clock had moved a day on. */
  static void aDayPasses() {
    DataDao dao = WxspApplication.getInstance().getDaoSession().getDataDao();
    for (Data row : rows()) {
      row.setTime(row.getTime() - 86400000);
      dao.update(row);
    }
  }

  @Test @Config(shadows = UidTraffic.class)
  public void appsHoldingInternetAreListedWithTheirTraffic() {
    install("com.example.browser", 10077, Manifest.permission.INTERNET);
    install("com.example.offline", 10078, Manifest.permission.CAMERA);
    Map<String, TrafficInfo> listed = new HashMap<>();
    for (TrafficInfo info : TrafficHelper.getTrafficInfos(app)) {
      listed.put(info.getPackname(), info);
    }
    // The shadow returns uid × 2 received and uid × 3 sent: 10077 gives 20154 and 30231.
    assertEquals(20154, listed.get("com.example.browser").getRx());
    assertEquals(30231, listed.get("com.example.browser").getTx());
    // A package without INTERNET is left out.
    assertFalse(listed.containsKey("com.example.offline"));
  }

  void install(String name, int uid, String permission) {
    PackageInfo info = new PackageInfo();
    info.packageName = name;
    info.requestedPermissions = new String[] {permission};
    info.applicationInfo = new ApplicationInfo();
    info.applicationInfo.packageName = name;
    info.applicationInfo.uid = uid;
    shadowOf(app.getPackageManager()).installPackage(info);
  }

  @Implements(TrafficStats.class)
  public static class UidTraffic {
    @Implementation protected static long getUidRxBytes(int uid) {
      return uid * 2L;
    }

    @Implementation protected static long getUidTxBytes(int uid) {
      return uid * 3L;
    }
  }

  static void insertOneAgo(int field) {
    Calendar day = Calendar.getInstance();
    day.add(field, -1);
    // The row sits one day, month or year back with every count at zero.
    WxspApplication.getInstance().getDaoSession().getDataDao().insert(new Data(null, day.getTimeInMillis(), 0, 0, 0, 0));
  }

  @Test public void onlyTodaysRowIsUpdatedAnyOtherDayGetsANewRow() {
    insertOneAgo(Calendar.DATE);
    insertOneAgo(Calendar.MONTH);
    insertOneAgo(Calendar.YEAR);

    counters(5000, 1000);
    TrafficHelper.UpdateData(app, false);
    counters(6000, 1600);
    TrafficHelper.UpdateData(app, false);
    List<Data> rows = rows();
    // Neither update touched the three old rows; the two updates share one new row for today.
    assertEquals(4, rows.size());
    for (int i = 0; i < 3; i++) {
      assertEquals(0, rows.get(i).getWifiData() + rows.get(i).getMobileData());
    }
    // 6200 − 5200 = 1000 Wi-Fi, 1700 − 1100 = 600 mobile.
    assertToday(rows.get(3), 1000, 600);
  }

  @Test public void aRebootKeepsWhatTheDayHadCounted() {
    counters(5000, 1000);
    TrafficHelper.UpdateData(app, false);
    counters(6000, 1600);
    TrafficHelper.UpdateData(app, false);
    counters(0, 0);
    // The reboot flag with counters back at 200 and 100 keeps the 1000 and 600 already counted.
    TrafficHelper.UpdateData(app, true);
    counters(500, 100);
    TrafficHelper.UpdateData(app, false);
    // After the reboot the count goes on from 200 and 100: 1000 + (700 − 200) = 1500, 600 + (200 −
    // 100) = 700.
    assertToday(rows().get(0), 1500, 700);
  }

  @Test public void theAlarmArmsTodayUntil235950AndTomorrowFromThen() {
    // At 23:59:49.500 the alarm is 500 ms ahead; the 400 ms delta absorbs time passing between
    // reading now and arming.
    assertEquals(500, armAtLocalTime(86389500), 400);
    // Just past 23:59:50 the alarm moves to tomorrow, 86400000 − 5 ms ahead.
    assertEquals(86400000 - 5, armAtLocalTime(86390005), 400);
  }

  /** Arms the alarm while the local time of day is the given one; returns how far ahead it is. */
  long armAtLocalTime(long millisOfDay) {
    long now = localTime(millisOfDay);
    TrafficHelper.triggerNextSave(app);
    return alarms.peekNextScheduledAlarm().triggerAtTime - now;
  }

  /** Sets the time zone so that the local time is the given time of day. */
  static long localTime(long millisOfDay) {
    long now = System.currentTimeMillis();
    // The offset makes now plus offset fall on millisOfDay within the day; e.g. now at 01:00 UTC
    // with noon wanted gives +11 h. It stays within ±24 h, so the int cast holds.
    TimeZone.setDefault(new SimpleTimeZone((int) (millisOfDay - now % 86400000), "T"));
    return now;
  }

  @After public void restoreZone() {
    TimeZone.setDefault(savedZone);
  }
}
