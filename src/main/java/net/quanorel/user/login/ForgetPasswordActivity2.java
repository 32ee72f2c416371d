/*
 * Runs the second step of a password reset. It takes a new password twice, checks both, and sends
 * it with the phone number and SMS code from the launching intent's bundle to
 * LoginConnect.forgetPassword. The activity is its own HTTP callback: success parses the JSON
 * reply, shows its message and, on a true "code", returns RESULT_OK and finishes.
 */
package net.quanorel.user.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.tools.UsualTools;

import connect.LoginConnect;

import net.quanorel.user.R;

import org.json.JSONException;
import org.json.JSONObject;

import pub.MHttpUtils;

import utils.LoadingDialog;
import utils.Validator;

public class ForgetPasswordActivity2 extends LoginBase implements MHttpUtils.HttpCallback {

	private EditText passwordEdit, checkPasswordEdit;
	/**
	 * Created only when a request is sent; success and fail both dismiss it, so they rely on
	 * onClick having run first.
	 */
	private LoadingDialog mDialog_init;

	@Override
	public void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_forget_password2);
	}

	@Override
	public void initModule() {
		setBackBtn();
		setMyTitle("忘记密码");
		passwordEdit = (EditText) findViewById(R.id.password_edit);
		checkPasswordEdit = (EditText) findViewById(R.id.check_password_edit);
		setBListener(R.id.post_btn);

	}

	@Override
	public void initData() {

	}

	@Override
	public void setSpecialListener() {
		setFListener(passwordEdit);
		setFListener(checkPasswordEdit);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.post_btn:
			String password = getSFE(R.id.password_edit);
			String checkPassword = getSFE(R.id.check_password_edit);
			if (!Validator.isPassword(password)) {
				UsualTools.showShortToast(this, "请正确输入密码（6-20位）");
				return;
			}
			if (!Validator.isPassword(checkPassword)) {
				UsualTools.showShortToast(this, "请正确输入密码（6-20位）");
				return;
			}
			if (!UsualTools.checkPassword(password, checkPassword)) {
				UsualTools.showShortToast(this, "两次输入的密码不一致");
				return;
			}

			// phone and sms_code come from the extras set by the screen that opened this one; a
			// missing key gives null.
			Bundle bundle = UsualTools.getIntentBundle(this);
			String phone = bundle.getString("phone");
			String sms_code = bundle.getString("sms_code");
			mDialog_init = new LoadingDialog(this, "数据加载中...");
			mDialog_init.setCancelable(false);
			mDialog_init.show();
			LoginConnect.forgetPassword(this, phone, password,
					sms_code, this);

			break;
		}
		// Runs after a sent request too, but not when a validation check returns early.
		super.onClick(v);
	}

	@Override
	public void success(int requestCode, String result) {
		// Dismissed before parsing so the dialog closes even if the reply is not valid JSON.
		mDialog_init.dismiss();
		JSONObject object;
		try {
			object = new JSONObject(result);
			showMsg(object);
			// getBoolean throws JSONException when "code" is absent or not a boolean; the empty
			// catch then leaves the screen open.
			boolean ok = object.getBoolean("code");
			if (ok) {
				setResult(Activity.RESULT_OK);
				finish();
			}
		} catch (JSONException e) {
		}
	}

	@Override
	public void fail(int requestCode, int statusCode, Throwable throwable,
			String errorResponse) {
		mDialog_init.dismiss();
		UsualTools.showNetErrorToast(this);
	}
}
