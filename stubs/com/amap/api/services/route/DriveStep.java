// Stand-in for the AMap search SDK: one step of a drive path, a polyline of points.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.Arrays;
import java.util.List;

public class DriveStep {
    private final List<LatLonPoint> polyline;

    DriveStep(LatLonPoint... points) {
        polyline = Arrays.asList(points);
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
