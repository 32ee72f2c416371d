package pub.requestFee;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

import java.util.ArrayList;
import java.util.List;

/** 起点到终点的驾车路线估算(费用、公里、分钟), 结果通知监听者 */
public class RouteTask implements RouteSearch.OnRouteSearchListener {
	/**
	 * Lazily created, shared route estimator. Only the first caller's context reaches RouteSearch.
	 */
	private static RouteTask instance;
	private final RouteSearch routeSearch;
	/**
	 * The singleton holds every added listener until it is removed.
	 */
	private final List<OnRouteCalculateListener> listeners = new ArrayList<OnRouteCalculateListener>();
	private PositionEntity startPoint, endPoint;

	public interface OnRouteCalculateListener {
		void onRouteCalculate(float cost, float distance, int duration, float otherFee);
	}

	public static RouteTask getInstance(Context context) {
		if (instance == null)
			instance = new RouteTask(context);
		return instance;
	}

	private RouteTask(Context context) {
		routeSearch = new RouteSearch(context);
		routeSearch.setRouteSearchListener(this);
	}

	public void addRouteCalculateListener(OnRouteCalculateListener listener) {
		listeners.add(listener);
	}

	public void removeRouteCalculateListener(OnRouteCalculateListener listener) {
		listeners.remove(listener);
	}

	public PositionEntity getStartPoint() {
		return startPoint;
	}

	public void setStartPoint(PositionEntity startPoint) {
		this.startPoint = startPoint;
	}

	public void setEndPoint(PositionEntity endPoint) {
		this.endPoint = endPoint;
	}

	public void search() {
		// Does nothing until both points are set, so no callback fires.
		if (startPoint == null || endPoint == null)
			return;
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
				new LatLonPoint(startPoint.latitue, startPoint.longitude),
				new LatLonPoint(endPoint.latitue, endPoint.longitude));
		// Drive mode 0, with no waypoints or avoid areas.
		routeSearch.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, ""));
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		// On a failed search or no path, listeners are not notified.
		if (rCode != AMapException.CODE_AMAP_SUCCESS || result == null || result.getPaths() == null || result.getPaths().isEmpty())
			return;
		DrivePath path = result.getPaths().get(0);
		// Meters to kilometres. For example, 12500 m gives 12.5.
		float distance = path.getDistance() / 1000f;// 公里
		// Seconds to whole minutes, truncated. For example, 150 s gives 2.
		int duration = (int) (path.getDuration() / 60);// 分钟
		for (OnRouteCalculateListener listener : listeners)
			listener.onRouteCalculate(result.getTaxiCost(), distance, duration, 0);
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
}
