/*
 * Static helpers that turn driver-side ride actions into HTTP form requests. Each method copies
 * its arguments into a fresh RequestParams under the field names the server expects, picks a fixed
 * endpoint URL, and passes both to MHttpUtils.connect with the caller's HttpCallback and the class
 * constant for that action as the request code. No state is kept between calls, so any method can
 * be called on its own and in any order.
 */
package connect;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONArray;

import pub.MHttpUtils;
import pub.MHttpUtils.HttpCallback;
import pub.Utils;

public class DriverConnect {
	/**
	 * Request codes handed to MHttpUtils.connect, one per method. The values are 1 and 22 to 30,
	 * so no two codes in this class are the same; keep them distinct when adding a request.
	 */
	public static final int DRIVERREGISTERFINISH = 1;
	public static final int DRIVERSENDSFCCAR = 22;
	public static final int GETCARPOOLINGUSER = 23;
	public static final int DRIVERCANCELORDER = 24;
	public static final int DRIVERORDERCONFIRM = 25;
	public static final int DRIVERCURRENTORDER = 26;
	public static final int DRIVERARRIVAL = 27;
	public static final int DRIVERWITHDRAWALS = 28;
	public static final int UPLOADDRIVERADDRESS = 29;
	public static final int DRIVER_START_DEPAERTURE = 30;//司机点启程

	// 司机注册完成
	public static void driverRegisterFinish(Context context, HttpCallback callback, String driver_id, String seating_num) {
		// A new RequestParams for each call, so fields from one request never carry over into
		// another.
		RequestParams params = new RequestParams();
		params.put("driver_id", driver_id);
		params.put("seating_num", seating_num);
		String url= "http://api.rideshare.example/driver/register/finish";
		MHttpUtils.connect(context, url, params, DRIVERREGISTERFINISH, callback);
	}

	// 司机发布顺风车
	public static void driverSendSfcCar(Context context, String driver_id, String departure, double dep_longitude, double dep_latitude, String destination, double des_longitude, double des_latitude, String departure_time, String left_seating_num, String region, String region_name, HttpCallback callback) {
		RequestParams params = new RequestParams();
		params.put("driver_id", driver_id);
		params.put("departure", departure);
		// Coordinates are turned into text by string concatenation before they are added, so 116.4
		// is sent as "116.4".
		params.put("dep_longitude", dep_longitude + "");
		params.put("dep_latitude", dep_latitude + "");
		params.put("destination", destination);
		params.put("des_longitude", des_longitude + "");
		params.put("des_latitude", des_latitude + "");
		params.put("departure_time", departure_time);
		params.put("left_seating_num", left_seating_num);
		params.put("region", region);
		params.put("region_name", region_name);
		// The three seat, region and region_name fields are sent as given; this method does no
		// checks on empty or null strings.
		String url = "http://api.rideshare.example/ride/driver/orders/add";
		MHttpUtils.connect(context, url, params, DRIVERSENDSFCCAR, callback);
	}

	// 司机获取拼车人员列表
	public static void getCarpoolingUser(Context context, String driver_id, String carpool_id, int page, String page_count, HttpCallback callback) {
		RequestParams params = new RequestParams();
		params.put("driver_id", driver_id);
		params.put("carpool_id", carpool_id);
		// The page number stays an int here, while page_count comes in already as a string; both
		// end up as form fields.
		params.put("page", page);
		params.put("page_count", page_count);
		String url= "http://api.rideshare.example/ride/driver/orders/get_carpooling_user";
		MHttpUtils.connect(context, url, params, GETCARPOOLINGUSER, callback);
	}

	// 司机取消订单
	public static void driverCancelOrder(Context context, String driver_id, String carpool_id, HttpCallback callback) {
		RequestParams params = new RequestParams();
		params.put("driver_id", driver_id);
		params.put("carpool_id", carpool_id);
		String url = "http://api.rideshare.example/ride/driver/orders/cancel";
		MHttpUtils.connect(context, url, params, DRIVERCANCELORDER, callback);
	}

	// 司机确定接送订单
	public static void driverorderconfirm(Context context,String driver_id, String carpool_id, List<String> order_ids, HttpCallback callback) {
		RequestParams params = new RequestParams();
		// The list of order ids is wrapped in a JSONArray and sent as the single order_ids value,
		// not as one field per id. An empty list gives an empty array.
		JSONArray jsonArray = new JSONArray(order_ids);
		params.put("driver_id", driver_id);
		params.put("order_ids", jsonArray);
		// Orders are confirmed against one carpool_id, so all ids in the list are sent under that
		// one carpool.
		params.put("carpool_id", carpool_id);
		String url = "http://api.rideshare.example/ride/driver/orders/order_confirm";
		MHttpUtils.connect(context, url, params, DRIVERORDERCONFIRM, callback);
	}

	// 获取司机当前订单
	public static void driverCurrentOrder(Context context, String driver_id, HttpCallback callback) {
		RequestParams params = new RequestParams();
		params.put("driver_id", driver_id);
		String url = "http://api.rideshare.example/ride/driver/orders/current";
		MHttpUtils.connect(context, url, params, DRIVERCURRENTORDER, callback);
	}

	// 司机已到达接送点
	public static void driverArrival(Context context, String driver_id, String carpool_id, HttpCallback callback) {
		RequestParams params = new RequestParams();
		params.put("driver_id", driver_id);
		params.put("carpool_id", carpool_id);
		String url="http://api.rideshare.example/ride/driver/orders/arrival";
		MHttpUtils.connect(context, url, params, DRIVERARRIVAL, callback);
	}

	// 司机点击启程
	public static void driverStartDepaertrue(Context context, String driver_id, String carpool_id, HttpCallback callback){
		RequestParams params = new RequestParams();
		params.put("driver_id", driver_id);
		params.put("carpool_id", carpool_id);
		String url="http://api.rideshare.example/ride/driver/orders/departure";
		// Uses the DRIVER_START_DEPAERTURE code, so a shared callback can tell this reply apart
		// from the arrival reply, which goes out with the same two fields.
		MHttpUtils.connect(context, url, params, DRIVER_START_DEPAERTURE, callback);
	}

	// 司机提现
	public static void driverWithdrawals(Context context, String amount, String bank_name, String pay_bank_name, String pay_bank_account, String password, HttpCallback callback) {
		RequestParams params = new RequestParams();
		// The user id is read from Utils.getUserId(context) instead of being passed in, unlike the
		// other methods here, which take driver_id from the caller.
		params.put("user_id", Utils.getUserId(context));
		params.put("amount", amount);
		// The bank_name argument is sent under the key pay_bank, while pay_bank_name is sent under
		// its own name.
		params.put("pay_bank", bank_name);
		params.put("pay_bank_name", pay_bank_name);
		params.put("pay_bank_account", pay_bank_account);
		params.put("password", password);
		String url="https://api.rideshare.example/ride/driver/orders/withdrawals";
		MHttpUtils.connect(context, url, params, DRIVERWITHDRAWALS, callback);
	}

	// 上传司机地址
	public static void uploadDriverAddress(Context context, String driver_id, double cur_longitude, double cur_latitude, String cur_address, HttpCallback callback) {
		RequestParams params = new RequestParams();
		params.put("driver_id", driver_id);
		// Here the coordinates are added as doubles instead of as concatenated strings, the way
		// driverSendSfcCar adds them.
		params.put("cur_longitude", cur_longitude);
		params.put("cur_latitude", cur_latitude);
		params.put("cur_address", cur_address);
		String url="http://api.rideshare.example/driver/save/location";
		MHttpUtils.connect(context, url, params, UPLOADDRIVERADDRESS, callback);
	}

}
