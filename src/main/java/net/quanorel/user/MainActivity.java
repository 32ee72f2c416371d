/*
 * Main map screen of a ride-hailing and carpool client: it tracks the device location, lets the
 * user set pickup and destination by panning the map or through an address picker, requests fare
 * estimates, and places, watches, tips and cancels orders. It also switches the user into a driver
 * role that publishes carpool trips. The location client, camera callbacks, reverse geocoding and
 * POI search feed the shared fields mLat/mLng (pickup), endLat/endLng (destination), city/cityCode
 * and list. Text watchers and checkboxes turn those fields into estimate requests. Every HTTP
 * reply lands in success or fail, keyed by a request tag, and the server's order status picks one
 * of the setTo…Step layouts; push receivers and EventBus events only trigger a fresh current-order
 * query.
 */
package net.quanorel.user;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import bean.DriverArravilPushEvent;
import bean.DriverConfirmOrderEvet;
import bean.DriverCurrentOrderBean;
import bean.DriverSendOrder;
import bean.KCReceiveOrderEvent;
import bean.RideRoleSwitchBean;
import bean.UserCurrentOrderBean;
import bean.UserNoPayOrderEvent;
import bean.WycDriverCancelOrderEvent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.google.gson.Gson;
import com.navdrawer.SimpleSideDrawer;
import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.style.Mdialog;
import com.tools.MJsonUtil;
import com.tools.PictureUtil;
import com.tools.UsualTools;
import com.tools.ViewTools;
import com.view.circularimg.CircularImage;

import connect.DriverConnect;
import connect.OrderConnect;
import connect.PersonConnect;
import connect.SystemConnect;

import de.greenrobot.event.EventBus;

import entity.MapEntity;
import entity.Province;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import net.quanorel.user.driver.DriverCurrentOrderActivity;
import net.quanorel.user.driver.TobeDriverActivity;
import net.quanorel.user.evaluate.ComplainActivity;
import net.quanorel.user.evaluate.EvaluateActivity;
import net.quanorel.user.login.LoginActivity;
import net.quanorel.user.person.ImfActivity;
import net.quanorel.user.person.InputFriendInfoActivity;
import net.quanorel.user.person.MessageActivity;
import net.quanorel.user.person.MyTravelActivity;
import net.quanorel.user.person.MyWalletActivity;
import net.quanorel.user.person.RecommendActivity;
import net.quanorel.user.person.SettingActivity;
import net.quanorel.user.person.UserConfirmOrderActivity;
import net.quanorel.user.person.UserStartTravelActivity;
import net.quanorel.user.person.ValuationRuleActivity;
import net.quanorel.user.person.WaitingForOrderActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.MHttpUtils;
import pub.Mconfig;
import pub.MyActivity;
import pub.MyApplication;
import pub.MyDialog;
import pub.PrefUtils;
import pub.StarManager;
import pub.Utils;
import pub.requestFee.PositionEntity;
import pub.requestFee.RouteTask;

import utils.ChooseCountDialog;
import utils.ChooseTongChengDialog;
import utils.ChooseZuoWeiCountListDialog;
import utils.DateTimePickUtils;
import utils.DateUtils;
import utils.L;
import utils.LoadingDialog;
import utils.MyAlertDialog;
import utils.StatusUtils;
import utils.ToastUtils;

/**
 * Acts as its own location source, camera listener, geocode/POI/route listener and HTTP callback,
 * so every asynchronous result lands back in this one object and mutates the shared fields below.
 */
public class MainActivity extends MyActivity implements
        LocationSource, AMapLocationListener, AMap.OnCameraChangeListener,
        MHttpUtils.HttpCallback, GeocodeSearch.OnGeocodeSearchListener, RouteTask.OnRouteCalculateListener, RouteSearch.OnRouteSearchListener, PoiSearch.OnPoiSearchListener, LocationListener {
    /**
     * Map controller, obtained once in initModule; setMyLocalIcon, goTo and setSpecialListener all
     * dereference it, so initModule must have run first.
     */
    private AMap aMap;
    private MapView mapView;

    /**
     * Supplied by the map in activate and cleared in deactivate; onLocationChanged forwards each
     * fix to it so the map's own location marker moves.
     */
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Last settled camera centre; onRegeocodeSearched uses it as the centre of the 1000 m POI
     * search bound.
     */
    private LatLonPoint currentPoint;
    private PoiSearch poiSearch;
    /**
     * Most recent POI query; onPoiSearched compares each result's query with it and ignores any
     * reply that belongs to an older search.
     */
    private PoiSearch.Query query;
    /**
     * True while the user is setting the pickup, false while setting the destination; goTo,
     * onCameraChangeFinish, onRegeocodeSearched and setToFirstStep all branch on it to decide
     * which address and which coordinates to update.
     */
    private boolean isFirstMove = true;
    private GeocodeSearch geocoderSearch;
    private String province, formFirstAddress;
    private String firstName, city;
    /**
     * mLat/mLng hold the pickup and endLat/endLng the destination, or the camera centre while
     * panning; startLat/start_lng keep the first GPS fix so the locate button can return to it.
     * Zero means "not set yet" in every check below.
     */
    private double mLat, mLng, startLat, start_lng, endLat, endLng, locateLat, locateLng;
    /**
     * Nearby POIs around the last settled camera centre, rebuilt by onPoiSearched; its first entry
     * names the address in setToFirstStep and the whole list is handed to the address picker.
     */
    private ArrayList<MapEntity> list = new ArrayList<MapEntity>();
    private TextView end_text;
    private TextView tv_price;
    private LinearLayout ll_price;
    private Button btn_danqian_chejia;
    private TextView tv_yixingshi;
    private TextView tv_shengyu;
    /**
     * One-shot suppression flag: onActivityResult clears it before moving the camera, so the next
     * onCameraChangeFinish skips its own address handling; that handler sets it back to true every
     * time.
     */
    private boolean isSearch = true;

    //  视图控件
    private Button call_btn, btn_jiaqian;
    private ImageView main_dot, message_dot;  //推送消息小红点
    private TextView tv_time;
    private TextView tv_jiaqian;
    private ImageView iv_time;
    private ImageView iv_count;
    private TextView tv_count;
    private TextView tv_start_addr;

    private SimpleSideDrawer mNav;
    private RadioButton rb_user;

    /**
     * Prevents the tip dialog from opening twice; cleared when the dialog opens, restored by its
     * cancel button and by setToZeroStep.
     */
    private boolean isJiaXiaoFei = true;

    private MyDialog callCarDialog = new MyDialog();
    private MyDialog sfcDialog = new MyDialog();
    private MyDialog cancelDialog = new MyDialog();
    private StarManager manager = new StarManager();
    private MyAlertDialog aDialog;
    /**
     * True between onStart/onResume and onStop; jumpToPayActivity launches only while it is true,
     * so a pay screen is never started from the background.
     */
    private boolean isActivity = true;
    /**
     * While true, pressing the call button in status 0 opens the address picker instead of placing
     * an order; it becomes false once an address has been chosen or the camera has moved away.
     */
    private boolean isMyLocal = true;
    private LoadingDialog mDialog_call_car, mDialog_cancel_car, mDialog_xiaofei, mDialog_init;

    /**
     * Read only in onCameraChangeFinish, where RouteTask start and end points are updated only
     * when it is positive.
     */
    private int carType = 0;
    /**
     * Selected service: 1 for the ride-hail tab, 2 for the carpool tab; persisted under the
     * preference key "car_id" so the tab is restored in onCreateView.
     */
    private int car_id = 1;
    private String cityCode;
    private ImageView local_img;      //屏幕中心点的图标
    private RadioGroup rg_fenlei;
    private RadioButton rb_zhuan_che, rb_express_bus, rb_taxi, rb_daijia;
    private CheckBox cb_1, cb_2, cb_3, cb_4, cb_5;

    private EditText et_price;
    private double fee;
    private String total_amount;
    private LinearLayout ll_ride_share;
    private RelativeLayout rl_shenhe;

    private LinearLayout ll_nei_dialog;
    private RelativeLayout rl_tobe_chezhu;
    private NotifycationReceiver noti;

    private RadioGroup rg_driver_or_user;
    private int driver_or_user = 0;  // 0:乘客端；1:车主端
    private LinearLayout star_layout;
    private Handler handler1;
    private Timer timer1;
    private TimerTask task1;
    private RelativeLayout rl_d_or_u_bg;
    private RelativeLayout rl_second_person, rl_three_person, rl_four_person, rl_five_person, rl_first_person;
    private EditText et_sfc_1, et_sfc_2, et_sfc_3, et_sfc_4, et_sfc_5;
    private TextView tv_shangche_or_xiache;
    private RelativeLayout address_select_layout;
    private CircularImage headImg_little;
    private CircularImage headImg;
    private DatePicker datePicker;
    private TimePicker timePicker;
    private String order_type;
    private String order_id, driver_id, tel;  //订单编号, 司机ID,司机号码

    private String currentDate;
    /**
     * Route duration in seconds from onDriveRouteSearched, forced to 1 when under a minute, and
     * sent with the carpool order.
     */
    private int dur;              //预估时间
    private String friend_name = null, friend_tel = null;
    /**
     * Friendly route length from DateUtils.getFriendlyLength; sent with carpool estimates and
     * orders, so it holds the value of the latest drive-route search.
     */
    private String length;            //预估的路程(带单位)
    /**
     * Route duration in whole minutes, set only when the duration is at least 60 seconds.
     */
    private int shijian;
    /**
     * minute and second form the waiting clock shown by TimeHandler; they are restored from the
     * server in the CURRENT_ORDER reply and zeroed by each step reset.
     */
    private int minute = 0;
    private int second = 0;
    private int currentNumber = 0;
    /**
     * Number of drivers the order was pushed to, read from "notice" on order creation or "notify"
     * when restoring; TimeHandler shows it every tick.
     */
    private int carNumber;
    /**
     * Sent as the booking-mode argument of callCar; nothing in this class changes it from 0.
     */
    private int now_or_yuyue = 0;
    MessageReceiver mMessageReceiver;
    PowerManager powerManager = null;
    PowerManager.WakeLock wakeLock = null;
    private boolean isLogin;
    /**
     * task/timer/handler drive the once-per-second waiting clock: TimeTask runs on the Timer
     * thread and posts to TimeHandler on the main thread.
     */
    private TimeTask task;
    private TimeHandler handler;
    private Timer timer;
    /**
     * Server order status that selects the layout: 0 no order, 1 waiting for a driver, 2 driver on
     * the way, 3 or 4 trip running, 5 or 9 awaiting payment.
     */
    private int status;
    /**
     * When true, the next onStart re-queries current orders and then clears it; login,
     * back-to-home and onBackPressed set it again.
     */
    private boolean isControlCurrentOrder = true;
    /**
     * Becomes true once the push alias is registered, so onResume does not register again.
     */
    private boolean registed = false;
    /**
     * Set to 1 by the five-minute auto-cancel in TimeHandler; onStart then re-queries the
     * ride-hail order, and cancelCar resets it.
     */
    private int cancelStatus;
    /**
     * 1 after InputFriendInfoActivity returns, which makes the confirm dialog send friend_name and
     * friend_tel with the order; setToZeroStep sets it back to 0.
     */
    private int is_friend = 0;
    /**
     * Driver onboarding stage from the role-switch reply, dispatched by next_action(String).
     */
    private String next_action = "driver_register";
    /**
     * Seat count offered by the driver, from the role-switch reply, passed to the seat-count
     * dialog as its bound.
     */
    private int seating_num = 0;   //车主提供的座位数
    /**
     * Index of the checked tab in rg_fenlei; 0 is ride-hail, 1 is carpool. It decides whether a
     * GET_PRICE reply shows the price panel and whether onStepClick publishes a driver trip.
     */
    private int currentIndex = 0;

    /**
     * Driver cancelled an accepted ride-hail order: the screen returns to the no-order layout
     * before the notice is shown.
     */
    public void onEventMainThread(WycDriverCancelOrderEvent event) {
        setToZeroStep();
        MyDialog.showNoticeDialog(MainActivity.this, "很抱歉，司机临时变故,爽约了");
    }

    /**
     * A carpool order is unpaid: a "finish" string goes out on the bus first, then the waiting
     * screen opens in its unpaid mode with request code 19, whose result resets this screen.
     */
    public void onEventMainThread(UserNoPayOrderEvent event) {
        EventBus.getDefault().post("finish");
        Intent intent = new Intent();
        intent.putExtra("order_id", event.getOrder_id());
        intent.putExtra("isNoPay", true);
        intent.setClass(MainActivity.this, WaitingForOrderActivity.class);
        startActivityForResult(intent, 19);
    }

    /**
     * String events arrive here too; only "login" is acted on, re-arming the onStart order check
     * and reloading the profile, whose reply then queries the current order.
     */
    public void onEventMainThread(String event) {
        if (event.equals("login")) {
            isControlCurrentOrder = true;
            isLogin = true;
            PersonConnect.getPersonImf(this, this);
        }
    }

    /**
     * Driver accepted a carpool order: opens the confirmation screen and closes the waiting screen
     * through its static instance if one exists.
     */
    public void onEventMainThread(DriverConfirmOrderEvet event) {
        startActivity(new Intent(MainActivity.this, UserConfirmOrderActivity.class));
        if (WaitingForOrderActivity.instance != null)
            WaitingForOrderActivity.instance.finish();
    }

    /**
     * Driver arrived: opens the evaluation screen for that order and closes the in-trip screen
     * through its static instance if one exists.
     */
    public void onEventMainThread(DriverArravilPushEvent event) {
        Intent intent = new Intent(this, EvaluateActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("order_id", event.getOrder_id());
        intent.putExtras(bundle);
        startActivity(intent);
        if (UserStartTravelActivity.instance != null)
            UserStartTravelActivity.instance.finish();
    }

    //订单被抢事件
    public void onEventMainThread(KCReceiveOrderEvent event) {
        // Re-reads the ride-hail order so the CURRENT_ORDER reply can move the layout to the
        // driver-assigned step.
        OrderConnect.getCurrentOrder(this, MainActivity.this);
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        // Registration with EventBus must precede any posting of the events above; onDestroy
        // unregisters it.
        setContentView(R.layout.activity_main);
        EventBus.getDefault().register(this);
        mapView = (MapView) findViewById(R.id.map);
        // The MapView needs each lifecycle call forwarded: onCreate here, then onResume, onPause,
        // onSaveInstanceState and onDestroy further down.
        mapView.onCreate(savedInstanceState);
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
        rb_zhuan_che = (RadioButton) findViewById(R.id.rb_zhuan_che);
        rb_express_bus = (RadioButton) findViewById(R.id.rb_express_bus);
        rb_taxi = (RadioButton) findViewById(R.id.rb_taxi);
        rb_daijia = (RadioButton) findViewById(R.id.rb_daijia);
        btn_jiaqian = (Button) findViewById(R.id.btn_jiaqian);
        btn_jiaqian.setOnClickListener(this);

        tv_price = (TextView) findViewById(R.id.tv_price);
        local_img = (ImageView) findViewById(R.id.local_img);
        tv_shangche_or_xiache = (TextView) findViewById(R.id.tv_shangche_or_xiache);
        ll_price = (LinearLayout) findViewById(R.id.ll_price);

        findViewById(R.id.ll_tv).setOnClickListener(this);

        findViewById(R.id.ll_destination).setOnClickListener(this);

        ll_nei_dialog = (LinearLayout) findViewById(R.id.ll_nei_dialog);
//      展示出预估价格信息
        ll_price.setOnClickListener(this);

        btn_danqian_chejia = (Button) findViewById(R.id.btn_danqian_chejia);

        tv_yixingshi = (TextView) findViewById(R.id.tv_yixingshi);

        tv_shengyu = (TextView) findViewById(R.id.tv_shengyu);

        call_btn = (Button) findViewById(R.id.call_btn);
        main_dot = (ImageView) findViewById(R.id.main_dot);
        tv_start_addr = (TextView) findViewById(R.id.tv_start_addr);
        end_text = (TextView) findViewById(R.id.end_text);
        // One watcher instance serves the start, end, time and count views, so editing any of them
        // re-runs afterTextChanged and re-evaluates estimate and button state.
        myTextWatch myTextWatch = new myTextWatch();
        tv_start_addr.addTextChangedListener(myTextWatch);
        end_text.addTextChangedListener(myTextWatch);
        headImg_little = (CircularImage) findViewById(R.id.main_back_img);
        star_layout = (LinearLayout) findViewById(R.id.star_layout);
        rl_d_or_u_bg = (RelativeLayout) findViewById(R.id.rl_d_or_u_bg);
        rl_tobe_chezhu = (RelativeLayout) findViewById(R.id.rl_tobe_chezhu);
        rl_second_person = (RelativeLayout) findViewById(R.id.rl_second_person);
        rl_three_person = (RelativeLayout) findViewById(R.id.rl_three_person);
        rl_four_person = (RelativeLayout) findViewById(R.id.rl_four_person);
        rl_five_person = (RelativeLayout) findViewById(R.id.rl_five_person);
        rl_first_person = (RelativeLayout) findViewById(R.id.rl_first_person);
        ll_ride_share = (LinearLayout) findViewById(R.id.ll_ride_share);
        rl_shenhe = (RelativeLayout) findViewById(R.id.rl_shenhe);
        findViewById(R.id.ll_time).setOnClickListener(this);
        findViewById(R.id.ll_count).setOnClickListener(this);
        findViewById(R.id.btn_tobe_chezhu).setOnClickListener(this);
        findViewById(R.id.rl_lishi_tongcheng).setOnClickListener(this);
        findViewById(R.id.rl_valuation_rule).setOnClickListener(this);
        findViewById(R.id.tv_friend).setOnClickListener(this);
        iv_time = (ImageView) findViewById(R.id.iv_time);
        tv_time = (TextView) findViewById(R.id.tv_time);
        // Default departure time is now plus 30 minutes (1000 × 60 × 30 ms), formatted without a
        // year; order and estimate code later prepends the current year and "年" before parsing it.
        tv_time.setText(UsualTools.TimestampToDate((System.currentTimeMillis() + 1000 * 60 * 30) + "", "MM月dd日 HH:mm"));
        tv_jiaqian = (TextView) findViewById(R.id.tv_jiaqian);
        iv_count = (ImageView) findViewById(R.id.iv_count);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_time.addTextChangedListener(myTextWatch);
        tv_count.addTextChangedListener(myTextWatch);
        rg_driver_or_user = (RadioGroup) findViewById(R.id.rg_driver_or_user);
        rg_fenlei = (RadioGroup) findViewById(R.id.rg_fenlei);

        // Listeners are attached before the radio buttons are checked below, so those setChecked
        // calls already fire the role and tab handlers once during creation.
        rg_fenlei.setOnCheckedChangeListener(new myCheckChangeListener());

        rg_driver_or_user.setOnCheckedChangeListener(new myCheckChangeListener1());
        rb_user = (RadioButton) findViewById(R.id.rb_user);
        ((RadioButton) rg_driver_or_user.getChildAt(0)).setChecked(true);
        // Restores the last service tab from preferences; any stored value other than 1 selects
        // the carpool tab.
        if (PrefUtils.getInt(this, "car_id", 1) == 1) {
            ((RadioButton) rg_fenlei.getChildAt(0)).setChecked(true);
        } else {
            ((RadioButton) rg_fenlei.getChildAt(1)).setChecked(true);
        }

        et_sfc_1 = (EditText) findViewById(R.id.et_sfz1);
        et_sfc_1.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Allowed characters for the five ID-card fields; the DigitsKeyListener set after the
        // numeric input type decides which characters are accepted.
        String digists = "0123456789abcdefghigklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        et_sfc_1.setKeyListener(DigitsKeyListener.getInstance(digists));
        et_sfc_2 = (EditText) findViewById(R.id.et_sfz2);
        et_sfc_2.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_sfc_2.setKeyListener(DigitsKeyListener.getInstance(digists));
        et_sfc_3 = (EditText) findViewById(R.id.et_sfz3);
        et_sfc_3.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_sfc_3.setKeyListener(DigitsKeyListener.getInstance(digists));
        et_sfc_4 = (EditText) findViewById(R.id.et_sfz4);
        et_sfc_4.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_sfc_4.setKeyListener(DigitsKeyListener.getInstance(digists));
        et_sfc_5 = (EditText) findViewById(R.id.et_sfz5);
        et_sfc_5.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_sfc_5.setKeyListener(DigitsKeyListener.getInstance(digists));
        JPushInterface.init(getApplicationContext());
        registerMessageReceiver();
        registerNotiReceiver();
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // FULL_WAKE_LOCK keeps the screen on; onResume acquires it and onPause releases it, so the
        // two calls must stay paired.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
//      每分钟请求一次当前订单价格
        handler1 = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        getCurrentPrice();
                        break;
                }
                super.handleMessage(msg);
            }
        };

        cb_1 = (CheckBox) findViewById(R.id.cb_one);
        cb_2 = (CheckBox) findViewById(R.id.cb_two);
        cb_3 = (CheckBox) findViewById(R.id.cb_three);
        cb_4 = (CheckBox) findViewById(R.id.cb_four);
        cb_5 = (CheckBox) findViewById(R.id.cb_five);
        // Each child checkbox re-requests the carpool estimate, because children are counted
        // separately from adults.
        cb_1.setOnCheckedChangeListener(new CheckBoxWatch());
        cb_2.setOnCheckedChangeListener(new CheckBoxWatch());
        cb_3.setOnCheckedChangeListener(new CheckBoxWatch());
        cb_4.setOnCheckedChangeListener(new CheckBoxWatch());
        cb_5.setOnCheckedChangeListener(new CheckBoxWatch());

        initCheckVersion();
    }

    //检查版本更新
    private void initCheckVersion() {
        PgyUpdateManager.register(this, "user");
        UpdateManagerListener updateManagerListener = new UpdateManagerListener() {
            @Override
            public void onUpdateAvailable(final String result) {

                // 将新版本信息封装到AppBean中
                final AppBean appBean = getAppBeanFromString(result);

                new AlertDialog.Builder(MainActivity.this)
                        .setTitle("更新")
                        .setMessage("")
                        .setNegativeButton(
                                "确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        startDownloadTask(
                                                MainActivity.this,
                                                appBean.getDownloadURL());
                                    }
                                }).show();

            }

            @Override
            public void onNoUpdateAvailable() {
            }
        };
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    // 获取当前时间戳(秒)
    public String getTime() {
        long currentTime = System.currentTimeMillis() / 1000;
        String nowTime = String.valueOf(currentTime);
        return nowTime;
    }

    @Override
    public void onStart() {
        String id = Utils.getUserId(this);
        if (!TextUtils.isEmpty(id) && !id.equals("0"))
            isLogin = true;
        if (isControlCurrentOrder) {
            isActivity = true;
            if (cancelStatus == 1 && isLogin)
                OrderConnect.getCurrentOrder(this, MainActivity.this);
            if (isLogin) {
                OrderConnect.getSfcCurrentOrder(this, this);
                DriverConnect.driverCurrentOrder(this, Utils.getDriver(this), this);
            }
            isControlCurrentOrder = false;
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        isActivity = false;
        super.onStop();
    }

    //路线查询操作类
    private RouteSearch mRouteSearch;

    //规划路线
    private void seach(int mode) {
        RouteSearch.FromAndTo fromAndTo = null;
        if (mode == 1)
            fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(mLat, mLng), new LatLonPoint(endLat, endLng));
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");
        mRouteSearch.calculateDriveRouteAsyn(query);
    }

    /**
     * 注册极光推送通知接受者
     */

    public void registerNotiReceiver() {
        noti = new NotifycationReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction("JPush.notify");
        registerReceiver(noti, filter);
    }

    /**
     * Builds a log string of all extras; the notification id is read as an int and every other key
     * as a string.
     */
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * 注册极光推送信息接受者
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction("jpush.message");
        registerReceiver(mMessageReceiver, filter);
    }

    @Override
    public void onBackPressed() {
        if (mMessageReceiver != null)
            unregisterReceiver(mMessageReceiver);
        if (noti != null)
            unregisterReceiver(noti);
        mMessageReceiver = null;
        noti = null;
        isControlCurrentOrder = true;
        super.onBackPressed();
    }

    @Override
    public void initModule() {
        setMyTitle("快人一步");
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setLocationSource(this);// 设置定位监听
            aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
            aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        }
        UiSettings settings = aMap.getUiSettings();
        settings.setZoomControlsEnabled(false);
        settings.setMyLocationButtonEnabled(false);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
        setMyLocalIcon();
        ViewTools.setButtonListener(this, R.id.local_btn, this);
        ViewTools.setButtonListener(this, R.id.call_btn, this);
        ViewTools.setRelativeLayoutListener(this, R.id.address_select_layout, this);
        initNav();
    }

    /**
     * Builds the left drawer and wires its entries; the profile request fired at the end also
     * triggers a current-order query when it succeeds.
     */
    private void initNav() {
        mNav = new SimpleSideDrawer(this);
        mNav.setLeftBehindContentView(R.layout.layout_nav);
        message_dot = (ImageView) findViewById(R.id.message_dot);
        ViewTools.setImageViewListener(mNav, R.id.setting_img, this);
        headImg = (CircularImage) findViewById(R.id.my_head_img);
        findViewById(R.id.ll_my_journey).setOnClickListener(this);
        findViewById(R.id.ll_my_wallet).setOnClickListener(this);
        findViewById(R.id.ll_msg_center).setOnClickListener(this);
        findViewById(R.id.ll_recommended_prize).setOnClickListener(this);
        headImg.setOnClickListener(this);
        PersonConnect.getPersonImf(this, this);    //调取个人信息接口
    }


    @Override
    public void initData() {
        currentDate = UsualTools.TimestampToDate((System.currentTimeMillis()) + "", "yyyy-MM-dd");
        task = new TimeTask();
        timer = new Timer();
        handler = new TimeHandler();
        createCallCarDialog();
        createCancelDialog();
        createSfcDialog();
        mDialog_init = new LoadingDialog(this, "数据加载中...");
        mDialog_init.setCancelable(false);
        mDialog_init.show();
    }

    /**
     * Confirm handler for ordering. car_id 1 sends a ride-hail order, including friend details
     * only when is_friend is 1. car_id 2 builds a JSON array of fellow travellers from the count
     * text: "N人" yields N−1 entries from the first N−1 person rows, e.g. "3人" gives rows one and
     * two. "1人" sends an empty string instead of the array.
     */
    private void createCallCarDialog() {
        callCarDialog.createBooleanDialog(this, "你确认要叫车吗？", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog_call_car = new LoadingDialog(MainActivity.this, "正在叫车中...");
                mDialog_call_car.setCancelable(false);
                mDialog_call_car.show();
                callCarDialog.dismiss();
                ll_price.setVisibility(View.INVISIBLE);
                String departure = ViewTools.getStringFromTextView(MainActivity.this, R.id.tv_start_addr);
                String destination = ViewTools.getStringFromTextView(MainActivity.this, R.id.end_text);
                Log.i("dali", "叫车mLng:" + mLng + ",mLat:" + mLat + ",endLng:" + endLng + ",endLat:" + endLat);
                // Null city or city code becomes "" here so the request never carries null for
                // them.
                if (car_id == 1) {
//                    打车
                    if (city == null)
                        city = "";
                    if (cityCode == null)
                        cityCode = "";
                    if (is_friend == 0)
                        OrderConnect.callCar(MainActivity.this, departure, mLng, mLat, destination,
                                endLng, endLat, car_id, now_or_yuyue,
                                is_friend, null, null, cityCode, city, MainActivity.this);
                    else {
                        OrderConnect.callCar(MainActivity.this, departure, mLng, mLat, destination,
                                endLng, endLat, car_id, now_or_yuyue,
                                is_friend, friend_name, friend_tel, cityCode, city, MainActivity.this);
                    }
                } else if (car_id == 2) {
//                    顺风车
                    JSONArray jsonStrs = null;
                    if ("3人".equals(tv_count.getText().toString())) {
                        jsonStrs = new JSONArray();
                        JSONObject jsonObject = new JSONObject();
                        JSONObject jsonObject1 = new JSONObject();
                        try {
                            jsonObject.put("id_card", et_sfc_1.getText().toString());
                            jsonObject.put("name", ((EditText) rl_first_person.findViewById(R.id.et_name1)).getText().toString());
                            jsonObject.put("is_child", ((CheckBox) rl_first_person.findViewById(R.id.cb_one)).isChecked() ? 1 : 0);
                            jsonObject1.put("id_card", et_sfc_2.getText().toString());
                            jsonObject1.put("name", ((EditText) rl_second_person.findViewById(R.id.et_name2)).getText().toString());
                            jsonObject1.put("is_child", ((CheckBox) rl_second_person.findViewById(R.id.cb_two)).isChecked() ? 1 : 0);
                            jsonStrs.put(0, jsonObject);
                            jsonStrs.put(1, jsonObject1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if ("4人".equals(tv_count.getText().toString())) {
                        jsonStrs = new JSONArray();
                        JSONObject jsonObject = new JSONObject();
                        JSONObject jsonObject1 = new JSONObject();
                        JSONObject jsonObject2 = new JSONObject();
                        try {
                            jsonObject.put("id_card", et_sfc_1.getText().toString());
                            jsonObject.put("name", ((EditText) rl_first_person.findViewById(R.id.et_name1)).getText().toString());
                            jsonObject.put("is_child", ((CheckBox) rl_first_person.findViewById(R.id.cb_one)).isChecked() ? 1 : 0);
                            jsonObject1.put("id_card", et_sfc_2.getText().toString());
                            jsonObject1.put("name", ((EditText) rl_second_person.findViewById(R.id.et_name2)).getText().toString());
                            jsonObject1.put("is_child", ((CheckBox) rl_second_person.findViewById(R.id.cb_two)).isChecked() ? 1 : 0);
                            jsonObject2.put("id_card", et_sfc_3.getText().toString());
                            jsonObject2.put("name", ((EditText) findViewById(R.id.et_name3)).getText().toString());
                            jsonObject2.put("is_child", ((CheckBox) rl_three_person.findViewById(R.id.cb_three)).isChecked() ? 1 : 0);
                            jsonStrs.put(0, jsonObject);
                            jsonStrs.put(1, jsonObject1);
                            jsonStrs.put(2, jsonObject2);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if ("5人".equals(tv_count.getText().toString())) {
                        jsonStrs = new JSONArray();
                        JSONObject jsonObject = new JSONObject();
                        JSONObject jsonObject1 = new JSONObject();
                        JSONObject jsonObject2 = new JSONObject();
                        JSONObject jsonObject3 = new JSONObject();
                        try {
                            jsonObject.put("id_card", et_sfc_1.getText().toString());
                            jsonObject.put("name", ((EditText) rl_first_person.findViewById(R.id.et_name1)).getText().toString());
                            jsonObject.put("is_child", ((CheckBox) rl_first_person.findViewById(R.id.cb_one)).isChecked() ? 1 : 0);
                            jsonObject1.put("id_card", et_sfc_2.getText().toString());
                            jsonObject1.put("name", ((EditText) rl_second_person.findViewById(R.id.et_name2)).getText().toString());
                            jsonObject1.put("is_child", ((CheckBox) rl_second_person.findViewById(R.id.cb_two)).isChecked() ? 1 : 0);
                            jsonObject2.put("id_card", et_sfc_3.getText().toString());
                            jsonObject2.put("name", ((EditText) findViewById(R.id.et_name3)).getText().toString());
                            jsonObject2.put("is_child", ((CheckBox) rl_three_person.findViewById(R.id.cb_three)).isChecked() ? 1 : 0);
                            jsonObject3.put("id_card", et_sfc_4.getText().toString());
                            jsonObject3.put("name", ((EditText) findViewById(R.id.et_name4)).getText().toString());
                            jsonObject3.put("is_child", ((CheckBox) rl_four_person.findViewById(R.id.cb_four)).isChecked() ? 1 : 0);
                            jsonStrs.put(0, jsonObject);
                            jsonStrs.put(1, jsonObject1);
                            jsonStrs.put(2, jsonObject2);
                            jsonStrs.put(3, jsonObject3);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if ("6人".equals(tv_count.getText().toString())) {
                        jsonStrs = new JSONArray();
                        JSONObject jsonObject = new JSONObject();
                        JSONObject jsonObject1 = new JSONObject();
                        JSONObject jsonObject2 = new JSONObject();
                        JSONObject jsonObject3 = new JSONObject();
                        JSONObject jsonObject4 = new JSONObject();
                        try {
                            jsonObject.put("id_card", et_sfc_1.getText().toString());
                            jsonObject.put("name", ((EditText) rl_first_person.findViewById(R.id.et_name1)).getText().toString());
                            jsonObject.put("is_child", ((CheckBox) rl_first_person.findViewById(R.id.cb_one)).isChecked() ? 1 : 0);
                            jsonObject1.put("id_card", et_sfc_2.getText().toString());
                            jsonObject1.put("name", ((EditText) rl_second_person.findViewById(R.id.et_name2)).getText().toString());
                            jsonObject1.put("is_child", ((CheckBox) rl_second_person.findViewById(R.id.cb_two)).isChecked() ? 1 : 0);
                            jsonObject2.put("id_card", et_sfc_3.getText().toString());
                            jsonObject2.put("name", ((EditText) findViewById(R.id.et_name3)).getText().toString());
                            jsonObject2.put("is_child", ((CheckBox) rl_three_person.findViewById(R.id.cb_three)).isChecked() ? 1 : 0);
                            jsonObject3.put("id_card", et_sfc_4.getText().toString());
                            jsonObject3.put("name", ((EditText) findViewById(R.id.et_name4)).getText().toString());
                            jsonObject3.put("is_child", ((CheckBox) rl_four_person.findViewById(R.id.cb_four)).isChecked() ? 1 : 0);
                            jsonObject4.put("id_card", et_sfc_5.getText().toString());
                            jsonObject4.put("name", ((EditText) findViewById(R.id.et_name5)).getText().toString());
                            jsonObject4.put("is_child", ((CheckBox) rl_five_person.findViewById(R.id.cb_five)).isChecked() ? 1 : 0);
                            jsonStrs.put(0, jsonObject);
                            jsonStrs.put(1, jsonObject1);
                            jsonStrs.put(2, jsonObject2);
                            jsonStrs.put(3, jsonObject3);
                            jsonStrs.put(4, jsonObject4);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if ("2人".equals(tv_count.getText().toString())) {
                        jsonStrs = new JSONArray();
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("id_card", ((EditText) rl_first_person.findViewById(R.id.et_sfz1)).getText().toString());
                            jsonObject.put("name", ((EditText) rl_first_person.findViewById(R.id.et_name1)).getText().toString());
                            jsonObject.put("is_child", ((CheckBox) rl_first_person.findViewById(R.id.cb_one)).isChecked() ? 1 : 0);
                            jsonStrs.put(0, jsonObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (city == null)
                        city = "";
                    if (cityCode == null)
                        cityCode = "";
                    // The departure time is rebuilt as year + "年" + the picker text, e.g.
                    // "2024年05月01日 08:30", before DateUtils converts it. total_amount comes from
                    // the last S_COS_ESTIMATE reply, which onStepClick requires before this dialog
                    // can open.
                    OrderConnect.callSfcCar(MainActivity.this, departure, mLng, mLat, destination,
                            endLng, endLat, DateUtils.dataToString1(Calendar.getInstance().get(Calendar.YEAR) + "年" + tv_time.getText().toString()), total_amount,
                            "1人".equals(tv_count.getText().toString()) ? "" : jsonStrs.toString(), length, dur, cityCode, city, MainActivity.this);

                }


            }
        });
    }

    /**
     * Confirm handler for a driver publishing a carpool trip; driver_id comes from the role-switch
     * reply, and without it only a toast is shown.
     */
    private void createSfcDialog() {
        sfcDialog.createBooleanDialog(this, "你确认要发布吗？", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog_call_car = new LoadingDialog(MainActivity.this, "正在发布中...");
                mDialog_call_car.setCancelable(false);
                mDialog_call_car.show();
                callCarDialog.dismiss();
                ll_nei_dialog.setVisibility(View.VISIBLE);
                sfcDialog.dismiss();
                ll_price.setVisibility(View.INVISIBLE);
                String departure = ViewTools.getStringFromTextView(MainActivity.this, R.id.tv_start_addr);
                String destination = ViewTools.getStringFromTextView(MainActivity.this, R.id.end_text);
                if (driver_id != null && !driver_id.equals("")) {
                    if (city == null)
                        city = "";
                    if (cityCode == null)
                        cityCode = "";
                    // Keeps the leading digits of the seat label: a three-character label keeps
                    // two, any other keeps one, so "12座" becomes "12" and "1" stays "1".
                    String seat_count = tv_count.getText().toString();
                    if (seat_count.length() == 3)
                        seat_count = seat_count.substring(0, 2);
                    else
                        seat_count = seat_count.substring(0, 1);
                    DriverConnect.driverSendSfcCar(MainActivity.this,
                            driver_id, departure, mLng, mLat, destination, endLng, endLat, DateUtils.dataToString1(Calendar.getInstance().get(Calendar.YEAR) + "年" + tv_time.getText().toString()), seat_count, cityCode, city, MainActivity.this);
                } else {
                    if (mDialog_call_car != null)
                        mDialog_call_car.dismiss();
                    ToastUtils.showShort(MainActivity.this, "缺少数据，请重新切换试试");
                }

            }
        });
    }

    /**
     * Cancel confirmation; onStepClick and the title button swap its message before showing it.
     * The CANCEL_ORDER reply resets the screen on success, and a failure re-queries the order.
     */
    private void createCancelDialog() {
        cancelDialog.createBooleanDialog(this, this.getResources().getString(R.string.cancel_word1), "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();
                mDialog_cancel_car = new LoadingDialog(MainActivity.this, "正在取消订单...");
                mDialog_cancel_car.setCancelable(false);
                mDialog_cancel_car.show();
                OrderConnect.cancelOrder(MainActivity.this, order_id, MainActivity.this);
            }
        });
    }

    /**
     * Both colours have a zero alpha byte, so the accuracy circle and its outline are fully
     * transparent and only the custom icon is drawn.
     */
    private void setMyLocalIcon() {
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.local2));
        myLocationStyle.strokeColor(0x00FFFFFF);
        myLocationStyle.radiusFillColor(0x1122FF);
        aMap.setMyLocationStyle(myLocationStyle);
    }

    /**
     * True until the first role-switch reply; while true, choosing the driver role lays out from
     * the locally stored "isDriver" value without waiting for the server.
     */
    private boolean isLoadLayout = true;

    /**
     * 第零步：
     */
    private void setToZeroStep() {
        rg_fenlei.setVisibility(View.VISIBLE);
        isJiaXiaoFei = true;
        isMyLocal = true;
        is_friend = 0;
        status = 0;
        timer.cancel();
        timer = new Timer();
        task = new TimeTask();
        second = minute = 0;
        currentNumber = 0;
        btn_jiaqian.setVisibility(View.GONE);
        btn_jiaqian.setText("给司机小费");
        ViewTools.setGone(this, R.id.driver_layout);
        ViewTools.setGone(this, R.id.time_layout);
        ViewTools.setGone(this, R.id.title_right_btn);
        ViewTools.setGone(this, R.id.rl_dq_chejia);
        setMyTitle("快人一步");
        if (driver_or_user == 0) {
            ViewTools.setVisible(this, R.id.local_img);
            ViewTools.setVisible(this, R.id.address_select_layout);
        }
        ll_nei_dialog.setVisibility(View.VISIBLE);
        call_btn.setVisibility(View.GONE);
        if (isFirstMove) {
            local_img.setImageResource(R.drawable.local_img);
            tv_shangche_or_xiache.setText("在这里上车");
        } else {
            local_img.setImageResource(R.drawable.lan_tuding);
            tv_shangche_or_xiache.setText("在这里下车");
        }
        ViewTools.setStringToButton(this, R.id.call_btn, getResources().getString(R.string.call_car));
        goTo(mLat, mLng);
    }

    /**
     * A location has been picked but no order placed. When the address pick left no name, the
     * nearest POI from `list` names the pickup or destination, chosen by isFirstMove; the timer is
     * replaced for the same reason as in setToZeroStep.
     */
    private void setToFirstStep() {
//       记录第一次行程的起点终点
        if (aDialog != null)
            aDialog.dismiss();
        isMyLocal = false;
        status = 0;
        timer.cancel();
        timer = new Timer();
        task = new TimeTask();
        second = minute = 0;
        currentNumber = 0;
        ViewTools.setGone(this, R.id.title_right_btn);
        ViewTools.setGone(this, R.id.driver_layout);
        ViewTools.setGone(this, R.id.rl_dq_chejia);

        if (TextUtils.isEmpty(formFirstAddress) && list.size() != 0)
            formFirstAddress = list.get(0).getName();
        btn_jiaqian.setVisibility(View.GONE);
        ViewTools.setStringToButton(this, R.id.call_btn, "确认叫车");

        if (list.size() != 0) {
            if (isFirstMove)
                setSTT(R.id.tv_start_addr, list.get(0).getName());
            else
                setSTT(R.id.end_text, list.get(0).getName());
        }
    }

    /**
     * 第二个步骤：
     */
    private void setToSecondStep() {
        setMyTitle("等待抢单");
        ViewTools.setStringToButton(this, R.id.call_btn, "取消叫车");
        ViewTools.setGone(this, R.id.address_select_layout);
        ViewTools.setGone(this, R.id.rl_dq_chejia);
        ViewTools.setVisible(this, R.id.time_layout);
        ViewTools.setGone(this, R.id.title_right_btn);
        // A restored order reaches here with non-zero seconds and the panel hidden, which skips
        // creating a second timer.
        if (second == 0 || ll_nei_dialog.getVisibility() == View.VISIBLE) {
            timer = new Timer();
            task = new TimeTask();
            timer.schedule(task, 0, 1000);
        }
        btn_jiaqian.setVisibility(View.VISIBLE);
    }

    /**
     * 第三个步骤：
     */
    private void setToThirdStep(String name, String num, String avatar_url, int star, boolean isShowDialog) {
        cancelDialog.dismiss();
        if (isShowDialog)
            MyDialog.showNoticeDialog(this, "行程已开始，如有需要或取消行程请联系司机，祝您行程愉快！");
        timer.cancel();
        second = minute = 0;
        setMyTitle("等待接客");
        btn_jiaqian.setVisibility(View.GONE);
        ViewTools.setGone(this, R.id.call_btn);
        ViewTools.setGone(this, R.id.address_select_layout);
        ViewTools.setGone(this, R.id.time_layout);
        ViewTools.setGone(this, R.id.rl_dq_chejia);
        ViewTools.setGone(this, R.id.local_img);
        ViewTools.setVisible(this, R.id.driver_layout);
        ViewTools.setVisible(this, R.id.title_right_btn);
        setRightButton("取消行程");
        ViewTools.setStringToTextView(this, R.id.driver_name_text, name);
        ViewTools.setStringToTextView(this, R.id.describe_text, num);
        ViewTools.setStringToButton(this, R.id.call_btn, "取消行程");
        manager.addStar(MainActivity.this, star_layout, star, new ArrayList<>(), null, false);
        Bitmap drawable = PictureUtil.readBitMap(MainActivity.this, R.drawable.driver);
        fb.display(findViewById(R.id.head_img), avatar_url, drawable, drawable);
        ViewTools.setImageViewListener(this, R.id.phone_img, this);
        ViewTools.setGone(this, R.id.progress_hint_word_text);
    }

    /**
     * 第四个步骤：
     */
    private void setToForthStep(String name, String number, String uri, int num) {
        if (aDialog != null)
            aDialog.dismiss();
        setToThirdStep(name, number, uri, num, false);
        setRightButton("投诉");
        setMyTitle("行程开始");
        ViewTools.setGone(this, R.id.call_btn);
        ViewTools.setVisible(this, R.id.rl_dq_chejia);
        getPriceEveryMin();
        ViewTools.setGone(this, R.id.progress_hint_word_text);
    }

    /**
     * 第五个步骤：
     */
    private void setToFifthStep(String name, String number, String uri, int num) {
        if (timer1 != null) {
            timer1.cancel();
            timer1 = null;
        }
        if (task1 != null) {
            task1.cancel();
            task1 = null;
        }

        setToThirdStep(name, number, uri, num, false);
        setRightButton("投诉");
        setMyTitle("支付车费");
        ViewTools.setGone(this, R.id.rl_dq_chejia);
        ViewTools.setStringToTextView(this, R.id.progress_hint_word_text, getResources().getString(R.string.pay_word));
        jumpToPayActivity();
    }

    /**
     * Dispatches the main button by order status. Status 0 places or publishes an order, except
     * that it first opens the address picker while isMyLocal is set. Status 1 and 2 open the
     * cancel dialog with different messages, 5 and 9 open payment, and any other status only shows
     * a toast.
     */
    private void onStepClick() {
        Log.i("dali", "onStepClick:status:" + status);
        switch (status) {
            case 0:
                if (isMyLocal) {
                    jumpToAddressActivity();
                } else {
//                    生成订单
                    if (ViewTools.getStringFromTextView(this, R.id.tv_start_addr).equals(ViewTools.getStringFromTextView(this, R.id.end_text))) {
                        Toast.makeText(this, "出发地和目的地不能一样", Toast.LENGTH_SHORT).show();
                    } else if (driver_or_user == 1 && currentIndex == 1) {
//                        发布顺风车行程
                        sfcDialog.show();
                    } else if (car_id == 2 && driver_or_user == 0) {
//                        乘坐顺风车
                        if (TextUtils.isEmpty(tv_time.getText().toString())) {
                            Toast.makeText(this, "请选择出发时间", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(tv_count.getText().toString())) {
                            Toast.makeText(this, "请选择乘车人数", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(tv_jiaqian.getText().toString())) {
                            Toast.makeText(this, "请等待车价预估完成", Toast.LENGTH_SHORT).show();
                        } else {
                            callCarDialog.show();
                        }
                    } else {
//                        打车
                        callCarDialog.show();
                    }

                }
                break;
            case 1:
                cancelDialog.setMessage(this.getResources().getString(R.string.cancel_word1));
                cancelDialog.show();
                break;
            case 2:
                cancelDialog.setMessage(this.getResources().getString(R.string.cancel_word2));
                cancelDialog.show();
                break;
            case 5:
                jumpToPayActivity();
                break;
            case 9:
                jumpToPayActivity();
                break;
            default:
                UsualTools.showShortToast(MainActivity.this, "请等待行程完成");
        }
    }

    /**
     * Passes fee, order id, status and order type to the pay screen with request code 8; a
     * RESULT_OK return resets this screen to a fresh pickup.
     */
    private void jumpToPayActivity() {
        if (isActivity) {
            Bundle bundle = new Bundle();
            bundle.putDouble("fee", fee);
            bundle.putString("order_id", order_id);
            bundle.putInt("status", status);
            bundle.putString("order_type", order_type);
            Intent intent = new Intent(this, PayActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 8);
        }
    }

    /**
     * 每分钟获取一次当前价格
     */
    protected void getPriceEveryMin() {
        if (timer1 == null) {
            timer1 = new Timer();
            task1 = new TimerTask() {
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    handler1.sendMessage(message);
                }
            };
            //1毫秒后首次执行，之后每60秒执行一次
            timer1.schedule(task1, 1, 60 * 1000);
        }
    }

    /**
     * Requests the running fare of the current order; the reply is handled in success by its tag.
     */
    private void getCurrentPrice() {
        OrderConnect.getOrderPrice(this, order_id, this);
    }

    @Override
    public void setSpecialListener() {
        aMap.setOnCameraChangeListener(this);
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        RouteTask.getInstance(getApplicationContext()).addRouteCalculateListener(this);
    }

    /**
     * Opens the drawer for a logged-in user, otherwise the login screen with request code 3.
     */
    public void toggle(View v) {
        if (isLogin)
            mNav.toggleLeftDrawer();
        else {
            UsualTools.jumpActivityForResult(this, LoginActivity.class, 3);
        }
    }

    @Override
    public void onClick(View arg0) {
        // The drawer entries, the map controls and the bottom panel all route through this switch;
        // super.onClick still runs for every id afterwards.
        switch (arg0.getId()) {
            case R.id.btn_tobe_chezhu:
//                注册成为车主
                if (isLogin)
                    SystemConnect.registerRideDriver(this, this);
                else {
                    UsualTools.showShortToast(this, "请先登录");
                    UsualTools.jumpActivityForResult(this, LoginActivity.class, 3);
                }
                break;
            case R.id.title_right_btn:
                // In status 2 the title button cancels; in trip and payment statuses it opens a
                // complaint about driver_id.
                if (status == 2) {
                    cancelDialog.setMessage(this.getResources().getString(R.string.cancel_word2));
                    cancelDialog.show();
                } else if (status == 3 || status == 4 || status == 5 || status == 9) {
                    Bundle bundle = new Bundle();
                    bundle.putString("driver_id", driver_id);
                    UsualTools.jumpActivity(this, ComplainActivity.class, bundle);
                }
                break;
            case R.id.address_select_layout:
                //确认地址
                jumpToAddressActivity();
                break;
            case R.id.phone_img:
                //司机电话
                Mdialog.showPhoneDialog(this, tel);
                break;
            case R.id.ll_tv:
                //上车点
                tv_shangche_or_xiache.setText("在这里上车");
                local_img.setImageResource(R.drawable.local_img);
                isFirstMove = true;
                jumpToAddressActivity();
                break;
            case R.id.ll_destination:
                //下车点
                tv_shangche_or_xiache.setText("在这里下车");
                local_img.setImageResource(R.drawable.lan_tuding);
                isFirstMove = false;
                jumpToMddAddressActivity();
                break;
            case R.id.ll_time:
//                选择顺风车出发时间
                DateTimePickUtils dateTimePicKDialog = new DateTimePickUtils(this, null, tv_time);
                dateTimePicKDialog.dateTimePicKDialog();
                break;
            case R.id.ll_count:
//                选择乘车人数或提供座位数
                if (driver_or_user == 0) {
                    ChooseCountDialog countDialog = new ChooseCountDialog(this, tv_count);
                    countDialog.showDialog();
                    countDialog.setCountOnClickListener(new ChooseCountDialog.CountOnClickListener() {
                        @Override
                        public void onCountClick(String count) {
                            countToVisible(count);
                        }
                    });
                } else {
                    ChooseZuoWeiCountListDialog zuoWeiCountDialog = new ChooseZuoWeiCountListDialog(this, tv_count, seating_num);
                    zuoWeiCountDialog.showDialog();
                }
                break;
            case R.id.rl_lishi_tongcheng: {
//                乘坐顺风车选择历史同城
                ChooseTongChengDialog tongChengDialog = new ChooseTongChengDialog(this, rl_first_person, rl_second_person, tv_count);
                tongChengDialog.showDialog();
            }
            break;
            case R.id.rl_valuation_rule:
                startActivity(new Intent(this, ValuationRuleActivity.class));
                break;
            case R.id.call_btn:
                if (isLogin)
                    onStepClick();
                else {
                    UsualTools.showShortToast(this, "请先登录");
                    UsualTools.jumpActivityForResult(this, LoginActivity.class, 3);
                }
                break;
            case R.id.btn_jiaqian:
                // A tip can be started only while the label is still the default text and no
                // dialog is open; after a successful tip the label changes, which blocks further
                // tips until setToZeroStep resets it.
                if (isJiaXiaoFei && "给司机小费".equals(btn_jiaqian.getText().toString())) {
                    isJiaXiaoFei = false;
                    showJiaQianDialog();
                }
                break;
            case R.id.ll_price:
                //车费预估
                Intent intent = new Intent(this, ValuationRuleActivity.class);
                intent.putExtra("isSfc", false);
                intent.putExtra("region", cityCode);
                startActivity(intent);
                break;
            case R.id.tv_friend:
                //替朋友叫车
                UsualTools.jumpActivityForResult(this, InputFriendInfoActivity.class, 30);
                break;
            case R.id.local_btn:
                // In status 0 the locate button also resets the address text; the camera always
                // returns to the first GPS fix.
                if (status == 0) {
                    if (isFirstMove)
                        setSTT(R.id.tv_start_addr, firstName);
                    else
                        setSTT(R.id.end_text, "你要去哪儿");
                }
                goTo(startLat, start_lng);
                break;
            case R.id.my_head_img:
                //头像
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
            case R.id.setting_img:
                UsualTools.jumpActivityForResult(this, SettingActivity.class, 1);
                break;
            default:
                break;

        }
        super.onClick(arg0);

    }

    /**
     * Shows companion rows for the chosen count and unchecks child boxes of hidden rows, so hidden
     * rows do not add to the child count used in estimates. For "3人", rows one and two are shown
     * and cb_3 to cb_5 are cleared; "1人" hides all rows and clears every box.
     */
    private void countToVisible(String count) {
        if ("2人".equals(count)) {
            findViewById(R.id.ll_sfz_info).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_second_person).setVisibility(View.GONE);
            findViewById(R.id.rl_three_person).setVisibility(View.GONE);
            findViewById(R.id.rl_four_person).setVisibility(View.GONE);
            findViewById(R.id.rl_five_person).setVisibility(View.GONE);
            cb_2.setChecked(false);
        } else if ("3人".equals(count)) {
            findViewById(R.id.ll_sfz_info).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_second_person).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_three_person).setVisibility(View.GONE);
            findViewById(R.id.rl_four_person).setVisibility(View.GONE);
            findViewById(R.id.rl_five_person).setVisibility(View.GONE);
            cb_3.setChecked(false);
            cb_4.setChecked(false);
            cb_5.setChecked(false);
        } else if ("4人".equals(count)) {
            findViewById(R.id.ll_sfz_info).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_second_person).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_three_person).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_four_person).setVisibility(View.GONE);
            findViewById(R.id.rl_five_person).setVisibility(View.GONE);
            cb_4.setChecked(false);
            cb_5.setChecked(false);
        } else if ("5人".equals(count)) {
            findViewById(R.id.ll_sfz_info).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_second_person).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_three_person).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_four_person).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_five_person).setVisibility(View.GONE);
            cb_5.setChecked(false);
        } else if ("6人".equals(count)) {
            findViewById(R.id.ll_sfz_info).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_second_person).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_three_person).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_four_person).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_five_person).setVisibility(View.VISIBLE);
        } else if ("1人".equals(count)) {
            ViewTools.setGone(this, R.id.ll_sfz_info);
            cb_1.setChecked(false);
            cb_2.setChecked(false);
            cb_3.setChecked(false);
            cb_4.setChecked(false);
            cb_5.setChecked(false);
        }
    }

    /**
     * Tip dialog. Empty input and zero are rejected with a toast; otherwise the trimmed amount is
     * sent and the DRIVER_TIPS reply updates the button label.
     */
    private void showJiaQianDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_Transparent);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_jia_qian, null);
        final AlertDialog dialog_xiaofei = builder.create();
        dialog_xiaofei.setView(view, 0, 0, 0, 0);
        dialog_xiaofei.setCanceledOnTouchOutside(false);
        dialog_xiaofei.show();
        et_price = (EditText) view.findViewById(R.id.et_price);
        view.findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_xiaofei.dismiss();
                isJiaXiaoFei = true;
            }
        });
        view.findViewById(R.id.ll_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(et_price.getText().toString().trim())) {
                    Toast.makeText(MainActivity.this, "请输入小费金额", Toast.LENGTH_SHORT).show();
                } else if (Integer.parseInt(et_price.getText().toString().trim()) == 0) {
                    Toast.makeText(MainActivity.this, "金额不能为0", Toast.LENGTH_SHORT).show();
                } else {
                    dialog_xiaofei.dismiss();
                    mDialog_xiaofei = new LoadingDialog(MainActivity.this, "给司机加小费中...");
                    mDialog_xiaofei.setCancelable(false);
                    mDialog_xiaofei.show();
                    OrderConnect.driverTips(MainActivity.this, order_id, et_price.getText().toString().trim(), car_id, MainActivity.this);
                }
            }
        });
    }

    /**
     * The picker needs the city resolved by reverse geocoding, so it stays closed until
     * onRegeocodeSearched has set `city`. The result returns with request code 7.
     */
    private void jumpToAddressActivity() {
        if (city == null) {
            UsualTools.showShortToast(this, "系统尚未定位成功，请稍候");
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("list", list);
            bundle.putString("province", province);
            bundle.putDouble("mLat", mLat);
            bundle.putDouble("mLng", mLng);
            bundle.putBoolean("isFirstMove", true);
            bundle.putString("cityCode", cityCode + "");
            bundle.putString("city", city + "");
            UsualTools.jumpActivityForResult(this,
                    AddressSelectActivity.class, bundle, 7);
        }
    }

    /**
     * Same bundle as the pickup picker but without isFirstMove; the result returns with request
     * code 17 and fills the destination.
     */
    private void jumpToMddAddressActivity() {
        if (city == null) {
            UsualTools.showShortToast(this, "系统尚未定位成功，请稍候");
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("list", list);
            bundle.putString("province", province);
            bundle.putDouble("mLat", mLat);
            bundle.putDouble("mLng", mLng);
            bundle.putString("cityCode", cityCode + "");
            bundle.putString("city", city + "");
            UsualTools.jumpActivityForResult(this, AddressSelectActivity.class, bundle, 17);
        }
    }

    /**
     * Returns the layout to ordering mode after a cancel and clears cancelStatus so onStart stops
     * re-querying the ride-hail order.
     */
    private void cancelCar() {
        status = 0;
        timer.cancel();
        second = minute = 0;
        currentNumber = 0;
        setMyTitle("快人一步");
        ViewTools.setStringToButton(this, R.id.call_btn, "确认叫车");
        ViewTools.setStringToButton(this, R.id.title_right_btn, "");
        ViewTools.setButtonListener(this, R.id.title_right_btn, null);
        ViewTools.setVisible(this, R.id.address_select_layout);
        ViewTools.setVisible(this, R.id.local_img);
        ViewTools.setGone(this, R.id.time_layout);
        ViewTools.setGone(this, R.id.driver_layout);
        cancelDialog.dismiss();
        cancelStatus = 0;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        String id = Utils.getUserId(this);
        if (!TextUtils.isEmpty(id) && !id.equals("0"))
            isLogin = true;
        wakeLock.acquire();
        if (MyApplication.isLogout)
            headImg_little.setImageResource(R.drawable.header);
        String registeUserId;
        if (TextUtils.isEmpty(MyApplication.userId))
            registeUserId = Utils.getMyAccountImf(MainActivity.this).getString("user_id", "0");
        else
            registeUserId = MyApplication.userId;
        if (!registed)
            registerPush(registeUserId);
        super.onResume();
        mapView.onResume();
        isActivity = true;
        if (status == 0)
            ll_nei_dialog.setVisibility(View.VISIBLE);
        // Unread dots follow the global flag set by NotifycationReceiver, so a notice received
        // while paused still shows on return.
        if (MyApplication.havaNewMassage) {
            main_dot.setVisibility(View.VISIBLE);
            message_dot.setVisibility(View.VISIBLE);
        } else {
            main_dot.setVisibility(View.INVISIBLE);
            message_dot.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Binds the push alias to the user id; any non-zero result retries at once by calling itself,
     * and success sets registed.
     */
    private void registerPush(final String registeUserId) {
        JPushInterface.setAlias(this, registeUserId, new TagAliasCallback() {
            @Override
            public void gotResult(int arg0, String arg1, Set<String> arg2) {
                if (arg0 == 0)
                    registed = true;
                else {
                    registerPush(registeUserId);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        wakeLock.release();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        isFirstMove = true;
        super.onDestroy();
        mapView.onDestroy();
        EventBus.getDefault().unregister(this);
        timer.cancel();
        if (timer1 != null)
            timer1.cancel();
        if (mMessageReceiver != null)
            unregisterReceiver(mMessageReceiver);
        if (noti != null)
            unregisterReceiver(noti);
        RouteTask.getInstance(getApplicationContext()).removeRouteCalculateListener(this);
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        mListener = listener;
        init();
    }

    /**
     * Stores the coordinates as pickup or destination according to isFirstMove and centres the
     * camera at zoom 18; the camera move then ends in onCameraChangeFinish unless isSearch was
     * cleared.
     */
    private void goTo(double lat, double lng) {
        if (isFirstMove) {
            mLat = lat;
            mLng = lng;
        } else {
            endLat = lat;
            endLng = lng;
        }
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(lat, lng), 18, 0, 0)));
    }

    /**
     * High-accuracy fixes every 5000 ms, each delivered to onLocationChanged.
     */
    private void init() {
        mlocationClient = new AMapLocationClient(this);
        mLocationOption = new AMapLocationClientOption();
        mlocationClient.setLocationListener(this);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setInterval(5000);// 设置定位间隔,单位毫秒,默认为2000ms，最低1000ms。
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
    }

    @Override
    public void deactivate() {
        mListener = null;
        mlocationClient.stopLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (status == 0 && amapLocation != null) {
            Double geoLat = amapLocation.getLatitude();
            Double geoLng = amapLocation.getLongitude();
            if (isFirstMove) {
            }
            if (mLat == 0 || mLng == 0) {
                mLat = geoLat;
                mLng = geoLng;
            }

            if (startLat == 0 || start_lng == 0) {
                startLat = geoLat;
                start_lng = geoLng;
                firstName = amapLocation.getPoiName();
                setSTT(R.id.tv_start_addr, amapLocation.getPoiName());
            }
            // The app-wide city name and code are filled only while either is empty, so the first
            // fix that has them wins.
            if (MyApplication.poiName == null || MyApplication.poiName.equals("")
                    || MyApplication.cityCode == null || MyApplication.cityCode.equals("")) {
                MyApplication.poiName = amapLocation.getCity();
                MyApplication.cityCode = amapLocation.getCityCode();
                Log.i("dali", "location=" + MyApplication.poiName + "," + MyApplication.cityCode);
            }
            Log.i("dali", "onLocationChanged:mLat:" + mLat + ",mLng:" + mLng);
            mListener.onLocationChanged(amapLocation);
            province = amapLocation.getProvince();
            Province.setProvince(amapLocation.getProvince());
            Log.i("driver_id:", "" + driver_id);
            // A known driver id makes every fix upload the pickup coordinates with the fix's
            // address text.
            if (driver_id != null && !driver_id.equals("")) {
                DriverConnect.uploadDriverAddress(MainActivity.this, driver_id, mLng, mLat, amapLocation.getAddress(), this);
            }
//            使用routeTask
            if (RouteTask.getInstance(getApplicationContext()).getStartPoint() == null) {
                firstName = amapLocation.getPoiName();
                PositionEntity entity = new PositionEntity();
                entity.latitue = startLat;
                entity.longitude = start_lng;
                RouteTask.getInstance(getApplicationContext()).setStartPoint(entity);
            }
            if (!TextUtils.isEmpty(firstName) && !firstName.equals(amapLocation.getPoiName())) {
                PositionEntity entity = new PositionEntity();
                entity.latitue = startLat;
                entity.longitude = start_lng;
                RouteTask.getInstance(getApplicationContext()).setStartPoint(entity);
            }
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (status == 0) {
            if (isSearch) {
                LatLng target = cameraPosition.target;
                endLat = target.latitude;
                endLng = target.longitude;
                Log.i("dali->", "onCameraChangeFinish,lat=" + endLat + ",lng=" + endLng);
                double dLat = Math.abs(mLat - endLat);
                double dLng = Math.abs(mLng - endLng);
                if (dLat < 0.0001 && dLng < 0.0001)
                    setToZeroStep();
                else {
                    setToFirstStep();
                    if (carType > 0) {
                        PositionEntity entity = new PositionEntity();
                        entity.latitue = endLat;
                        entity.longitude = endLng;
                        if (isFirstMove) {
                            RouteTask.getInstance(getApplicationContext()).setStartPoint(entity);
                        } else {
                            RouteTask.getInstance(getApplicationContext()).setEndPoint(entity);
                            RouteTask.getInstance(getApplicationContext()).search();
                        }
                    }
                }
                currentPoint = new LatLonPoint(endLat, endLng);
                getAddress(currentPoint);
            }
            isSearch = true;
        }
    }

    public void getAddress(LatLonPoint latLonPoint) {
        Log.i("dali", "getAddress,lat=" + latLonPoint.getLatitude() + ",lng=" + latLonPoint.getLongitude());
        // Reverse geocodes within a 100 m radius in the map's coordinate system; the result
        // arrives in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 100, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    private void setSTT(int resID, CharSequence s) {
        ViewTools.setStringToTextView(this, resID, s);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                case 1:
                    isLogin = false;
                    mNav.closeLeftSide();
                    status = 0;
                    setToZeroStep();
                    break;
                case 3:
//                    登录成功
                    isControlCurrentOrder = true;
                    isLogin = true;
                    PersonConnect.getPersonImf(this, this);
                    break;
                case 7:
                    // Clearing isSearch makes the camera move from goTo skip onCameraChangeFinish,
                    // so the picked name is not replaced by a POI name; the city is refreshed by
                    // geocoding only when setting the pickup.
                    isMyLocal = false;
                    isSearch = false;
                    ViewTools.setStringToButton(this, R.id.call_btn, "确认叫车");
                    MapEntity entity = (MapEntity) data.getSerializableExtra("entity");
                    if (isFirstMove)
                        getAddress(new LatLonPoint(entity.getLat(), entity.getLng()));
                    goTo(entity.getLat(), entity.getLng());
                    setSTT(R.id.tv_start_addr, entity.getName());
                    break;
                case 8:
//                    支付完成
                    isFirstMove = true;
                    goTo(mLat, mLng);
                    tv_start_addr.setText("你在哪上车");
                    end_text.setText("你要去哪儿");
                    setToZeroStep();
                    break;
                case 11:
                    mNav.toggleLeftDrawer();
                    OrderConnect.getCurrentOrder(this, MainActivity.this);
                    break;
                case 12:
                    PersonConnect.getPersonImf(this, MainActivity.this);
                    break;
                case 17:
                    isMyLocal = false;
                    isSearch = false;
                    ViewTools.setStringToButton(this, R.id.call_btn, "确认叫车");
                    MapEntity entity1 = (MapEntity) data.getSerializableExtra("entity");
                    goTo(entity1.getLat(), entity1.getLng());
                    setSTT(R.id.end_text, entity1.getName());
                    break;
                case 19:
                    isFirstMove = true;
                    goTo(mLat, mLng);
                    tv_start_addr.setText("你在哪上车");
                    end_text.setText("你要去哪儿");
                    setToZeroStep();
                    break;
                case 22:
                    // After driver registration the passenger role is selected again, which
                    // re-sends the passenger role switch.
                    rb_user.setChecked(true);
                    break;
                case 30:
//                    替朋友叫车
                    is_friend = 1;
                    friend_name = data.getStringExtra("name");
                    friend_tel = data.getStringExtra("phone");
                    break;
                default:
                    break;
            }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Maps the server onboarding stage to layout: "driver_register" shows the become-driver panel,
     * "register_finish" opens the registration screen (code 22), "order" shows the trip form with
     * a seat count, and "verifying" shows the under-review panel.
     */
    private void next_action(String next_action) {
        Log.i("dali", "next_action:" + next_action);
        if (next_action.equals("driver_register")) {
//            还未成为车主
            rl_d_or_u_bg.setBackgroundColor(Color.WHITE);
            rl_tobe_chezhu.setVisibility(View.VISIBLE);
            rl_shenhe.setVisibility(View.GONE);
            ViewTools.setGone(MainActivity.this, R.id.ll_dialog);
            ViewTools.setGone(MainActivity.this, R.id.address_select_layout);
            ViewTools.setGone(MainActivity.this, R.id.local_img);
            ViewTools.setGone(MainActivity.this, R.id.local_btn);
        } else if (next_action.equals("register_finish")) {
//            未完善信息
            Intent intent = new Intent();
            intent.putExtra("driver_id", driver_id + "");
            intent.setClass(this, TobeDriverActivity.class);
            startActivityForResult(intent, 22);
        } else if (next_action.equals("order")) {
//            完善信息完成
            rl_tobe_chezhu.setVisibility(View.GONE);
            rl_shenhe.setVisibility(View.GONE);
            rl_d_or_u_bg.setBackgroundColor(Color.TRANSPARENT);
            ViewTools.setVisible(this, R.id.ll_dialog);
            ViewTools.setVisible(this, R.id.local_img);
            ViewTools.setVisible(this, R.id.address_select_layout);
            ViewTools.setVisible(this, R.id.local_btn);
            if (car_id == 1)
                ViewTools.setGone(this, R.id.ll_ride_share);
            else if (car_id == 2) {
                ViewTools.setVisible(this, R.id.ll_ride_share);
            }
            iv_count.setImageResource(R.drawable.zuowei_gray);

            tv_count.setText("提供座位数");

        } else if (next_action.equals("verifying")) {
//            认证中
            rl_d_or_u_bg.setBackgroundColor(Color.WHITE);
            rl_shenhe.setVisibility(View.VISIBLE);
            rl_tobe_chezhu.setVisibility(View.GONE);
            ViewTools.setGone(MainActivity.this, R.id.ll_dialog);
            ViewTools.setGone(MainActivity.this, R.id.address_select_layout);
            ViewTools.setGone(MainActivity.this, R.id.local_img);
            ViewTools.setGone(MainActivity.this, R.id.local_btn);
        }
    }

    @Override
    public void success(int indexTag, String result) {
        if (mDialog_init != null)
            mDialog_init.dismiss();
        switch (indexTag) {
            case PersonConnect.PERSON_INFO:
                // 请求个人信息
                Log.i("dali", "http个人信息：" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    // A successful profile load updates both avatars and the shared nickname and
                    // avatar config, then queries the current order, which chains startup into the
                    // status-driven layout.
                    if (object.getBoolean("code")) {
                        JSONObject data = object.getJSONObject("data");
                        String avatar = data.getString("avatar");
                        String nickname = data.getString("nickname");
                        Bitmap myDefaultBitmap = PictureUtil.readBitMap(this, R.drawable.header_white);
                        Bitmap myDefaultBitmap1 = PictureUtil.readBitMap(this, R.drawable.header);
                        fb.display(headImg_little, avatar, myDefaultBitmap1, myDefaultBitmap1);
                        fb.display(headImg, avatar, myDefaultBitmap, myDefaultBitmap);
                        ViewTools.setStringToTextView(mNav, R.id.name_text, nickname);
                        Mconfig.NICKNAME = nickname;
                        Mconfig.AVATAR = avatar;
                        OrderConnect.getCurrentOrder(this, MainActivity.this);
                    }
                } catch (JSONException e) {
                }
                break;
            case OrderConnect.CALL_CAR:
                // 网约车下单
                Log.i("dali", "http获取网约车下单:" + result);
                if (mDialog_call_car != null)
                    mDialog_call_car.dismiss();
                if (callCarDialog != null)
                    callCarDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(result);
                    showMsg(object);

                    // A placed order moves to the waiting step: order_id is kept for cancel and
                    // tip, and status becomes 1 so the main button now cancels.
                    if (object.getBoolean("code")) {
                        setToSecondStep();
                        ll_nei_dialog.setVisibility(View.GONE);
                        JSONObject data = object.getJSONObject("data");
                        order_id = data.getString("order_id");
                        carNumber = data.getInt("notice");
                        status = 1;
                    } else {
                        ll_nei_dialog.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                }
                break;
            case OrderConnect.CANCEL_ORDER:
                // 取消订单
                Log.i("dali", "http取消订单：" + result);
                if (mDialog_cancel_car != null)
                    mDialog_cancel_car.dismiss();
                try {
                    JSONObject object = new JSONObject(result);
                    showMsg(object);
                    // After a cancel, pickup mode and the placeholder texts come back, so the next
                    // map pan sets a pickup again.
                    if (object.getBoolean("code")) {
                        cancelDialog.dismiss();
                        setToZeroStep();
                        cancelStatus = 0;
                        isFirstMove = true;
                        tv_start_addr.setText("你在哪上车");
                        end_text.setText("你要去哪儿");
                    }
                } catch (JSONException e) {
                }
                break;
            case OrderConnect.CURRENT_ORDER:
                // http获取当前订单状态
                Log.i("dali", "http获取当前订单状态:" + result);
                sPM(result);
                try {
                    // The tab bar is hidden on every current-order reply; setToZeroStep shows it
                    // again when there is no order.
                    rg_fenlei.setVisibility(View.GONE);
                    JSONObject object = new JSONObject(result);
                    if (object.getBoolean("code")) {
                        JSONObject data = object.getJSONObject("data");
                        order_id = data.getString("id");
                        status = data.getInt("status");
                        order_type = data.getString("order_type");
                        double dep_longitude = data.getDouble("dep_longitude");
                        double dep_latitude = data.getDouble("dep_latitude");
                        // The order's destination is written into mLat/mLng and the camera is sent
                        // to its departure point.
                        mLng = data.getDouble("des_longitude");
                        mLat = data.getDouble("des_latitude");
                        goTo(dep_latitude, dep_longitude);
                        if (status == 1) {
                            //方法：等待抢单
                            carNumber = data.getInt("notify");
                            currentNumber = carNumber;
                            long order_time = data.getLong("order_time");
                            long currentTime = data.getLong("time");
                            // Thirteen-digit timestamps are milliseconds and are divided by 1000
                            // so both values are seconds. The elapsed time then loses 3600 s at a
                            // time while above 3600; order_time 1000 and time 1250 give 250 s,
                            // shown as 04:10.
                            if (("" + order_time).length() == 13)
                                order_time = order_time / 1000;
                            if (("" + currentTime).length() == 13)
                                currentTime = currentTime / 1000;
                            long goTime = currentTime - order_time;
                            while (true) {
                                if (goTime > 3600)
                                    goTime -= 3600;
                                else
                                    break;
                            }
                            sPM("goTime=" + goTime);
                            minute = (int) (goTime / 60);
                            second = (int) (goTime - (minute * 60));
                            sPM("minute=" + minute);
                            sPM("second=" + second);
                            setToSecondStep();
                            ViewTools.setVisible(this, R.id.call_btn);
                            ViewTools.setGone(this, R.id.ll_nei_dialog);
                        } else if (status == 2) {
                            // 方法：等待接客
                            String name = data.getString("realname");
                            String num = data.getString("number");
                            String uri = data.getString("avatar");
                            tel = data.getString("tel");
                            // The star level is rounded from a double, e.g. 4.5 becomes 5.
                            int star = (int) Math.round(MJsonUtil.getDouble(data, "level_star"));
                            setToThirdStep(name, num, uri, star, false);
                            aDialog = new MyAlertDialog(this);
                            aDialog.setMessage("司机已接单，请耐心等候，如有需要请联系司机，祝您行程愉快。");
                            aDialog.setMessageSize(15);
                            aDialog.setPositiveButton("好的", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    aDialog.dismiss();
                                }
                            });
                            aDialog.show();
                            ViewTools.setVisible(this, R.id.call_btn);
                            ViewTools.setGone(this, R.id.ll_nei_dialog);
                        } else if (status == 3 || status == 4) {
                            // 方法：行程开始
                            String name = data.getString("realname");
                            String num = data.getString("number");
                            String uri = data.getString("avatar");
                            driver_id = data.getString("driver_id");
                            tel = data.getString("tel");
                            int star = (int) Math.round(MJsonUtil.getDouble(data, "level_star"));
                            setToForthStep(name, num, uri, star);
                            ViewTools.setGone(this, R.id.call_btn);
                            ViewTools.setGone(this, R.id.ll_nei_dialog);
                        } else if (status == 5 || status == 9) {
                            // 方法：支付车费
                            String name = data.getString("realname");
                            String num = data.getString("number");
                            String uri = data.getString("avatar");
                            driver_id = data.getString("driver_id");
                            fee = data.getDouble("order_amount");
                            tel = data.getString("tel");
                            int star = (int) Math.round(MJsonUtil.getDouble(data, "level_star"));
                            setToFifthStep(name, num, uri, star);
                            ViewTools.setVisible(this, R.id.call_btn);
                            ViewTools.setStringToButton(this, R.id.call_btn, "支付车费");
                            ViewTools.setGone(this, R.id.ll_nei_dialog);
                        }
                    } else {
                        setToZeroStep();
                    }
                } catch (JSONException e) {

                }
                break;
            case OrderConnect.GET_PRICE:
                //网约车价格
                Log.i("dali", "http网约车估价:" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getBoolean("code")) {
                        // An estimate is shown only while no order exists, and the price panel
                        // appears only on the ride-hail tab.
                        if (status == 0) {
                            JSONObject data = object.getJSONObject("data");
                            tv_price.setText(data.getString("total_amount"));
                            if (currentIndex == 0)
                                ll_price.setVisibility(View.VISIBLE);
                            else
                                ll_price.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                }
                break;
            case OrderConnect.DRIVER_TIPS:
                //给司机加小费
                Log.i("dali", "http给司机加小费：" + result);
                if (mDialog_xiaofei != null)
                    mDialog_xiaofei.dismiss();
                try {
                    JSONObject object = new JSONObject(result);
                    showMsg(object);
                    if (object.getBoolean("code")) {
                        // The new label repeats the amount still typed in the tip dialog's field.
                        btn_jiaqian.setText("已加小费" + et_price.getText().toString() + "元");
                    }
                } catch (JSONException e) {
                }
                break;
            case OrderConnect.ORDER_TRACK:
                //获取订单轨迹
                Log.i("dali", "http获取订单轨迹:" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getBoolean("code")) {
                        // Fills the running-fare panel with amount, distance travelled and
                        // remaining distance during the trip.
                        btn_danqian_chejia.setText(object.getJSONObject("data").getString("total_amount"));
                        tv_yixingshi.setText(object.getJSONObject("data").getString("total_distance"));
                        tv_shengyu.setText(object.getJSONObject("data").getString("un_distance"));
                    }
                } catch (JSONException e) {
                }
                break;
            case OrderConnect.S_COS_ESTIMATE:
                //顺风车估价
                Log.i("dali", "http顺风车估价:" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getBoolean("code")) {
                        if (status == 0) {
                            JSONObject data = object.getJSONObject("data");
                            // total_amount is kept for the carpool order request, and showing it
                            // in tv_jiaqian satisfies the estimate check in onStepClick.
                            total_amount = data.getString("total_amount");
                            tv_jiaqian.setText(total_amount);
                        }
                    }
                } catch (JSONException e) {
                }
                break;


            case OrderConnect.CALL_SFC_CAR:
                //呼叫顺风车
                Log.i("dali", "http呼叫顺风车：" + result);
                if (mDialog_call_car != null)
                    mDialog_call_car.dismiss();
                if (callCarDialog != null)
                    callCarDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(result);
                    showMsg(object);

                    if (object.getBoolean("code")) {
                        Intent intent = new Intent();
                        // The order id sits two "data" levels deep in this reply; the waiting
                        // screen returns with request code 19.
                        intent.putExtra("order_id", object.getJSONObject("data").getJSONObject("data").getString("order_id"));
                        intent.setClass(this, WaitingForOrderActivity.class);
                        startActivityForResult(intent, 19);
                    } else {
                        ll_nei_dialog.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                }
                break;
            case OrderConnect.SFC_CURRENT: {
                //http顺风车乘客当前订单
                Log.i("dali", "http顺风车乘客当前订单：" + result);
                // Routing by carpool passenger order status is delegated to StatusUtils with the
                // order's id and type.
                UserCurrentOrderBean userCurrentOrderBean = new Gson().fromJson(result, UserCurrentOrderBean.class);
                if (userCurrentOrderBean.isCode()) {
                    int status1 = userCurrentOrderBean.getData().getStatus();
                    String order_id1 = userCurrentOrderBean.getData().getId();
                    StatusUtils.SfcUserStatusIntent(this, status1, order_id1, userCurrentOrderBean.getData().getOrder_type());
                }
            }
            break;

            case DriverConnect.DRIVERSENDSFCCAR:
//                http司机发布行程
                Log.i("http司机发布行程:", "" + result);
                if (mDialog_call_car != null)
                    mDialog_call_car.dismiss();
                DriverSendOrder driverSendOrder = new Gson().fromJson(result, DriverSendOrder.class);
                Toast.makeText(this, "" + driverSendOrder.getMsg(), Toast.LENGTH_SHORT).show();
                if (driverSendOrder.isCode()) {
                    Intent intent = new Intent(this, DriverCurrentOrderActivity.class);
                    intent.putExtra("driver_id", "" + driver_id);
                    intent.putExtra("carpool_id", "" + driverSendOrder.getData().getData().getCarpool_id());
                    startActivity(intent);
                }
                break;
            case OrderConnect.SFC_ROLE_SWITCH:
                Log.i("dali", "http获取用户切换角色：" + result);
                // The first role-switch reply ends the local layout shortcut. A successful reply
                // stores driver_id and applies next_action; a failed one returns to the passenger
                // role. seating_num is taken from any reply that has data.
                isLoadLayout = false;
                if (mDialog_init != null)
                    mDialog_init.dismiss();

                RideRoleSwitchBean bean = new Gson().fromJson(result, RideRoleSwitchBean.class);
                if (bean != null) {
                    RideRoleSwitchBean.DataBean data = bean.getData();
                    ToastUtils.showShort(this, "" + bean.getMsg());
                    if (data != null) {
                        seating_num = data.getSeating_num();
                        if (bean.isCode()) {
                            driver_id = data.getDriver_id();
                            next_action = data.getNext_action();
                            if (next_action != null)
                                next_action(next_action);
                        } else {
                            rb_user.setChecked(true);
                        }
                    }
                }

                break;
            case DriverConnect.DRIVERCURRENTORDER: {
//                http顺风车司机当前订单
                Log.i("dali", "http顺风车司机当前订单：" + result);
                DriverCurrentOrderBean driverCurrentOrderBean = new Gson().fromJson(result, DriverCurrentOrderBean.class);
                if (driverCurrentOrderBean.isCode()) {
                    int status1 = driverCurrentOrderBean.getData().getStatus();
                    String order_id1 = driverCurrentOrderBean.getData().getId();
                    String driver_id = driverCurrentOrderBean.getData().getDriver_id();
                    // The local driver_id shadows the field, so this reply does not change the
                    // stored driver id.
                    StatusUtils.SfcDriverStatusIntent(this, status1, driver_id, order_id1);
                }
            }
            break;
            case SystemConnect.REGISTER_RIDE_DRIVER:
                // 注册成为车主
                Log.i("dali", "http注册成为顺风车主：" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    showMsg(object);
                    if (object.getBoolean("code")) {
                        String driver_id = object.getJSONObject("data").getString("driver_id");
                        // The literal string "null" is treated as a missing id and not saved, but
                        // the registration screen still opens.
                        if (driver_id != null && !driver_id.equals("null"))
                            Utils.saveDriver(this, driver_id);
                        Intent intent = new Intent();
                        intent.putExtra("driver_id", driver_id);
                        intent.setClass(this, TobeDriverActivity.class);
                        startActivityForResult(intent, 22);
                    }
                } catch (JSONException e) {
                }
                break;
            case DriverConnect.UPLOADDRIVERADDRESS:
                Log.i("http司机上传地址:", "" + result);
                break;
            default:
                break;
        }
    }

    @Override
    public void fail(int indexTag, int statusCode, Throwable error, String msg) {
        if (mDialog_init != null)
            mDialog_init.dismiss();
        switch (indexTag) {
            case OrderConnect.CALL_CAR:
                if (mDialog_call_car != null)
                    mDialog_call_car.dismiss();
                if (callCarDialog != null)
                    callCarDialog.dismiss();
                OrderConnect.getCurrentOrder(this, MainActivity.this);
                break;
            case OrderConnect.CANCEL_ORDER:
                if (mDialog_cancel_car != null)
                    mDialog_cancel_car.dismiss();
                if (cancelDialog != null)
                    cancelDialog.dismiss();
                OrderConnect.getCurrentOrder(this, MainActivity.this);
                break;
            case OrderConnect.DRIVER_TIPS:
                if (mDialog_xiaofei != null)
                    mDialog_xiaofei.dismiss();
                break;
            case OrderConnect.CALL_SFC_CAR:
                if (mDialog_call_car != null)
                    mDialog_call_car.dismiss();
                ll_nei_dialog.setVisibility(View.VISIBLE);
                break;
            case DriverConnect.DRIVERSENDSFCCAR:
                if (mDialog_call_car != null)
                    mDialog_call_car.dismiss();
                break;
            case OrderConnect.SFC_ROLE_SWITCH:
                if (mDialog_call_car != null)
                    mDialog_call_car.dismiss();
                rb_user.setChecked(true);
                break;
            default:
                UsualTools.showNetErrorToast(getApplicationContext());
                break;
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult arg0, int arg1) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        Log.i("dali->", "onRegeocodeSearched,rcode=" + rCode);
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (isFirstMove) {
                cityCode = result.getRegeocodeAddress().getCityCode();
                city = result.getRegeocodeAddress().getCity();
                if (city == null || city.equals(""))
                    city = result.getRegeocodeAddress().getProvince();
            }
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                // This local city shadows the field and may be empty; it scopes only the POI
                // query.
                String city = result.getRegeocodeAddress().getCity();
                // 搜索POI的关键字
                query = new PoiSearch.Query("", "", city);
                query.setPageSize(10);
                query.setPageNum(1);
                poiSearch = new PoiSearch(this, query);
                poiSearch.setOnPoiSearchListener(this);
                poiSearch.setBound(new PoiSearch.SearchBound(currentPoint, 1000, true));
                poiSearch.searchPOIAsyn();
            }

        } else if (rCode == 27) {
            UsualTools.showNetErrorToast(this);
        }
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        Log.i("dali->", "onPoiSearched");
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getQuery() != null) {
                // 搜索poi的结果
                if (result.getQuery().equals(query)) {
                    list = new ArrayList<MapEntity>();
                    ArrayList<PoiItem> poiItems = result.getPois();
                    if (poiItems != null && poiItems.size() > 0) {
                        int size = poiItems.size();
                        for (int i = 0; i < size; i++) {
                            PoiItem item = poiItems.get(i);
                            String name = item.getTitle();
                            String address = item.getCityName()
                                    + item.getSnippet();
                            double lat = item.getLatLonPoint().getLatitude();
                            double lng = item.getLatLonPoint().getLongitude();
                            MapEntity entity = new MapEntity();
                            entity.setName(name);
                            entity.setAddress(address);
                            entity.setLat(lat);
                            entity.setLng(lng);
                            list.add(entity);
                        }
                    }
                }
            }
        } else if (rCode == 27) {
            UsualTools.showNetErrorToast(this);
        } else {

            sPM("rCode=" + rCode);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * Route duration is in minutes here; 1440 or more (a full day) triggers a warning toast.
     */
    @Override
    public void onRouteCalculate(float cost, float distance, int duration, float otherFee) {
        sPM("distance=" + distance + "km");
        sPM("duration=" + duration + "min");
        if (duration >= 1440)
            UsualTools.showShortToast(this, "你的行程大于1天，请电话与服务商联络...");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            isControlCurrentOrder = true;
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
            flag = true;
        } else
            flag = super.onKeyDown(keyCode, event);

        return flag;
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int rCode) {
        if (driveRouteResult != null && driveRouteResult.getPaths() != null && driveRouteResult.getPaths().size() > 0) {
            DrivePath drivePath = driveRouteResult.getPaths().get(0);
            int dis = (int) drivePath.getDistance();
            if (dis != 0) {
                length = DateUtils.getFriendlyLength(dis);
                dur = (int) drivePath.getDuration();
                if (dur != 0) {
                    // Durations under 60 s are rounded up to 1 in dur; longer ones also set
                    // shijian in minutes, e.g. 754 s gives 12.
                    if (dur < 60)
                        dur = 1;
                    else
                        shijian = dur / 60;
                    int childNum = 0;
                    if (cb_1.isChecked())
                        childNum += 1;
                    if (cb_2.isChecked())
                        childNum += 1;
                    if (cb_3.isChecked())
                        childNum += 1;
                    if (cb_4.isChecked())
                        childNum += 1;
                    if (cb_5.isChecked())
                        childNum += 1;

                    String countes = tv_count.getText().toString().replace("人", "");
                    int adultNum = Integer.parseInt(countes) - childNum;
                    Log.i("dali", "城市编码:" + cityCode + ",city:" + city);
                    Log.i("dali", "估价mLng:" + mLng + ",mLat:" + mLat + ",endLng:" + endLng + ",endLat:" + endLat);
                    OrderConnect.getSfcCosEstimate(this, mLng, mLat, endLng, endLat, DateUtils.dataToString1(Calendar.getInstance().get(Calendar.YEAR) + "年" + tv_time.getText().toString()),
                            "" + adultNum, cityCode, length, childNum, this);
                }
            }
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }


    /**
     * Runs once per second on the main thread. It shows the driver count and a zero-padded clock,
     * e.g. minute 4 and second 7 display " 04:07", then advances; at 60 seconds the minute
     * increments and seconds reset.
     */
    private class TimeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            String sec = "" + second;
            String min = "" + minute;
            if (sec.length() == 1)
                sec = "0" + sec;
            if (min.length() == 1)
                min = "0" + min;
            //方法：等待抢单
            currentNumber = carNumber;
            setSTT(R.id.number_text, "" + currentNumber);
            setSTT(R.id.time_text, "  " + min + ":" + sec);
            if (second < 60)
                second++;
            if (second == 60 && minute < 60) {
                minute++;
                second = 0;
            }

            // At five minutes without a driver the clock stops, cancelStatus is set and a cancel
            // request goes out; its reply resets the layout like a manual cancel.
            if (minute >= 5) {
                rg_fenlei.setVisibility(View.VISIBLE);
                cancelStatus = 1;
                timer.cancel();
                Toast toast = Toast.makeText(getApplicationContext(),
                        "暂时没有司机接单，已为你自动取消订单", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                OrderConnect.cancelOrder(MainActivity.this, order_id, MainActivity.this);
            } else {
                if (ll_nei_dialog.getVisibility() == View.VISIBLE) {
                    rg_fenlei.setVisibility(View.VISIBLE);
                } else
                    rg_fenlei.setVisibility(View.GONE);
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Posts an empty message so TimeHandler does the UI work on the main thread rather than on the
     * Timer's thread.
     */
    private class TimeTask extends TimerTask {
        @Override
        public void run() {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * 极光推送，接收到的自定义消息
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            if ("jpush.message".equals(arg1.getAction())) {
                String messge = arg1.getStringExtra("message");
                sPM(messge);
//                更新订单状态
                OrderConnect.getCurrentOrder(MainActivity.this, MainActivity.this);
            }
        }
    }

    /**
     * A notification push lights both dots and sets the global flag that onResume reads to keep
     * them lit.
     */
    public class NotifycationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("JPush.notify".equals(intent.getAction())) {
                main_dot.setVisibility(View.VISIBLE);
                message_dot.setVisibility(View.VISIBLE);
                MyApplication.havaNewMassage = true;
                Bundle bundle = intent.getExtras();
                L.i("dali", "收到推送消息:" + intent.getAction() + ",extras:" + printBundle(bundle));
            }
        }
    }
    // 乘客/车主切换
    public class myCheckChangeListener1 implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup radiogroup, int i) {
            int j = radiogroup.indexOfChild(radiogroup.findViewById(i));
            if (j == 0) {
//                乘客
                driver_or_user = 0;
                OrderConnect.roleSwitch(MainActivity.this, 1, MainActivity.this);
                rg_driver_or_user.setBackgroundResource(R.drawable.chengke_bg);
                rl_tobe_chezhu.setVisibility(View.GONE);
                rl_shenhe.setVisibility(View.GONE);
                rl_d_or_u_bg.setBackgroundColor(Color.TRANSPARENT);
                ViewTools.setVisible(MainActivity.this, R.id.ll_dialog);
                ViewTools.setVisible(MainActivity.this, R.id.local_img);
                ViewTools.setVisible(MainActivity.this, R.id.address_select_layout);
                ViewTools.setVisible(MainActivity.this, R.id.local_btn);
                if (car_id == 1)
                    ViewTools.setGone(MainActivity.this, R.id.ll_ride_share);
                else if (car_id == 2)
                    ViewTools.setVisible(MainActivity.this, R.id.ll_ride_share);
                iv_count.setImageResource(R.drawable.count_gray);
                // Resetting the count to "1人" also fires myTextWatch through tv_count.
                tv_count.setText("1人");

                ViewTools.setGone(MainActivity.this, R.id.ll_sfz_info);
            } else {
//                车主
                if (!isLogin) {
                    rb_user.setChecked(true);
                    UsualTools.showShortToast(MainActivity.this, "请先登录");
                    UsualTools.jumpActivityForResult(MainActivity.this, LoginActivity.class, 3);
                } else {
                    mDialog_init = new LoadingDialog(MainActivity.this, "正在切换中");
                    mDialog_init.setCancelable(false);
                    mDialog_init.show();
                    driver_or_user = 1;
                    OrderConnect.roleSwitch(MainActivity.this, 2, MainActivity.this);
                    rg_driver_or_user.setBackgroundResource(R.drawable.chezhu_bg);
                    if (isLoadLayout) {
                        rl_shenhe.setVisibility(View.GONE);

                        if (getInt("isDriver") == 0) {
                            rl_d_or_u_bg.setBackgroundColor(Color.WHITE);
                            rl_tobe_chezhu.setVisibility(View.VISIBLE);
                            ViewTools.setGone(MainActivity.this, R.id.ll_dialog);
                            ViewTools.setGone(MainActivity.this, R.id.address_select_layout);
                            ViewTools.setGone(MainActivity.this, R.id.local_img);
                            ViewTools.setGone(MainActivity.this, R.id.local_btn);
                        } else {
                            rl_tobe_chezhu.setVisibility(View.GONE);
                            rl_d_or_u_bg.setBackgroundColor(Color.TRANSPARENT);
                            ViewTools.setVisible(MainActivity.this, R.id.ll_dialog);
                            ViewTools.setVisible(MainActivity.this, R.id.local_img);
                            ViewTools.setVisible(MainActivity.this, R.id.address_select_layout);
                            ViewTools.setVisible(MainActivity.this, R.id.local_btn);
                            if (car_id == 1)
                                ViewTools.setGone(MainActivity.this, R.id.ll_ride_share);
                            else if (car_id == 2)
                                ViewTools.setVisible(MainActivity.this, R.id.ll_ride_share);

                            iv_count.setImageResource(R.drawable.zuowei_yellow);
                            tv_count.setText("提供座位数");
                            // The count label ends as "1", the default seat offer.
                            tv_count.setText("1");
                        }
                    }
                }
            }
        }
    }

    //顺风车、网约车、出租车
    public class myCheckChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup radiogroup, int i) {
            int j = radiogroup.indexOfChild(radiogroup.findViewById(i));
            currentIndex = j;
            if (j == 0) {
                // A placeholder address clears the old price, so the panel below stays hidden
                // until a real estimate arrives.
                if (end_text.getText().toString().trim().equals("你要去哪儿") || tv_start_addr.getText().toString().trim().equals("你在哪上车")) {
                    tv_price.setText("");
                    Log.i("dali", "endText=" + end_text.getText());
                }
                if (!tv_price.getText().toString().equals("")) {
                    ll_price.setVisibility(View.VISIBLE);
                } else
                    ll_price.setVisibility(View.GONE);
                call_btn.setText("确认叫车");
                PrefUtils.setInt(MainActivity.this, "car_id", 1);
                car_id = PrefUtils.getInt(MainActivity.this, "car_id", 1);
                rg_driver_or_user.setVisibility(View.INVISIBLE);
                rl_shenhe.setVisibility(View.GONE);
                rl_tobe_chezhu.setVisibility(View.GONE);
                rl_d_or_u_bg.setBackgroundColor(Color.TRANSPARENT);
                ViewTools.setVisible(MainActivity.this, R.id.ll_dialog);
                ViewTools.setVisible(MainActivity.this, R.id.local_img);
                ViewTools.setVisible(MainActivity.this, R.id.address_select_layout);
                ViewTools.setVisible(MainActivity.this, R.id.local_btn);

                ViewTools.setGone(MainActivity.this, R.id.ll_ride_share);
                ViewTools.setGone(MainActivity.this, R.id.ll_sfz_info);
                ViewTools.setGone(MainActivity.this, R.id.ll_chefei_info);
            } else if (j == 1) {
                ll_price.setVisibility(View.INVISIBLE);
                // Checking the passenger button here fires myCheckChangeListener1 with index 0
                // when it was not already checked.
                rb_user.setChecked(true);
                PrefUtils.setInt(MainActivity.this, "car_id", 2);
                car_id = PrefUtils.getInt(MainActivity.this, "car_id", 2);
                if (driver_or_user == 0) {
                    rl_tobe_chezhu.setVisibility(View.GONE);
                    rl_d_or_u_bg.setBackgroundColor(Color.TRANSPARENT);
                    rl_shenhe.setVisibility(View.GONE);
                    ViewTools.setVisible(MainActivity.this, R.id.ll_dialog);
                    ViewTools.setVisible(MainActivity.this, R.id.local_img);
                    ViewTools.setVisible(MainActivity.this, R.id.address_select_layout);
                    ViewTools.setVisible(MainActivity.this, R.id.local_btn);
                    ViewTools.setVisible(MainActivity.this, R.id.ll_ride_share);
                } else {
                    if (getInt("isDriver") == 0) {
                        rl_d_or_u_bg.setBackgroundColor(Color.WHITE);
                        rl_tobe_chezhu.setVisibility(View.VISIBLE);
                        rl_shenhe.setVisibility(View.GONE);
                        ViewTools.setGone(MainActivity.this, R.id.ll_dialog);
                        ViewTools.setGone(MainActivity.this, R.id.address_select_layout);
                        ViewTools.setGone(MainActivity.this, R.id.local_img);
                        ViewTools.setGone(MainActivity.this, R.id.local_btn);
                    } else {
                        rl_tobe_chezhu.setVisibility(View.GONE);
                        rl_d_or_u_bg.setBackgroundColor(Color.TRANSPARENT);
                        ViewTools.setVisible(MainActivity.this, R.id.ll_dialog);
                        ViewTools.setVisible(MainActivity.this, R.id.local_img);
                        ViewTools.setVisible(MainActivity.this, R.id.address_select_layout);
                        ViewTools.setVisible(MainActivity.this, R.id.local_btn);
                        if (car_id == 1)
                            ViewTools.setGone(MainActivity.this, R.id.ll_ride_share);
                        else if (car_id == 2)
                            ViewTools.setVisible(MainActivity.this, R.id.ll_ride_share);
                        iv_count.setImageResource(R.drawable.zuowei_yellow);
                        tv_count.setText("提供座位数");
                    }
                }
                rg_driver_or_user.setVisibility(View.VISIBLE);

            } else if (j == 2 || j == 3) {
                if (j == 2)
                    rb_zhuan_che.setChecked(false);
                else if (j == 3)
                    rb_daijia.setChecked(false);
                if (car_id == 1)
                    rb_express_bus.setChecked(true);
                else if (car_id == 2)
                    rb_taxi.setChecked(true);
                Toast.makeText(MainActivity.this, "即将开放", Toast.LENGTH_SHORT).show();
            }

            if (ll_price.getVisibility() == View.VISIBLE && mLat != 0 && mLng != 0 && endLat != 0 && endLng != 0 && !tv_start_addr.getText().toString().equals("你在哪上车") && !"你要去哪儿".equals(end_text.getText().toString()))
                OrderConnect.getCosEstimate(MainActivity.this, car_id, mLng, mLat, endLng, endLat, cityCode, MainActivity.this);
        }

    }

    /**
     * Re-evaluates the form after any of the four watched texts changes. For ride-hail, a
     * placeholder address hides the call button; otherwise an estimate is requested. For carpool,
     * every field must leave its placeholder: passengers then get a route search that leads to an
     * estimate, and drivers get the publish button.
     */
    public class myTextWatch implements TextWatcher {
        @Override
        public void afterTextChanged(Editable editable) {
            if (car_id == 1)
                if ("你在哪上车".equals(tv_start_addr.getText().toString()) || "你要去哪儿".equals(end_text.getText().toString())) {
                    call_btn.setVisibility(View.GONE);
                    ll_price.setVisibility(View.INVISIBLE);
                } else {
                    if (mLat != 0 && mLng != 0 && endLat != 0 && endLng != 0 && !tv_start_addr.getText().toString().equals("你在哪上车") && !"你要去哪儿".equals(end_text.getText().toString())) {
                        Log.i("dali", "mlat:" + mLat + ",mlng:" + mLng + ",endlat:" + endLat + ",endlng:" + endLng);
                        OrderConnect.getCosEstimate(MainActivity.this, car_id, mLng, mLat, endLng, endLat, cityCode, MainActivity.this);
                        call_btn.setVisibility(View.VISIBLE);
                        ViewTools.setStringToButton(MainActivity.this, R.id.call_btn, "确认叫车");
                    }
                }
            else if (car_id == 2)
                if ("你在哪上车".equals(tv_start_addr.getText().toString()) || "你要去哪儿".equals(end_text.getText().toString()) || "出发时间".equals(tv_time.getText().toString()) || "乘车人数".equals(tv_count.getText().toString()) || "提供座位数".equals(tv_count.getText().toString())) {
                    call_btn.setVisibility(View.GONE);
                    ll_price.setVisibility(View.INVISIBLE);
                    ViewTools.setGone(MainActivity.this, R.id.ll_chefei_info);
                } else {

                    if (driver_or_user == 0) {
                        countToVisible(tv_count.getText().toString());
                        ViewTools.setVisible(MainActivity.this, R.id.ll_chefei_info);
                        // The route search result arrives in onDriveRouteSearched, which sends the
                        // carpool estimate using the current child count.
                        seach(1);
                        call_btn.setVisibility(View.VISIBLE);
                        ViewTools.setStringToButton(MainActivity.this, R.id.call_btn, "确认叫车");
                    } else {
                        ViewTools.setGone(MainActivity.this, R.id.ll_chefei_info);
                        ViewTools.setGone(MainActivity.this, R.id.ll_sfz_info);
                        ViewTools.setStringToButton(MainActivity.this, R.id.call_btn, "确认发布");
                        call_btn.setVisibility(View.VISIBLE);
                    }
                }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

    /**
     * Toggling a child checkbox resends the carpool estimate once coordinates and a pickup exist,
     * reusing `length` from the last route search; the counting is the same as in
     * onDriveRouteSearched.
     */
    public class CheckBoxWatch implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if (mLat != 0 && mLng != 0 && endLat != 0 && endLng != 0 && !tv_start_addr.getText().toString().equals("你在哪上车")) {
                int childNum = 0;
                if (cb_1.isChecked())
                    childNum += 1;
                if (cb_2.isChecked())
                    childNum += 1;
                if (cb_3.isChecked())
                    childNum += 1;
                if (cb_4.isChecked())
                    childNum += 1;
                if (cb_5.isChecked())
                    childNum += 1;
                Log.i("dali", "儿童数:" + childNum);
                String countes = tv_count.getText().toString().replace("人", "");
                int adultNum = Integer.parseInt(countes) - childNum;
                Log.i("dali", "城市编码:" + cityCode + ",city:" + city);
                OrderConnect.getSfcCosEstimate(MainActivity.this, mLng, mLat, endLng, endLat, DateUtils.dataToString1(Calendar.getInstance().get(Calendar.YEAR) + "年" + tv_time.getText().toString()),
                        "" + adultNum, cityCode, length, childNum, MainActivity.this);
            }
        }
    }
}
