// Stand-in for the Baidu map SDK (a native renderer, not served here): called members only.
package com.baidu.mapapi.map;

public class BaiduMap {

    private final MapView mapView;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapView.centreOn(update.target);
    }
}
