package service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

/** 行程中定位: 每次定位后规划到终点的驾车路线, 结果交给 OnRouteListener */
public class LocationService extends Service implements AMapLocationListener, RouteSearch.OnRouteSearchListener {
	private MyBinder binder = new MyBinder();
	private OnRouteListener onRouteListener;
	private AMapLocationClient locationClient;
	private RouteSearch routeSearch;
	/**
	 * The destination, set in onBind. Searches run from each fix to this point.
	 */
	private LatLonPoint end;

	public interface OnRouteListener {
		void onRoute(DriveRouteResult result);
	}

	public class MyBinder extends Binder {
		// 开始定位
		public void startDownload() {
			// The route search must exist before the first fix. It is created here, just before
			// location starts.
			routeSearch = new RouteSearch(LocationService.this);
			routeSearch.setRouteSearchListener(LocationService.this);
			if (locationClient != null)
				locationClient.onDestroy();// 再次开始时先销毁上一个
			locationClient = new AMapLocationClient(LocationService.this);
			locationClient.setLocationListener(LocationService.this);
			locationClient.startLocation();
		}

		public LocationService getService() {
			return LocationService.this;
		}
	}

	/**
	 * Missing extras default to 0.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		// UserStartTravelActivity 把纬度放在 "des_longitude"、经度放在 "des_latitude"
		end = new LatLonPoint(intent.getDoubleExtra("des_longitude", 0), intent.getDoubleExtra("des_latitude", 0));
		return binder;
	}

	public void setOnRouteListener(OnRouteListener listener) {
		onRouteListener = listener;
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Every fix starts a new drive search, so the listener receives one result per fix.
		LatLonPoint start = new LatLonPoint(location.getLatitude(), location.getLongitude());
		routeSearch.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(new RouteSearch.FromAndTo(start, end), 0, null, null, ""));
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		// Passes on the result without checking rCode. The listener may receive a failed or null
		// result.
		if (onRouteListener != null)
			onRouteListener.onRoute(result);
	}

	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
	}

	@Override
	public void onRideRouteSearched(RideRouteResult result, int rCode) {
	}

	@Override
	public void onDestroy() {
		// Location is stopped before the client is released.
		if (locationClient != null) {
			locationClient.stopLocation();
			locationClient.onDestroy();
		}
		super.onDestroy();
	}
}
