/*
 * Follows the path from the Wi-Fi screen's hotspot button to the map screen: with location
 * permissions granted and a last known GPS fix set, the map screen started by that button shows
 * the fix's coordinates, and its back button finishes it.
 */
package com.brilenia.aizheliwxsp.ui.baidumap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;

import com.brilenia.aizheliwxsp.R;
import com.brilenia.aizheliwxsp.ui.WxspWifiConnectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class BaiduMapActivityTest {

  @Test public void hotspotMapIsCentredOnTheDeviceAndBackCloses() {
    Context app = RuntimeEnvironment.getApplication();
    // Both location permissions are granted up front so the map screen may read the last known
    // position.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION);
    Location fix = new Location(LocationManager.GPS_PROVIDER);
    fix.setLatitude(30.27);
    fix.setLongitude(120.15);
    // The fix carries the current time, so its age is near zero when it is read.
    fix.setTime(System.currentTimeMillis());
    shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
        .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    // An empty scan list gives the Wi-Fi screen nothing to list; only its hotspot button is used
    // here.
    shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(new ArrayList<ScanResult>());

    Activity wifi = Robolectric.buildActivity(WxspWifiConnectActivity.class).setup().get();
    wifi.findViewById(R.id.wxsp_hotpot).performClick();
    Intent started = shadowOf(wifi).getNextStartedActivity();
    assertEquals(BaiduMapActivity.class.getName(), started.getComponent().getClassName());

    // The map screen is built from the exact intent the button started.
    Activity map = Robolectric.buildActivity(BaiduMapActivity.class, started).setup().get();
    // Idling lets any posted location work run before the text is read.
    shadowOf(Looper.getMainLooper()).idle();
    // The map view is read as a TextView whose text is latitude, a comma and space, then
    // longitude.
    assertEquals("30.27, 120.15", ((TextView) map.findViewById(R.id.map_view)).getText().toString());
    map.findViewById(R.id.map_back).performClick();
    assertTrue(map.isFinishing());
  }
}
