// Stand-in for the Baidu map SDK (a native renderer, not served here): called members only.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    /** The stand-in's map view needs no engine, so there is nothing to set up. */
    public static void initialize(Context context) {
    }
}
