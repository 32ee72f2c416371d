/*
 * Shows a carpool passenger's current order: it fetches the order, fills in the driver's details
 * and star rating, and draws the driving route from departure to destination. The order request
 * starts in initModule, and success then drives everything else: it picks the screen state from
 * the order status, stores the order id and calls initMap, which stores the coordinates, starts
 * the asynchronous route search and configures the map. The route search callback redraws the
 * route and writes the remaining time and distance. Pressing the post button sends the get-on
 * confirmation, whose reply switches the screen to the in-trip layout. A side drawer gives
 * navigation to the profile, journeys, wallet, messages, recommendations and settings.
 */
package net.quanorel.user.person;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.IBinder;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import bean.UserCurrentOrderBean;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.navdrawer.SimpleSideDrawer;
import com.style.Mdialog;
import com.tools.UsualTools;
import com.tools.ViewTools;
import com.view.circularimg.CircularImage;

import connect.OrderConnect;
import connect.PersonConnect;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import net.quanorel.user.R;

import org.json.JSONException;
import org.json.JSONObject;

import pub.DriveRouteOverLay;
import pub.MHttpUtils;
import pub.Mconfig;
import pub.MyActivity;
import pub.MyDialog;
import pub.StarManager;

import service.LocationService;

import utils.DateUtils;
import utils.L;
import utils.LoadingDialog;

public class UserStartTravelActivity extends MyActivity implements MHttpUtils.HttpCallback, AMapLocationListener,
        LocationListener {
	/**
	 * Avatar in the side drawer's header; it is looked up by id in initNav instead of being bound
	 * by ButterKnife, because it lives in the drawer layout.
	 */
	private CircularImage headImg;
    @Bind(R.id.iv_avater)
    CircularImage iv_avater;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_car_number)
    TextView tv_car_number;
    @Bind(R.id.tv_left_time)
    TextView tv_left_time;
    @Bind(R.id.tv_length)
    TextView tv_length;
    @Bind(R.id.tv_time)
    TextView tv_time;
    @Bind(R.id.map)
    MapView mapView;
    @Bind(R.id.post_btn)
    Button btn_post;
    @Bind(R.id.ll_start_detail)
    LinearLayout ll_start_detail;
    /**
     * Draws the driver's rating as star views inside star_layout.
     */
    private StarManager manager;
    /**
     * Parsed reply of the current-order request; it stays null until success handles SFC_CURRENT,
     * which is why the phone click checks it.
     */
    private UserCurrentOrderBean userCurrentOrderBean;
    /**
     * Id of the current order, taken from the order reply and sent with the get-on request.
     */
    private String order_id;
    private SimpleSideDrawer mNav;
    private LoadingDialog mDialog;
    private AMap aMap;
    /**
     * Set in onCreateView and cleared in onDestroy only while it still points at this activity.
     */
    public static UserStartTravelActivity instance;

    /**
     * Route mode passed unchanged into every DriveRouteQuery.
     */
    private int drivingMode = 0;// 驾车模式

    private LatLonPoint mStartLatlng = null;// 起点
    private LatLonPoint mEndLatlng = null;// 终点
    private RouteSearch routeSearch;
    private MyDialog cancelCarDialog = new MyDialog();
    private LoadingDialog mDialog_cancel_car;
    /**
     * Most recent successful drive search result; its first path is the one drawn.
     */
    private DriveRouteResult driveRouteResult;// 驾车模式查询结果

    /**
     * Coordinates of departure and destination; initMap fills them from the order, and
     * onLocationChanged overwrites the departure pair with each location fix.
     */
    private double dep_latitude;
    private double dep_longitude;
    private double des_latitude;
    private double des_longitude;
    private int totalTime = 0;
    private boolean isFirst = true;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_start_travel);
        ButterKnife.bind(this);
        // Registering here pairs with the unregister in onDestroy, so onEventMainThread receives
        // String events for the whole lifetime of the activity.
        instance = this;
        EventBus.getDefault().register(this);
        // The MapView must receive onCreate before getMap is called in initMap, and the other
        // lifecycle calls are forwarded in onResume, onPause, onDestroy and onSaveInstanceState.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
    }

    /**
     * Receives the LocationService binder once bindService connects, starts its work with
     * startDownload, and registers a route listener that only logs the result.
     */
    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            myBinder = (LocationService.MyBinder) service;
            myBinder.startDownload();
            locationService = myBinder.getService();
            locationService.setOnRouteListener(new LocationService.OnRouteListener() {

                @Override
                public void onRoute(DriveRouteResult mDriveRouteResult) {
                    Log.i("dali", "DriveRouteResult");
                }
            });

        }
    };
    private LocationService.MyBinder myBinder;
    private LocationService locationService;

    /**
     * EventBus calls this on the main thread for each posted String; the string "finish" closes
     * the screen, and any other value is ignored.
     */
    public void onEventMainThread(String event) {

        if (event.equals("finish")) {
            finish();
        }
    }

    /**
     * Binds to LocationService with the destination coordinates as extras; BIND_AUTO_CREATE
     * creates the service if it is not running, and the binder arrives in connection.
     */
    private void startLocationService() {
        Log.i("dali", "startLocationService");
        Intent regIntent = new Intent(UserStartTravelActivity.this, LocationService.class);
        regIntent.putExtra("des_longitude", des_longitude);
        regIntent.putExtra("des_latitude", des_latitude);
        bindService(regIntent, connection, UserStartTravelActivity.this.BIND_AUTO_CREATE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);// 此方法必须重写
    }

    @Override
    public void initModule() {
        // Shows a non-cancelable loading dialog and asks for the current order; success or fail
        // dismisses the dialog, and success builds the rest of the screen.
        setBackBtn(R.drawable.header, R.drawable.header, this);
        setMyTitle("等待开始");
        manager = new StarManager();
        mDialog = new LoadingDialog(UserStartTravelActivity.this, "获取当前订单中...");
        mDialog.setCancelable(false);
        mDialog.show();
        OrderConnect.userCurrentOrder(this, this);
        initNav();
    }

    private void initMap() {
        // The order's latitude is stored in the field named dep_longitude and its longitude in
        // dep_latitude, and the same swap is used for the destination; every LatLng and
        // LatLonPoint built from these fields passes them in that order, so latitude comes first.
        dep_longitude = userCurrentOrderBean.getData().getDep_latitude();
        dep_latitude = userCurrentOrderBean.getData().getDep_longitude();
        des_longitude = userCurrentOrderBean.getData().getDes_latitude();
        des_latitude = userCurrentOrderBean.getData().getDes_longitude();
        Log.i("dali", dep_longitude + "," + dep_latitude + "," + des_longitude + "," + des_latitude);
        // Only starts the asynchronous search, so the map is fetched and configured below before
        // the callback can use aMap.
        initMapRoute();

        if (aMap == null) {
            aMap = mapView.getMap();

        }
        UiSettings settings = aMap.getUiSettings();
        settings.setZoomControlsEnabled(false);// 去掉地图上的缩放按钮
        settings.setMyLocationButtonEnabled(false);// 去掉定位按钮;
        // Initial zoom only; a successful route search calls zoomToSpan, which fits the camera to
        // the route instead.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
    }

    // 从到地点标记
    private void setfromandtoMarker() {
        // Drops the departure and destination pins; the route callback's aMap.clear later removes
        // these pins as well, and the route overlay then draws its own start and end points.
        aMap.addMarker(new MarkerOptions().position(new LatLng(dep_longitude, dep_latitude))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.local_img)));
        aMap.addMarker(new MarkerOptions().position(new LatLng(des_longitude, des_latitude))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.lan_tuding)));
    }
    //声明AMapLocationClient类对象
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;

    /**
     * Requests a high-accuracy fix every 5000 ms, and each fix is delivered to
     * onLocationChanged(AMapLocation).
     */
    private void initLocation() {

        mlocationClient = new AMapLocationClient(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置为高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(5000);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);

        // 启动定位
        mlocationClient.startLocation();

    }

    /**
     * Creates the search client and its callback before the first query; startRouteSearch uses
     * routeSearch, so it must not run before this.
     */
    private void initMapRoute() {
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int rCode) {
            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult result, int rCode) {

                // Only a success code with at least one path redraws the map; every other code
                // shows a toast and leaves the previous drawing in place.
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (result != null && result.getPaths() != null
                            && result.getPaths().size() > 0) {
                        driveRouteResult = result;
                        DrivePath drivePath = driveRouteResult.getPaths()
                                .get(0);
                        aMap.clear();// 清理地图上的所有覆盖物
                        DriveRouteOverLay drivingRouteOverlay = new DriveRouteOverLay(
                                UserStartTravelActivity.this, aMap, drivePath,
                                driveRouteResult.getStartPos(),
                                driveRouteResult.getTargetPos());
                        // The overlay is newly built, so removeFromMap clears nothing of its own
                        // before addToMap draws the first path.
                        drivingRouteOverlay.removeFromMap();
                        drivingRouteOverlay.addToMap();
                        drivingRouteOverlay.zoomToSpan();
                        //设置距离
                        int dis = (int) drivePath.getDistance();
                        // A distance or duration of 0 leaves the labels as they were.
                        if (dis != 0) {
                            String length = DateUtils.getFriendlyLength(dis);
                            //设置预计时间
                            int dur = (int) drivePath.getDuration();
                            if (dur != 0) {
                                // The duration is given in seconds and shown in whole minutes: 45
                                // s shows 1, 600 s shows 10, and 125 s shows 2 because integer
                                // division drops the remainder.
                                if (dur < 60) {
                                    dur = 1;
                                } else {
                                    dur = dur / 60;
                                }
                                tv_left_time.setText(dur + "");//剩余时间
                                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#F59E86"));
                                SpannableStringBuilder ssb = new SpannableStringBuilder("距离目的地" + length + "公里");
                                // The fixed prefix is five characters long, so the span starts at
                                // index 5 and colours exactly the characters of length.
                                ssb.setSpan(span, 5, length.length() + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                tv_time.setText(ssb);//距离目的地

                                // The distance already driven is always shown as 0 here; nothing
                                // in this class measures it.
                                String currentLength = "0";
                                ForegroundColorSpan spannable = new ForegroundColorSpan(Color.parseColor("#F59E86"));
                                SpannableStringBuilder currentSsb = new SpannableStringBuilder("当前已行驶" + currentLength + "公里");
                                currentSsb.setSpan(spannable, 5, currentLength.length() + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                L.i("dali", "距离:" + length + ",预计时间:" + dur);
                                tv_length.setText(currentSsb);//已行驶距离

                            }
                        }
                    } else {
                        Toast.makeText(UserStartTravelActivity.this, "对不起，没有搜索到相关数据！", Toast.LENGTH_SHORT).show();
                    }
                } else if (rCode == 27) {
                    Toast.makeText(UserStartTravelActivity.this, "搜索失败,请检查网络连接！！", Toast.LENGTH_SHORT).show();
                } else if (rCode == 32) {
                    Toast.makeText(UserStartTravelActivity.this, "key验证无效！", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(UserStartTravelActivity.this, "未知错误，请稍后重试!错误码为" + rCode, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int rCode) {
            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int rCode) {
            }
        });

        startRouteSearch();

    }

    /**
     * Rebuilds both endpoints from the current coordinate fields on each call, so after a location
     * fix the route starts from the new position.
     */
    private void startRouteSearch() {
        mStartLatlng = new LatLonPoint(dep_longitude, dep_latitude);
        mEndLatlng = new LatLonPoint(des_longitude, des_latitude);
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                mStartLatlng, mEndLatlng);

        final RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
                fromAndTo, drivingMode,
                null, null, "");
        routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询

    }

    private void stopLocation() {
        // mlocationClient exists only after initLocation has run, so onDestroy can reach here
        // while it is still null.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
        }

    }

    @Override
    public void initData() {

    }

    @Override
    public void setSpecialListener() {

    }

    private void initNav() {
        // The title-back button opens the drawer instead of going back; see the title_back_btn
        // case in onClick.
        setBackBtn(R.drawable.header, R.drawable.header, this);
        mNav = new SimpleSideDrawer(this);
        mNav.setLeftBehindContentView(R.layout.layout_nav);
        ViewTools.setImageViewListener(mNav, R.id.setting_img, this);
        headImg = (CircularImage) this.findViewById(R.id.my_head_img);
        LinearLayout ll_my_journey = (LinearLayout) this.findViewById(R.id.ll_my_journey);
        LinearLayout ll_my_wallet = (LinearLayout) this.findViewById(R.id.ll_my_wallet);
        LinearLayout ll_msg_center = (LinearLayout) this.findViewById(R.id.ll_msg_center);
        LinearLayout ll_recommended_prize = (LinearLayout) this.findViewById(R.id.ll_recommended_prize);
        ll_my_journey.setOnClickListener(this);
        ll_my_wallet.setOnClickListener(this);
        ll_msg_center.setOnClickListener(this);
        ll_recommended_prize.setOnClickListener(this);
        headImg.setOnClickListener(this);
        // The drawer shows the stored avatar and nickname only when a nickname has been saved.
        if (!Mconfig.NICKNAME.equals("")) {
            Glide.with(this).load(Mconfig.AVATAR).placeholder(R.drawable.header_white).into(headImg);
            ViewTools.setStringToTextView(mNav, R.id.name_text, Mconfig.NICKNAME);

        }
    }

    @Override
    @OnClick({R.id.title_back_btn, R.id.post_btn, R.id.iv_phone})
    public void onClick(View v) {
        // Only the three ids in @OnClick are bound by ButterKnife; the other cases are reached
        // through the listeners that initNav sets on the drawer views.
        switch (v.getId()) {
            case R.id.title_back_btn://切换侧边栏
                mNav.toggleLeftDrawer();
                break;
            case R.id.post_btn:
                // The label reads "confirming" until the reply; success or fail sets it back to
                // the confirm text unless the confirmation succeeded.
                btn_post.setText("正在确认上车...");
                PersonConnect.userGetOn(this, order_id, this);
                break;
            case R.id.iv_phone:
                if (userCurrentOrderBean != null) {
                    Mdialog.showPhoneDialog(this, userCurrentOrderBean.getData().getTel() + "");
                    break;
                }
                // Without an order there is no number to call, and this return also skips
                // super.onClick.
                return;
            case R.id.my_head_img:
                UsualTools.jumpActivityForResult(this, ImfActivity.class, 12);
                break;
            case R.id.ll_my_journey:
                UsualTools.jumpActivityForResult(this, MyTravelActivity.class, 11);
                break;
            case R.id.ll_my_wallet:
                UsualTools.jumpActivity(this, MyWalletActivity.class);
                break;
            case R.id.ll_msg_center:
                UsualTools.jumpActivity(this, MessageActivity.class);
                break;
            case R.id.ll_recommended_prize:
                UsualTools.jumpActivity(this, RecommendActivity.class);
                break;
            case R.id.setting_img://设置
                UsualTools.jumpActivityForResult(this, SettingActivity.class, 1);
                break;
        }
        super.onClick(v);
    }

    @Override
    public void success(int requestCode, String result) {
        // Both dialogs are dismissed on every reply, whichever request it belongs to.
        if (mDialog != null) mDialog.dismiss();
        if (mDialog_cancel_car != null) mDialog_cancel_car.dismiss();
        switch (requestCode) {
            case OrderConnect.SFC_CURRENT:
                Log.i("dali", "顺风车乘客当前订单:" + result);
                userCurrentOrderBean = new Gson().fromJson(result, UserCurrentOrderBean.class);
                Toast.makeText(this, "" + userCurrentOrderBean.getMsg(), Toast.LENGTH_SHORT).show();
                // Status 6 (waiting for the passenger) shows the confirm button, and status 10 (in
                // trip) shows the trip details; any other status leaves the layout unchanged.
                if (userCurrentOrderBean.isCode()) {
                    int order_state = userCurrentOrderBean.getData().getStatus();
                    switch (order_state) {
                        case 6://等待乘客上车
                            setMyTitle("等待开始");
                            btn_post.setVisibility(View.VISIBLE);
                            ll_start_detail.setVisibility(View.GONE);
                            btn_post.setText("确认上车");
                            break;
                        case 10://行程中
                            setMyTitle("行程开始");
                            btn_post.setVisibility(View.GONE);
                            ll_start_detail.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }


                    btn_post.setClickable(true);
                    order_id = userCurrentOrderBean.getData().getId();
                    Glide.with(this).load("" + userCurrentOrderBean.getData().getAvatar()).placeholder(R.drawable.driver).into(iv_avater);
                    tv_name.setText("" + userCurrentOrderBean.getData().getRealname());//司机姓名
                    tv_car_number.setText(userCurrentOrderBean.getData().getNumber());//司机车牌号
                    //显示评星

                    double level_star = Double.parseDouble(userCurrentOrderBean.getData().getLevel_star());
                    // The rating is rounded to the nearest whole star: "4.4" gives 4 and "4.5"
                    // gives 5.
                    int avg_star = (int) Math.round(level_star);
                    manager.addStar(
                            UserStartTravelActivity.this,
                            (LinearLayout) this.findViewById(R.id.star_layout), avg_star, new ArrayList<>(),
                            null, false);

                    // Must run after the bean is stored, since initMap reads its coordinates, and
                    // before the markers, which need aMap.
                    initMap();
                    setfromandtoMarker();

                }

                break;

            case PersonConnect.USER_GET_ON://确认上车
                Log.i("dali", "顺风车乘客确认上车:" + result);
                try {
                    JSONObject jsoj = new JSONObject(result);
                    // The reply's boolean "code" decides the outcome: true switches to the in-trip
                    // layout, false restores the button and shows the server message, and a reply
                    // that is not valid JSON also restores the button.
                    boolean code = jsoj.getBoolean("code");
                    if (code) {
                        setMyTitle("行程开始");
                        btn_post.setVisibility(View.GONE);
                        ll_start_detail.setVisibility(View.VISIBLE);
                    } else {
                        btn_post.setText("确认上车");
                        showMsg(jsoj);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    btn_post.setText("确认上车");
                    UsualTools.showNetErrorToast(getApplicationContext());
                }
                break;
        }
    }

    @Override
    public void fail(int requestCode, int errorNo, Throwable error, String result) {
        UsualTools.showNetErrorToast(getApplicationContext());
        if (mDialog != null) mDialog.dismiss();
        if (mDialog_cancel_car != null) mDialog_cancel_car.dismiss();
        // Only the get-on request changed the button label, so only its failure restores it.
        if (requestCode == PersonConnect.USER_GET_ON) btn_post.setText("确认上车");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back always closes the screen, and the event is reported as not handled.
            finish();
            return false;
        } else
            return super.onKeyDown(keyCode, event);
    }


    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();

    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();

    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        EventBus.getDefault().unregister(this);
        stopLocation();
        // The guard keeps an older instance being destroyed from clearing the reference held by a
        // newer one.
        if (instance == this) instance = null;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            Log.i("dali", "onLocationChanged");
            dep_latitude = amapLocation.getLatitude();
            dep_longitude = amapLocation.getLongitude();
            // Each fix re-runs the route search, so the remaining time and distance are refreshed
            // on every location update.
            startRouteSearch();
        }
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
}
