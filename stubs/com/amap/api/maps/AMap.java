// Stand-in for the AMap 3D map SDK: keeps the camera, the my-location layer and the listeners the app sets; nothing is drawn.
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;

public final class AMap {
    public static final int LOCATION_TYPE_LOCATE = 1;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    // 未定位时地图的默认中心(天安门), 缩放级别 10
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private boolean cameraPending;
    private OnCameraChangeListener cameraListener;
    private LocationSource locationSource;
    private boolean locating;
    private int myLocationType = LOCATION_TYPE_LOCATE;
    private Location myLocation;

    // 定位源把位置交给定位图层: 第一次(或非 LOCATE 模式每次)把地图移到该位置
    private final LocationSource.OnLocationChangedListener myLocationLayer = new LocationSource.OnLocationChangedListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (myLocation == null || myLocationType != LOCATION_TYPE_LOCATE)
                setCamera(new CameraPosition(new LatLng(location.getLatitude(), location.getLongitude()),
                        camera.zoom, camera.tilt, camera.bearing));
            myLocation = location;
        }
    };

    AMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    // 打开定位图层时激活定位源, 关闭时停用
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled && !locating && locationSource != null) {
            locating = true;
            locationSource.activate(myLocationLayer);
        } else if (!enabled && locating) {
            locating = false;
            locationSource.deactivate();
        }
    }

    public void setMyLocationType(int type) {
        myLocationType = type;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        setCamera(update.change.apply(camera));
    }

    // 镜头有变化时, 在主线程稍后通知一次(从不同步回调, 否则 onCameraChangeFinish -> moveCamera 会递归)
    private void setCamera(CameraPosition next) {
        if (next.equals(camera))
            return;
        camera = next;
        if (cameraPending)
            return;
        cameraPending = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                cameraPending = false;
                if (cameraListener != null) {
                    cameraListener.onCameraChange(camera);
                    cameraListener.onCameraChangeFinish(camera);
                }
            }
        });
    }

    void destroy() {
        setMyLocationEnabled(false);
        cameraListener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
