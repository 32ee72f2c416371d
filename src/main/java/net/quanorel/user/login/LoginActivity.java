/*
 * Login screen: validates the phone and password, calls LoginConnect.login and handles the JSON
 * reply in success. On a true "code" it stores the user id and the phone, posts a "login" event,
 * returns RESULT_OK and closes. A "device_false" reply instead opens MessageCheckActivity under
 * request 16; when that screen succeeds, login is retried with the phone and password kept in
 * fields from the last attempt. Registration results arriving under request 4 carry a phone and
 * password that are used to log in at once.
 */
package net.quanorel.user.login;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.tools.UsualTools;
import com.tools.ViewTools;

import connect.LoginConnect;

import de.greenrobot.event.EventBus;

import java.util.Set;

import net.quanorel.user.R;

import org.json.JSONException;
import org.json.JSONObject;

import pub.MHttpUtils;
import pub.MyApplication;
import pub.Utils;

import utils.Validator;

public class LoginActivity extends LoginBase implements MHttpUtils.HttpCallback,
		TagAliasCallback {

	private EditText phoneEdit, passwordEdit;
	/**
	 * Name of the preferences file that remembers the phone of the last successful login, used to
	 * prefill the phone field.
	 */
	private String lastNameConfig = "lastNameConfig";
	/**
	 * Start empty and are overwritten on each login attempt; request 16 reuses whatever the last
	 * attempt stored here.
	 */
	private String phone = "", password = "";

	@Override
	public void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login);
	}

	@Override
	public void initModule() {
		setMyTitle("登录");
		phoneEdit = (EditText) findViewById(R.id.phone_edit);
		passwordEdit = (EditText) findViewById(R.id.password_edit);
		setBListener(R.id.register_btn);
		setBListener(R.id.login_btn);
		ViewTools.setTextViewListener(this, R.id.forget_password_text, this);
	}

	@Override
	public void initData() {
		// Returns "" when no login has succeeded yet, which leaves the phone field blank.
		String lastName = getSharedPreferences(lastNameConfig, MODE_PRIVATE).getString(
				"lastName", "");
		ViewTools.setStringToEditText(this, R.id.phone_edit, lastName);
	}

	@Override
	public void setSpecialListener() {
		setFListener(phoneEdit);
		setFListener(passwordEdit);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_btn:// 注册
			UsualTools.jumpActivityForResult(this, RegisterActivity.class, 4);
			break;
		case R.id.login_btn:// 登录
			phone = getSFE(R.id.phone_edit);
			if (!UsualTools.isPhoneNumber(phone)) {
				UsualTools.showShortToast(this, "您输入的手机号码格式不正确");
				return;
			}
			password = getSFE(R.id.password_edit);
			if (!Validator.isPassword(password)) {
				UsualTools.showShortToast(this, "密码有误，请重新输入");
				return;
			}
			dialog.setMessage("正在登录，请稍后...");
			dialog.show();
			LoginConnect.login(this, phone, password, this);
			break;
		case R.id.forget_password_text:
			// Request 5 has no case in onActivityResult, so returning from password recovery just
			// shows this screen again.
			UsualTools.jumpActivityForResult(this, ForgetPasswordActivity1.class, 5);
			break;
		}
		super.onClick(v);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 4:
				// The registration screen is expected to put "phone" and "password" extras on its
				// result so the new account can log in straight away.
				phone = data.getStringExtra("phone");
				password = data.getStringExtra("password");
				dialog.setMessage("正在登录，请稍后...");
				dialog.show();
				LoginConnect.login(LoginActivity.this, phone, password, this);
				break;
			case 16:
				dialog.setMessage("正在重新登录，请稍后...");
				dialog.show();
				// Uses this.phone and this.password from the attempt that was rejected with
				// "device_false", now that the device has been reset.
				LoginConnect.login(this, this.phone, this.password, this);
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void success(int requestCode, String result) {
		sPM("result=" + result);
		Log.i("dali", "http获取登录数据:" + result);
		// The dialog is dismissed before parsing, so it closes even when the JSON is malformed and
		// the exception is swallowed.
		dialog.dismiss();
		JSONObject object;
		try {
			object = new JSONObject(result);
			showMsg(object);
			boolean ok = object.getBoolean("code");
			if (ok) {
				MyApplication.isLogout = false;
				JSONObject data = object.getJSONObject("data");
				// user_id
				final String user_id = data.getString("user_id");
				String driver = data.getString("driver_id");
				// A JSON null driver_id reads back as the text "null", so that value is skipped
				// and nothing is saved.
				if (driver != null && !driver.equals("null")) {
					Utils.saveDriver(LoginActivity.this, driver);
				}

				// Registers the user id as the push alias; the result arrives in gotResult, which
				// ignores it.
				JPushInterface.setAlias(this, user_id, this);
				Log.i("MM", "userID=" + user_id);
				MyApplication.userId = user_id;
				SharedPreferences sp = Utils.getMyAccountImf(this);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("user_id", user_id);
				editor.commit();
				SharedPreferences sp2 = getSharedPreferences(lastNameConfig, MODE_PRIVATE);
				SharedPreferences.Editor editor2 = sp2.edit();
				// Saved only after a successful login, so a wrong number never replaces the
				// remembered one.
				editor2.putString("lastName", phone);
				editor2.commit();
				EventBus.getDefault().post("login");
				setResult(Activity.RESULT_OK);
				finish();
			} else {
				// Any other failure only shows the server's message; just "device_false" leads to
				// SMS verification.
				if (object.getString("data").equals("device_false")) {
					Bundle bundle = new Bundle();
					bundle.putString("phone", phone);
					UsualTools.jumpActivityForResult(LoginActivity.this,
							MessageCheckActivity.class, bundle, 16);
				}
			}
		} catch (JSONException e) {

		}
	}

	@Override
	public void fail(int requestCode, int statusCode, Throwable throwable,
			String errorResponse) {
		dialog.dismiss();
		UsualTools.showNetErrorToast(this);
	}

	@Override
	public void gotResult(int arg0, String arg1, Set<String> arg2) {

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
