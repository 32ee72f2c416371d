// Stand-in for the AMap 2D map SDK: the camera changes the app asks for.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;

public final class CameraUpdateFactory {
    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate(p -> new CameraPosition(p.target, zoom, p.tilt, p.bearing));
    }

    // 镜头移到范围中心, 缩放到刚好容下范围(不计屏幕尺寸与 padding, 最大 19 级)
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, int padding) {
        final LatLng sw = bounds.southwest, ne = bounds.northeast;
        final double span = Math.max(Math.max(ne.latitude - sw.latitude, ne.longitude - sw.longitude), 1e-6);
        return new CameraUpdate(p -> new CameraPosition(
                new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2),
                (float) Math.min(19, Math.floor(Math.log(360 / span) / Math.log(2))), p.tilt, p.bearing));
    }
}
