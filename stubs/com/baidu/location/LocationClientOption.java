// Stand-in for the Baidu location SDK (a device service with native code): the options of a LocationClient.
// Only the address wish changes what the stand-in does; the others are kept as given.
package com.baidu.location;

public class LocationClientOption {
  public enum LocationMode { Hight_Accuracy }

  LocationMode locationMode;
  String coorType;
  int scanSpan;
  boolean isNeedAddress;
  boolean openGps;
  boolean locationNotify;
  boolean isNeedLocationDescribe;
  boolean isNeedLocationPoiList;
  boolean ignoreKillProcess;
  boolean ignoreCacheException;
  boolean enableSimulateGps;
  boolean disableCache;

  public void setLocationMode(LocationMode mode) {
    locationMode = mode;
  }

  public void setCoorType(String coorType) {
    this.coorType = coorType;
  }

  public void setScanSpan(int scanSpan) {
    this.scanSpan = scanSpan;
  }

  public void setIsNeedAddress(boolean isNeedAddress) {
    this.isNeedAddress = isNeedAddress;
  }

  public void setOpenGps(boolean openGps) {
    this.openGps = openGps;
  }

  public void setLocationNotify(boolean locationNotify) {
    this.locationNotify = locationNotify;
  }

  public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
    this.isNeedLocationDescribe = isNeedLocationDescribe;
  }

  public void setIsNeedLocationPoiList(boolean isNeedLocationPoiList) {
    this.isNeedLocationPoiList = isNeedLocationPoiList;
  }

  public void setIgnoreKillProcess(boolean ignoreKillProcess) {
    this.ignoreKillProcess = ignoreKillProcess;
  }

  public void SetIgnoreCacheException(boolean ignoreCacheException) {
    this.ignoreCacheException = ignoreCacheException;
  }

  public void setEnableSimulateGps(boolean enableSimulateGps) {
    this.enableSimulateGps = enableSimulateGps;
  }

  public void disableCache(boolean disableCache) {
    this.disableCache = disableCache;
  }
}
