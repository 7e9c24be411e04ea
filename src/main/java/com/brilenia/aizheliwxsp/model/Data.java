/*
 * Plain greenDAO row holding a nullable Long id, a time value and four long counters.
 * DataDao.readEntity uses the all-arguments constructor, in column order. The empty constructor
 * and the setters let DataDao refill an existing object field by field.
 */
package com.brilenia.aizheliwxsp.model;

/**
 * 一天的流量记录：当天首次记录时的计数（init*）和当天已用的流量
 */
public class Data {

    /**
     * Null until stored; after an insert, DataDao writes the new row id here.
     */
    private Long id;
    private long time;
    private long initWifiData;
    private long initMobileData;
    private long wifiData;
    private long mobileData;

    public Data() {
    }

    public Data(Long id, long time, long initWifiData, long initMobileData, long wifiData, long mobileData) {
        this.id = id;
        this.time = time;
        this.initWifiData = initWifiData;
        this.initMobileData = initMobileData;
        this.wifiData = wifiData;
        this.mobileData = mobileData;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getInitWifiData() {
        return initWifiData;
    }

    public void setInitWifiData(long initWifiData) {
        this.initWifiData = initWifiData;
    }

    public long getInitMobileData() {
        return initMobileData;
    }

    public void setInitMobileData(long initMobileData) {
        this.initMobileData = initMobileData;
    }

    public long getWifiData() {
        return wifiData;
    }

    public void setWifiData(long wifiData) {
        this.wifiData = wifiData;
    }

    public long getMobileData() {
        return mobileData;
    }

    public void setMobileData(long mobileData) {
        this.mobileData = mobileData;
    }
}
