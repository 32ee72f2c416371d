// Stand-in for the AMap location SDK (a GPS / network locator that can't run here): startLocation delivers, on the
// main looper, one fix at the position set by the system property amap.location ("lat,lng"; default Tian'anmen), city 北京市.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.StandIn;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            LatLonPoint p = StandIn.here();
            AMapLocation location = new AMapLocation("lbs");
            location.setLatitude(p.getLatitude());
            location.setLongitude(p.getLongitude());
            location.setTime(System.currentTimeMillis());
            location.poiName = StandIn.street(p);
            location.address = StandIn.address(p);
            location.city = location.province = StandIn.CITY;
            location.cityCode = StandIn.CITY_CODE;
            if (listener != null)
                listener.onLocationChanged(location);
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Calling again before the queued location runs still gives one location; the real client
     * keeps reporting at its interval until stopped.
     */
    public void startLocation() {
        handler.removeCallbacks(fix);
        handler.post(fix);
    }

    public void stopLocation() {
        handler.removeCallbacks(fix);
    }

    public void onDestroy() {
        handler.removeCallbacks(fix);
        listener = null;
    }
}
