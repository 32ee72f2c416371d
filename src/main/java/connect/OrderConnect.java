/*
 * Builds and sends the app's order requests over HTTP. Each static method fills a new
 * RequestParams from its arguments and passes it to MHttpUtils.connect, along with a fixed
 * endpoint URL, one of the int constants below and the caller's HttpCallback. Most methods also
 * send the user id that Utils.getUserId returns for the context. No state is kept between calls,
 * so the methods can be called in any order, and any sequencing, such as cancelling before
 * deleting, is left to callers and the server. Endpoints fall into two groups: plain orders under
 * /orders and ride orders under /ride/orders.
 */
package connect;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.RequestParams;

import pub.MHttpUtils;
import pub.MHttpUtils.HttpCallback;
import pub.Utils;

public class OrderConnect {
	/**
	 * Request codes handed to MHttpUtils.connect with each request. Each constant has its own
	 * value, the values skip 1, 5 and 17, and SFC_CURRENT is passed by two methods.
	 */
	public static final int CALL_CAR = 2;//呼叫拼车
	public static final int OLDER_LIST = 3;
	public static final int OLDER_DETAIL = 4;
	public static final int CANCEL_ORDER = 6;//用户取消订单
	public static final int CURRENT_ORDER = 7;
	public static final int PAY_ORDER = 8;
	public static final int EVALUATE_ORDER = 9;//评论订单
	public static final int COMPLAIN = 10;
	public static final int DEL_ORDER = 11;
	public static final int GET_PRICE = 12;//获取单子的价格估算
	public static final int DRIVER_TIPS = 13;
	public static final int ORDER_TRACK = 14;
	public static final int TOGETHER_LIST = 15;
	public static final int S_COS_ESTIMATE = 16;
	public static final int CALL_SFC_CAR = 18;//呼叫顺风车
	public static final int SFC_CURRENT = 19;
	public static final int SFC_CANCEL_CALL = 20;
	public static final int GET_CARPOOLING = 21;
	public static final int SFC_WISH_DRIVER = 22;
	public static final int SFC_ROLE_SWITCH = 23;
	public static final int SFC_CANCEL_ORDER = 24;
	public static final int SFC_DEL_ORDER = 25;
	public static final int OLDER_DRIVER_DETAIL = 26;

	// 呼叫拼车
	public static void callCar(Context context, String departure, double dep_longitude, double dep_latitude, String destination, double des_longitude, double des_latitude, int car_type, int is_book, int is_friend, String friend_name, String friend_tel, String region, String region_name, HttpCallback callback) {
		// Coordinates become strings through concatenation, which uses Double.toString, so 116.397
		// is sent as "116.397". The ints car_type, is_book and is_friend are put in unchanged, and
		// car_type goes out under the key car_type_id.
		RequestParams params = new RequestParams();
		params.put("user_id", Utils.getUserId(context));
		params.put("departure", departure);
		params.put("dep_longitude", dep_longitude + "");
		params.put("dep_latitude", dep_latitude + "");
		params.put("destination", destination);
		params.put("des_longitude", des_longitude + "");
		params.put("des_latitude", des_latitude + "");
		params.put("car_type_id", car_type);
		params.put("is_book", is_book);
		params.put("is_friend", is_friend);
		params.put("friend_name", friend_name);
		params.put("friend_tel", friend_tel);
		params.put("region", region);
		params.put("region_name", region_name);

		String url= "http://api.rideshare.example/orders/add";
		MHttpUtils.connect(context, url, params, CALL_CAR, callback);
	}
	//呼叫顺风车
	public static void callSfcCar(Context context, String departure, double dep_longitude, double dep_latitude, String destination, double des_longitude, double des_latitude, String departure_time, String order_amount, String together_list, String distance, int duration, String region, String region_name, HttpCallback callback) {
		// Coordinates are handled as in callCar, but the request goes to the ride endpoint. It
		// adds departure_time, order_amount, together_list and distance as given strings, plus
		// duration as an int, and sends no car type or friend fields.
		RequestParams params = new RequestParams();
		params.put("user_id", Utils.getUserId(context));
		params.put("departure", departure);
		params.put("dep_longitude", dep_longitude + "");
		params.put("dep_latitude", dep_latitude + "");
		params.put("destination", destination);
		params.put("des_longitude", des_longitude + "");
		params.put("des_latitude", des_latitude + "");
		params.put("departure_time", departure_time);
		params.put("order_amount", order_amount);
		params.put("together_list", together_list);
		params.put("distance", distance);
		params.put("duration", duration);
		params.put("region", region);
		params.put("region_name", region_name);

		String url = "http://api.rideshare.example/ride/orders/add";
		MHttpUtils.connect(context, url, params, CALL_SFC_CAR, callback);
	}

	// 获取用车费用估算
	public static void getCosEstimate(Context context, int id, double dep_longitude, double dep_latitude, double des_longitude, double des_latitude, String region, HttpCallback callback) {
		// car_type_id is sent with the route so the estimate is per car type, and the params are
		// logged before sending. The reply is tagged GET_PRICE.
		RequestParams params = new RequestParams();
		params.put("user_id", Utils.getUserId(context));
		params.put("car_type_id", id);
		params.put("dep_longitude", dep_longitude + "");
		params.put("dep_latitude", dep_latitude + "");
		params.put("des_longitude", des_longitude + "");
		params.put("des_latitude", des_latitude + "");
		params.put("region", region);
		Log.i("params=", params.toString());
		String url= "http://api.rideshare.example/orders/add/cos_estimate";
		MHttpUtils.connect(context, url, params, GET_PRICE, callback);
	}

	//顺风车获取费用预估
	public static void getSfcCosEstimate(Context context,double dep_longitude, double dep_latitude, double des_longitude, double des_latitude, String time, String num, String region, String distance, int child_num, HttpCallback callback){
		// Unlike getCosEstimate, this sends no user id and puts the coordinates in as doubles
		// rather than concatenated strings. fee_mode is always 1, and num goes out under the key
		// adult_num. The reply is tagged S_COS_ESTIMATE.
		RequestParams params = new RequestParams();
		params.put("des_longitude",des_longitude);
		params.put("des_latitude",des_latitude);
		params.put("dep_longitude",dep_longitude);
		params.put("dep_latitude",dep_latitude);
		params.put("departure_time",time);
		params.put("adult_num",num);
		params.put("child_num",child_num);
		params.put("region",region);
		params.put("fee_mode",1);
		params.put("distance",distance);
		String url= "http://api.rideshare.example/ride/orders/cos_estimate";
		MHttpUtils.connect(context,url,params,S_COS_ESTIMATE,callback);
	}

	// 获取订单列表
	public static void getOrderList(Context context, int page, HttpCallback callback) {
		// page is sent as given, with no range check here, so paging limits rest with the server.
		RequestParams params = new RequestParams();
		params.put("user_id", Utils.getUserId(context));
		params.put("page", page);
		String url= "http://api.rideshare.example/orders/get/order_list";
		MHttpUtils.connect(context, url, params, OLDER_LIST, callback);
	}

	// 获取订单详情
	public static void getOrderDetail(Context context, String order_id, HttpCallback callback) {
		// Identifies the order by both user_id and order_id, and the reply is tagged OLDER_DETAIL.
		RequestParams params = new RequestParams();
		params.put("user_id", Utils.getUserId(context));
		params.put("order_id", order_id);
		String url= "http://api.rideshare.example/orders/get/detail";
		MHttpUtils.connect(context, url, params, OLDER_DETAIL, callback);
	}

	// 获取拼车订单详情
	public static void getOrderDriverDetail(Context context, String carpool_id, HttpCallback callback) {
		// Sends carpool_id plus the value from Utils.getDriver under driver_id instead of a user
		// id. That value is read twice, once for the log line and once for the parameter.
		RequestParams params = new RequestParams();
		params.put("carpool_id", carpool_id);
		Log.i("dali","driver_id:"+Utils.getDriver(context));
		params.put("driver_id", Utils.getDriver(context));
		String url= "http://api.rideshare.example/orders/get/carpool_detail";
		MHttpUtils.connect(context, url, params, OLDER_DRIVER_DETAIL, callback);
	}

	// 司机小费
	public static void driverTips(Context context, String order_id, String amount, int car_type_id, HttpCallback callback) {
		// amount stays a string, so text such as "5.00" reaches the server exactly as the caller
		// formatted it.
		RequestParams params = new RequestParams();
		params.put("user_id", Utils.getUserId(context));
		params.put("order_id", order_id);
		params.put("amount", amount);
		params.put("car_type_id", car_type_id);
		String url= "http://api.rideshare.example/orders/add/driver_tips";
		MHttpUtils.connect(context, url, params, DRIVER_TIPS, callback);
	}

	//取消呼叫
	public static void cancelSfcCallCar(Context context,String order_id,HttpCallback callback){
		// Cancels a ride-order call by order id. It is tagged SFC_CANCEL_CALL, apart from
		// SFC_CANCEL_ORDER, which userCancelOrder uses for /ride/orders/cancel.
		RequestParams params = new RequestParams();
		params.put("user_id", Utils.getUserId(context));
		params.put("order_id", order_id);
		String url = "http://api.rideshare.example/ride/orders/cancel_call";
		MHttpUtils.connect(context,url,params,SFC_CANCEL_CALL,callback);
	}

	// 用户订单取消
	public static void cancelOrder(Context context, String order_id, HttpCallback callback) {
		// Cancels a plain order through /orders/save/cancel, and the reply is tagged CANCEL_ORDER.
		RequestParams params = new RequestParams();
		params.put("user_id", Utils.getUserId(context));
		params.put("order_id", order_id);
		String url = "http://api.rideshare.example/orders/save/cancel";
		MHttpUtils.connect(context, url, params, CANCEL_ORDER, callback);
	}

	// 获取当前订单之前未完成的订单
	public static void getCurrentOrder(Context context, HttpCallback callback) {
		// Sends only the user id, leaving the server to pick which unfinished order to return.
		RequestParams params = new RequestParams();
		params.put("user_id", Utils.getUserId(context));
		String url = "http://api.rideshare.example/orders/get/current";
		MHttpUtils.connect(context, url, params, CURRENT_ORDER, callback);
	}

	//顺风车查询用户当前订单信息
	public static void getSfcCurrentOrder(Context context, HttpCallback callback) {
		// Uses the same URL, parameters and SFC_CURRENT code as userCurrentOrder, so replies from
		// the two cannot be told apart by code.
		RequestParams params = new RequestParams();
		params.put("user_id", Utils.getUserId(context));
		String url = "http://api.rideshare.example/ride/orders/current";
		MHttpUtils.connect(context, url, params, SFC_CURRENT, callback);
	}

	// 订单支付
	public static void payOrder(Context context, String order_id, int pay_type, String pay_coupon, boolean isSfc, HttpCallback callback) {
		// pay_coupon is left out of the request when null, rather than sent as an empty value. For
		// example, order "42" with pay_type 1 and no coupon sends only user_id, order_id and
		// pay_type.
		RequestParams params = new RequestParams();
		params.put("user_id", Utils.getUserId(context));
		params.put("order_id", order_id);
		params.put("pay_type", pay_type);
		if (pay_coupon!=null){
			params.put("pay_coupon",pay_coupon);
		}
		String url = "http://api.rideshare.example/orders/pay/submit";
		MHttpUtils.connect(context, url, params, PAY_ORDER, callback);
	}

	// 订单评论
	public static void evaluateOrder(Context context, String order_id, String driver_id, int star, String content, HttpCallback callback) {
		// star goes out as the int given, with no range check here, and content is sent as given.
		RequestParams params = new RequestParams();
		params.put("user_id", Utils.getUserId(context));
		params.put("order_id", order_id);
		params.put("driver_id", driver_id);
		params.put("star", star);
		params.put("content", content);
		String url = "http://api.rideshare.example/users/user/assessment";
		MHttpUtils.connect(context, url, params, EVALUATE_ORDER, callback);
	}

	// 用户投诉
	public static void complain(Context context, String driver_id, String content, HttpCallback callback) {
		// The complaint carries user_id, driver_id and text only; no order id is attached.
		RequestParams params = new RequestParams();
		params.put("user_id", Utils.getUserId(context));
		params.put("driver_id", driver_id);
		params.put("content", content);
		String url = "http://api.rideshare.example/users/user/feedback";
		MHttpUtils.connect(context, url, params, COMPLAIN, callback);
	}

	//顺风车删除订单
	public static void sfcDelOrder(Context context, String carpool_id, HttpCallback callback) {
		// Deletes by carpool_id rather than order_id, through a URL under /orders/save. It is
		// tagged SFC_DEL_ORDER, apart from DEL_ORDER used by delOrder.
		RequestParams params = new RequestParams();
		params.put("user_id", Utils.getUserId(context));
		params.put("carpool_id", carpool_id);
		String url = "http://api.rideshare.example/orders/save/del_carpool";
		MHttpUtils.connect(context, url, params, SFC_DEL_ORDER, callback);
	}

	// 订单删除
	public static void delOrder(Context context, String order_id, HttpCallback callback) {
		// Deletes a plain order by order id through /orders/save/del.
		RequestParams params = new RequestParams();
		params.put("user_id", Utils.getUserId(context));
		params.put("order_id", order_id);
		String url = "http://api.rideshare.example/orders/save/del";
		MHttpUtils.connect(context, url, params, DEL_ORDER, callback);
	}

	// 获取订单价格
	public static void getOrderPrice(Context context, String order_id, HttpCallback callback) {
		// Sends only order_id, with no user id, to the order_track URL, and the reply is tagged
		// ORDER_TRACK.
		RequestParams params = new RequestParams();
		params.put("order_id", order_id);
		String url = "http://api.rideshare.example/orders/get/order_track";
		MHttpUtils.connect(context, url, params, ORDER_TRACK, callback);
	}

	// 获取拼车人列表
	public static void getCarpooling(Context context, String order_id, int page, String page_count, HttpCallback callback) {
		// page is an int while page_count is a string, and both are passed through unchanged.
		RequestParams params = new RequestParams();
		params.put("user_id", Utils.getUserId(context));
		params.put("order_id", order_id);
		params.put("page", page);
		params.put("page_count", page_count);
		String url = "http://api.rideshare.example/ride/orders/get_carpooling";
		MHttpUtils.connect(context, url, params, GET_CARPOOLING, callback);
	}

	// 是否要指定司机
	public static void wishDriver(Context context, String order_id, String driver_id, int wish, HttpCallback callback) {
		// Sends the chosen driver with the wish int as given, tagged SFC_WISH_DRIVER.
		RequestParams params = new RequestParams();
		params.put("user_id", Utils.getUserId(context));
		params.put("order_id", order_id);
		params.put("driver_id", driver_id);
		params.put("wish", wish);
		String url = "http://api.rideshare.example/ride/orders/wish_driver";
		MHttpUtils.connect(context, url, params, SFC_WISH_DRIVER, callback);
	}

	// 获取一起行列表
	public static void getTogetherList(Context context, HttpCallback callback) {
		// Sends only the user id, and the reply is tagged TOGETHER_LIST.
		RequestParams params = new RequestParams();
		params.put("user_id", Utils.getUserId(context));
		String url = "http://api.rideshare.example/ride/orders/together_list";
		MHttpUtils.connect(context, url, params, TOGETHER_LIST, callback);
	}

	// 角色切换
	public static void roleSwitch(Context context, int role, HttpCallback callback) {
		// Only the role int is sent, with no user id, to the system endpoint. The reply is tagged
		// SFC_ROLE_SWITCH.
		RequestParams params = new RequestParams();
		params.put("role", role);
		String url = "http://api.rideshare.example/system/ride_role_switch";
		MHttpUtils.connect(context, url, params, SFC_ROLE_SWITCH, callback);
	}

	public static void userCurrentOrder(Context context, HttpCallback callback){
		// Builds the same request as getSfcCurrentOrder, with the same URL, user id and
		// SFC_CURRENT code.
		RequestParams params = new RequestParams();
		params.put("user_id", Utils.getUserId(context));
		String url = "http://api.rideshare.example/ride/orders/current";
		MHttpUtils.connect(context, url, params, SFC_CURRENT, callback);
	}

	// 用户取消订单
	public static void userCancelOrder(Context context, String order_id, HttpCallback callback) {
		// Cancels a ride order by order id through /ride/orders/cancel, tagged SFC_CANCEL_ORDER.
		RequestParams params = new RequestParams();
		params.put("user_id", Utils.getUserId(context));
		params.put("order_id", order_id);
		String url = "http://api.rideshare.example/ride/orders/cancel";
		MHttpUtils.connect(context, url, params, SFC_CANCEL_ORDER, callback);
	}
}
