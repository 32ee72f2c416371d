/*
 * Sends the current user's profile, saved-address and boarding requests to the server. Each static
 * method starts a RequestParams with the user id from Utils.getUserId, adds its own fields, and
 * passes it to MHttpUtils.connect with a fixed endpoint, one of the request-code constants and the
 * caller's callback. The methods share no state, need no call order and return nothing, so results
 * come only through the callback.
 */
package connect;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import pub.MHttpUtils;
import pub.Utils;

public class PersonConnect 
{
	/**
	 * Each method sends one of these request codes. They are unique only within this class, since
	 * ShareConnect reuses the same numbers (QR_CODE there is also 1).
	 */
	public static final int PERSON_INFO = 1;
	public static final int PERSON_INFO_EDIT = 2;
	
	public static final int GET_COMMON_ADDRESS = 3;
	public static final int ADD_COMMON_ADDRESS = 4;
	public static final int UPDATE_COMMON_ADDRESS = 5;
	public static final int DELETE_COMMON_ADDRESS = 6;
	
	public static final int USER_GET_ON = 7;
	//获取用户信息
	public static void getPersonImf(Context context,MHttpUtils.HttpCallback callback)
	{
		RequestParams params = new RequestParams();
		String userId = Utils.getUserId(context);
		params.put("user_id", userId);
		
		MHttpUtils.connect(context, "http://api.appserver.example/users/user/get_info", params,
				PERSON_INFO, callback);
	}
		//编辑用户信息
		public static void personImfEdit(Context context,String key,String value,MHttpUtils.HttpCallback callback)
		{
			RequestParams params = new RequestParams();
			String userId = Utils.getUserId(context);
			params.put("user_id", userId);
			// The caller picks the field name, so one call edits one field; key "a" with value "b"
			// sends user_id plus a=b.
			params.put(key, value);
			
			MHttpUtils.connect(context, "http://api.appserver.example/users/user/edit", params,
					PERSON_INFO_EDIT, callback);
	    }
		//获取常用地址列表
		public static void getCommonAddress(Context context,int page ,MHttpUtils.HttpCallback callback)
		{
			RequestParams params = new RequestParams();
			String userId = Utils.getUserId(context);
			params.put("user_id", userId);
			// The page is put as an int, while the address methods send status as text.
			params.put("page", page);
			MHttpUtils.connect(context, "http://api.appserver.example/users/user/get_my_address", params,
					GET_COMMON_ADDRESS, callback);
		}
		//添加常用地址
		public static void addCommonAddress(Context context,String address,double longitude,double latitude,int status,MHttpUtils.HttpCallback callback)
		{
			RequestParams params = new RequestParams();
			String userId = Utils.getUserId(context);
			params.put("user_id", userId);
			params.put("address", address);
			// These values become text by string concatenation, so a longitude of 116.4 is sent as
			// "116.4" and a status of 1 as "1". Very small or very large doubles come out in
			// exponent form, such as "1.0E-4".
			params.put("longitude", longitude+"");
			params.put("latitude", latitude+"");
			params.put("status", status+"");
			MHttpUtils.connect(context, "http://api.appserver.example/users/user/add_my_address", params,
					ADD_COMMON_ADDRESS, callback);
		}
		//更新常用地址
		public static void updateCommonAddress(Context context,String id,String address,double longitude,double latitude,int status,MHttpUtils.HttpCallback callback)
		{
			RequestParams params = new RequestParams();
			String userId = Utils.getUserId(context);
			params.put("user_id", userId);
			// The id picks which saved address to overwrite, and every other field is sent again
			// in full, as in addCommonAddress.
			params.put("id", id);
			params.put("address", address);
			params.put("longitude", longitude+"");
			params.put("latitude", latitude+"");
			params.put("status", status+"");
			MHttpUtils.connect(context, "http://api.appserver.example/users/user/edit_my_address", params,
					UPDATE_COMMON_ADDRESS, callback);
		}
		//删除常用地址
		public static void delCommonAddress(Context context,String id,MHttpUtils.HttpCallback callback)
		{
			RequestParams params = new RequestParams();
			String userId = Utils.getUserId(context);
			params.put("user_id", userId);
			params.put("id", id);
			MHttpUtils.connect(context, "http://api.appserver.example/users/user/del_my_address", params,
					DELETE_COMMON_ADDRESS, callback);
		}
		//乘客上车
		public static void userGetOn(Context context,String order_id,MHttpUtils.HttpCallback callback)
		{
			RequestParams params = new RequestParams();
			String userId = Utils.getUserId(context);
			params.put("user_id", userId);
			params.put("order_id", order_id);
			// This targets a ride order endpoint instead of a users one, but still sends user_id
			// alongside the order id.
			MHttpUtils.connect(context, "http://api.appserver.example/ride/orders/get_on", params,
					USER_GET_ON, callback);
		}
			
}
