/*
 * Requests data from the get_car_type endpoint for the id from Utils.getUserId, sending it through
 * MHttpUtils.connect tagged CAR_TYPE, which is 1.
 */
package connect;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import pub.MHttpUtils;
import pub.MHttpUtils.HttpCallback;
import pub.Utils;

public class PayRuleConnect {
	public static final int CAR_TYPE = 1;

	// 获取车辆价格
	public static void getCarType(Context context, HttpCallback callback) {
		RequestParams params = new RequestParams();
		params.put("user_id", Utils.getUserId(context));
		String url= "http://api.rideshare.example/users/user/get_car_type";
		MHttpUtils.connect(context, url, params, CAR_TYPE, callback);
	}
}
