// Stand-in for the AMap search SDK: a reverse-geocoding request for a point.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    final LatLonPoint point;

    /**
     * The radius and latLonType are dropped in this stub, while AMap's query keeps both and
     * returns them from getters.
     */
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }
}
