package pub;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import net.quanorel.user.R;

import java.util.ArrayList;
import java.util.List;

/** 在2D地图上画驾车路线, 起终点标记, 并缩放到整条路线 */
public class DriveRouteOverLay {
	private final AMap aMap;
	private final List<LatLng> points = new ArrayList<LatLng>();
	private Polyline polyline;
	private Marker startMarker, endMarker;

	public DriveRouteOverLay(Context context, AMap aMap, DrivePath path, LatLonPoint start, LatLonPoint end) {
		this.aMap = aMap;
		points.add(toLatLng(start));
		for (DriveStep step : path.getSteps())
			for (LatLonPoint p : step.getPolyline())
				points.add(toLatLng(p));
		points.add(toLatLng(end));
	}

	private static LatLng toLatLng(LatLonPoint p) {
		return new LatLng(p.getLatitude(), p.getLongitude());
	}

	public void addToMap() {
		PolylineOptions options = new PolylineOptions().color(Color.parseColor("#4F94CD")).width(12);
		for (LatLng p : points)
			options.add(p);
		polyline = aMap.addPolyline(options);
		startMarker = aMap.addMarker(new MarkerOptions().position(points.get(0))
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.local_img)));
		endMarker = aMap.addMarker(new MarkerOptions().position(points.get(points.size() - 1))
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.lan_tuding)));
	}

	public void removeFromMap() {
		if (polyline != null)
			polyline.remove();
		if (startMarker != null)
			startMarker.remove();
		if (endMarker != null)
			endMarker.remove();
	}

	public void zoomToSpan() {
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (LatLng p : points)
			builder.include(p);
		aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
	}
}
