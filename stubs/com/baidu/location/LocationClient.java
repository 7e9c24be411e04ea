// Stand-in for the Baidu location SDK (a device service with native code): start() hands the platform
// LocationManager's last known fix (the newest over the providers) to the registered listeners on the main
// thread, with the platform Geocoder's address when the option asks for one and the platform gives it.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
  private final Context context;
  private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
  private final Handler handler = new Handler(Looper.getMainLooper());
  private LocationClientOption option = new LocationClientOption();
  private boolean started;

  private final Runnable report = new Runnable() {
    @Override public void run() {
      if (!started) {
        return;
      }
      BDLocation location = lastKnownLocation();
      if (location == null) {
        // With no last known fix the listeners are not called at all, whereas the Baidu SDK still
        // calls onReceiveLocation with a location whose type code tells of the failure.
        return;
      }
      for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
        listener.onReceiveLocation(location);
      }
    }
  };

  public LocationClient(Context context) {
    this.context = context;
  }

  public void registerLocationListener(BDLocationListener listener) {
    listeners.add(listener);
  }

  public void setLocOption(LocationClientOption option) {
    this.option = option;
  }

  public void start() {
    started = true;
    // One report per start() here; the Baidu client can keep reporting at the option's scan span,
    // which this stub ignores.
    handler.post(report);
  }

  public void stop() {
    started = false;
    handler.removeCallbacks(report);
  }

  private BDLocation lastKnownLocation() {
    LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    if (manager == null) {
      return null;
    }
    Location best = null;
    for (String provider : manager.getAllProviders()) {
      Location fix;
      try {
        fix = manager.getLastKnownLocation(provider);
      } catch (SecurityException e) {
        continue;
      }
      if (fix != null && (best == null || fix.getTime() > best.getTime())) {
        best = fix;
      }
    }
    if (best == null) {
      return null;
    }
    // Coordinates pass on as the platform gives them, in WGS-84, where the Baidu SDK converts them
    // to the coordinate type set in the option.
    return new BDLocation(best.getLatitude(), best.getLongitude(), option.isNeedAddress ? address(best) : null);
  }

  private String address(Location fix) {
    if (!Geocoder.isPresent()) {
      return null;
    }
    try {
      List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
      if (found == null || found.isEmpty()) {
        return null;
      }
      Address address = found.get(0);
      StringBuilder text = new StringBuilder();
      for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
        text.append(address.getAddressLine(i));
      }
      return text.toString();
    } catch (Exception e) {
      return null;
    }
  }
}
