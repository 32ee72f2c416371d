// Stand-in for the AMap search SDK: a drive route answer; the taxi cost follows Beijing's fare (13 yuan for 3 km, then 2.3 yuan/km).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.Collections;
import java.util.List;

public class DriveRouteResult {
    private final LatLonPoint start;
    private final LatLonPoint target;
    private final List<DrivePath> paths;

    DriveRouteResult(LatLonPoint start, LatLonPoint target, DrivePath path) {
        this.start = start;
        this.target = target;
        this.paths = Collections.singletonList(path);
    }

    public List<DrivePath> getPaths() {
        return paths;
    }

    public LatLonPoint getStartPos() {
        return start;
    }

    public LatLonPoint getTargetPos() {
        return target;
    }

    public float getTaxiCost() {
        return 13 + Math.max(0, paths.get(0).getDistance() / 1000 - 3) * 2.3f;
    }
}
