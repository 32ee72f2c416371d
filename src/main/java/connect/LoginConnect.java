/*
 * Static helpers for the account requests: SMS code, register, login, code check, forgotten and
 * changed passwords, logout and device reset. Each builds a RequestParams, picks a fixed URL and
 * calls MHttpUtils.connect with the callback and this class's request code for the action.
 * sendCode adds a key made by MD5Utils.md5 from the SMS type and username. Login adds
 * SystemTools.getPhoneId() as device_id. revisePassword and loginOut take the user id from
 * Utils.getUserId(context).
 */
package connect;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.tools.SystemTools;

import pub.MHttpUtils;
import pub.MHttpUtils.HttpCallback;
import pub.Utils;

import utils.MD5Utils;

public class LoginConnect {
	/**
	 * Request codes 1 to 8, one per method, passed with each request so a callback can tell which
	 * call it is answering.
	 */
	public static final int MESSAGE_CODE = 1;
	public static final int REGISTER = 2;
	public static final int LOGIN = 3;
	public static final int CHECK_CODE = 4;
	public static final int FORGET_PASSWORD = 5;
	public static final int REVISE_PASSWORD = 6;
	public static final int LOGIN_OUT = 7;
	public static final int RESET_DEVICE = 8;

	// 获取短信验证码
	public static void sendCode(Context context, String username,int sms_type,int m_type,int a_type, HttpCallback callback) {
		RequestParams params = new RequestParams();
		params.put("username", username);
		// sms_type is sent as a string field, while m_type and a_type are added as ints.
		params.put("sms_type", sms_type + "");
		params.put("m_type", m_type);
		params.put("a_type", a_type);
		// The key is computed from the literal "c", sms_type, username and the number 1, so it
		// changes whenever sms_type or username changes.
		String key= MD5Utils.md5("c",sms_type,username,1);
		params.put("key",key);
		Log.e("HEHE", key);
		String url= "http://api.rideshare.example/login/get_sms_code_new_to_tamade_shit";
		MHttpUtils.connect(context, url, params, MESSAGE_CODE, callback);
	}

	// 注册
	public static void register(Context context,String id_card, String username, String password, String phone_code, String realname, int sex, String reg_city, String reg_region, HttpCallback callback) {
		RequestParams params = new RequestParams();
		params.put("username", username);
		params.put("password", password);
		params.put("phone_code", phone_code);
		params.put("realname", realname);
		// sex arrives as an int and is sent as its decimal text, so 1 is sent as "1".
		params.put("sex", sex + "");
		params.put("reg_city", reg_city);
		params.put("reg_region", reg_region);

		String url= "https://api.rideshare.example/register";
		MHttpUtils.connect(context, url, params, REGISTER, callback);
	}

	/**
	 *  身份验证接口
	 */
	public static void login(Context context, String username, String password, HttpCallback callback) {
		RequestParams params = new RequestParams();
		params.put("username", username);
		params.put("password", password);
		// The device id is read once for the request and again for the log line below.
		params.put("device_id", SystemTools.getPhoneId());
		Log.i("MM","id="+SystemTools.getPhoneId());
		String url= "https://api.rideshare.example/login/do_check";
		MHttpUtils.connect(context, url, params, LOGIN, callback);
	}

	// 验证码验证
	public static void checkCode(Context context, String username, String sms_code, HttpCallback callback) {
		RequestParams params = new RequestParams();
		params.put("username", username);
		params.put("sms_code", sms_code);
		// sms_type is always "2" here, whatever type the caller passed to sendCode.
		params.put("sms_type", "2");
		String url= "http://api.rideshare.example/login/chk_sms_code";
		MHttpUtils.connect(context, url, params, CHECK_CODE, callback);
	}

	// 忘记密码
	public static void forgetPassword(Context context, String username, String password, String sms_code, HttpCallback callback) {
		RequestParams params = new RequestParams();
		params.put("username", username);
		params.put("password", password);
		// The new password and the SMS code go out in the same request; this method does no check
		// of its own on either value.
		params.put("sms_code", sms_code);
		String url= "https://api.rideshare.example/login/forget_pwd";
		MHttpUtils.connect(context, url, params, FORGET_PASSWORD, callback);
	}

	// 修改密码
	public static void revisePassword(Context context, String old_pwd, String new_pwd, HttpCallback callback) {
		RequestParams params = new RequestParams();
		// Needs a stored user id in the context, so this only works for a user who is already
		// logged in.
		params.put("user_id", Utils.getUserId(context));
		params.put("old_pwd", old_pwd);
		params.put("new_pwd", new_pwd);
		String url= "https://api.rideshare.example/users/user/change_password";
		MHttpUtils.connect(context, url, params, REVISE_PASSWORD, callback);
	}

	//退出登录
	public static void loginOut(Context context, HttpCallback callback) {
		RequestParams params = new RequestParams();
		params.put("user_id", Utils.getUserId(context));
		String url= "http://api.rideshare.example/login/logout";
		MHttpUtils.connect(context, url, params, LOGIN_OUT, callback);
	}
	//申请更换设备
	public static void resetDevice(Context context, String username,String sms_code,  HttpCallback callback) {
		RequestParams params = new RequestParams();
		params.put("username", username);
		// type is fixed at 1 for each device-reset request; only the username and SMS code come
		// from the caller.
		params.put("type", 1);
		params.put("sms_code",sms_code);
		String url= "http://api.rideshare.example/login/reset_device";
		MHttpUtils.connect(context, url, params, RESET_DEVICE, callback);
	}
}
