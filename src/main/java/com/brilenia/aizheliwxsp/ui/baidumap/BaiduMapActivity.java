/*
 * Centres a map on the device's position. onCreate sets up the map view and the back button, then
 * starts a location client with GPS enabled and bd09ll coordinates. The first non-null location
 * moves the map centre there and stops the client, so the map is centred once and does not follow
 * the user. onDestroy also stops the client, which covers the case where no fix ever arrived.
 */
package com.brilenia.aizheliwxsp.ui.baidumap;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.brilenia.aizheliwxsp.R;

/**
 * 热点地图：以当前位置为中心显示百度地图
 */
public class BaiduMapActivity extends Activity {

    MapView mMapView;
    BaiduMap mBaiduMap;
    LocationClient mLocationClient;

    BDLocationListener mLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null location means no fix yet; the client keeps running and the listener waits
            // for the next callback.
            if (location != null) {
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
                // Stopping after the first fix ends further updates, so later movement does not
                // recentre the map.
                mLocationClient.stop();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidu_map);
        mMapView = (MapView) findViewById(R.id.map_view);
        mBaiduMap = mMapView.getMap();
        findViewById(R.id.map_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Uses the application context, so the client does not keep a reference to this activity.
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(mLocationListener);
        LocationClientOption option = new LocationClientOption();
        // bd09ll: the location is returned as latitude and longitude in the bd09 coordinate
        // system.
        option.setCoorType("bd09ll");
        option.setOpenGps(true);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    @Override
    protected void onDestroy() {
        mLocationClient.stop();
        super.onDestroy();
    }
}
