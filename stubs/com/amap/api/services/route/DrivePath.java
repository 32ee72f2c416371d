// Stand-in for the AMap search SDK: one drive path (metres, seconds, steps).
package com.amap.api.services.route;

import java.util.Collections;
import java.util.List;

public class DrivePath {
    private final float distance;
    private final long duration;
    private final List<DriveStep> steps;

    DrivePath(float distance, long duration, DriveStep step) {
        this.distance = distance;
        this.duration = duration;
        // A path built here always holds exactly one step, while an AMap drive path can hold many.
        this.steps = Collections.singletonList(step);
    }

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }

    public List<DriveStep> getSteps() {
        return steps;
    }
}
