/*
 * Implements the AMap location callback with an empty body, so any result delivered to it is
 * ignored.
 */
package com.ctrip.pioneer.common.app.location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

public class MyLocationListener implements AMapLocationListener {

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

    }
}
