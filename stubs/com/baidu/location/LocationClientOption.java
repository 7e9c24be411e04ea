// Stand-in for the Baidu location SDK (a device service with native code): the options of a LocationClient.
// Only the address wish changes what the stand-in does; the others are taken and ignored.
package com.baidu.location;

public class LocationClientOption {
  public enum LocationMode { Hight_Accuracy }

  boolean isNeedAddress;

  public void setLocationMode(LocationMode mode) {
  }

  public void setCoorType(String coorType) {
  }

  public void setScanSpan(int scanSpan) {
  }

  public void setIsNeedAddress(boolean isNeedAddress) {
    this.isNeedAddress = isNeedAddress;
  }

  public void setOpenGps(boolean openGps) {
  }

  public void setLocationNotify(boolean locationNotify) {
  }

  public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
  }

  public void setIsNeedLocationPoiList(boolean isNeedLocationPoiList) {
  }

  public void setIgnoreKillProcess(boolean ignoreKillProcess) {
  }

  public void SetIgnoreCacheException(boolean ignoreCacheException) {
  }

  public void setEnableSimulateGps(boolean enableSimulateGps) {
  }

  public void disableCache(boolean disableCache) {
  }
}
