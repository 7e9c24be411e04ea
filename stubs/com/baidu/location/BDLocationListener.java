// Stand-in for the Baidu location SDK (a device service with native code): the listener that gets a fix.
package com.baidu.location;

public interface BDLocationListener {
  void onReceiveLocation(BDLocation location);
}
