// Stand-in for the Baidu map SDK (a native renderer, not served here): called members only.
// A plain view that shows, as text, the point the map is centred on ("latitude, longitude").
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

public class MapView extends TextView {

    private final BaiduMap map = new BaiduMap(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public BaiduMap getMap() {
        return map;
    }

    void centreOn(LatLng target) {
        setText(target.latitude + ", " + target.longitude);
    }
}
