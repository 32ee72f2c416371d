/*
 * First step of password recovery: the user enters a phone number, asks the server for an SMS
 * code, then submits the code for checking. Both requests report back through success and fail,
 * told apart by request code. When the server accepts the code, the phone and code are handed to
 * ForgetPasswordActivity2 under request 5. When that screen returns RESULT_OK, this screen passes
 * RESULT_OK to its own caller and closes.
 */
package net.quanorel.user.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tools.UsualTools;

import connect.LoginConnect;

import net.quanorel.user.R;

import org.json.JSONException;
import org.json.JSONObject;

import pub.Countdown;
import pub.MHttpUtils;

import utils.CountDownTimerUtils;
import utils.LoadingDialog;
import utils.RegularUtils;
import utils.Validator;

public class ForgetPasswordActivity1 extends LoginBase implements MHttpUtils.HttpCallback {

	private EditText phoneEdit, codeEdit;
	private Countdown countdown;
	private LoadingDialog mDialog_init;
	private Button codeButton;
	/**
	 * Kept in fields so the CHECK_CODE response can forward the same phone and code that were
	 * submitted.
	 */
	private String sms_code;
	private String phone;

	@Override
	public void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_forget_password1);
		codeButton = (Button) findViewById(R.id.code_btn);
	}

	@Override
	public void initModule() {
		setBackBtn();
		setMyTitle("忘记密码");
		phoneEdit = (EditText) findViewById(R.id.phone_edit);
		codeEdit = (EditText) findViewById(R.id.code_edit);
		setBListener(R.id.next_btn);
		setBListener(R.id.code_btn);
	}

	@Override
	public void initData() {
		phoneEdit.requestFocus();
		countdown = new Countdown(120, (Button) findViewById(R.id.code_btn),
				this);
	}

	@Override
	public void setSpecialListener() {
		setFListener(phoneEdit);
		setFListener(codeEdit);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.code_btn:
			phone = getSFE(R.id.phone_edit);
			// This check uses RegularUtils.isMobileNO, while the next-button path checks the
			// number with UsualTools.isPhoneNumber.
			if (!RegularUtils.isMobileNO(phone)) {
				UsualTools.showShortToast(this, "您输入的手机号码格式不正确");
				return;
			}
			// 60000 ms total with a 1000 ms step, so the code button counts down one tick per
			// second for 60 seconds.
			CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(
					codeButton, 60000, 1000);
			mCountDownTimerUtils.start();
			LoginConnect.sendCode(this, phone, 2, 1, 1, this);
			break;
		case R.id.next_btn:
			phone = getSFE(R.id.phone_edit);
			if (!UsualTools.isPhoneNumber(phone)) {
				UsualTools.showShortToast(this, "您输入的手机号码格式不正确");
				return;
			}
			sms_code = getSFE(R.id.code_edit);
			if (!Validator.isCode(sms_code)) {
				UsualTools.showShortToast(this, "验证码有误，请重新输入");
				return;
			}
			// The loading dialog is created only here, just before checkCode, so CHECK_CODE is the
			// only response that has a dialog to dismiss.
			mDialog_init = new LoadingDialog(this, "检查验证码中...");
			mDialog_init.setCancelable(false);
			mDialog_init.show();
			LoginConnect.checkCode(this, phone, sms_code, this);
			break;
		}
		super.onClick(v);
	}

	@Override
	public void success(int requestCode, String result) {
		JSONObject object;
		switch (requestCode) {
		// The send-code response only shows the server's message; nothing else depends on it.
		case LoginConnect.MESSAGE_CODE:
			try {
				object = new JSONObject(result);
				showMsg(object);
			} catch (JSONException e) {
			}
			break;
		case LoginConnect.CHECK_CODE:
			mDialog_init.dismiss();
			try {
				object = new JSONObject(result);
				showMsg(object);
				// Only a true "code" moves on to step two; a false one leaves the user here with
				// the server's message shown.
				boolean ok = object.getBoolean("code");
				if (ok) {
					Bundle bundle = new Bundle();
					bundle.putString("phone", phone);
					bundle.putString("sms_code", sms_code);
					// Request code 5 ties the step-two result back to onActivityResult below.
					UsualTools.jumpActivityForResult(this,
							ForgetPasswordActivity2.class, bundle, 5);
				}
			} catch (JSONException e) {
			}
			break;
		}
	}

	@Override
	public void fail(int requestCode, int statusCode, Throwable throwable,
			String errorResponse) {
		// Every failed request shows the network toast, but only CHECK_CODE had a dialog open.
		UsualTools.showNetErrorToast(this);
		switch (requestCode) {
		case LoginConnect.CHECK_CODE:
			mDialog_init.dismiss();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 5:
				// Propagates success to the screen that opened this one, so the whole recovery
				// chain closes together.
				setResult(Activity.RESULT_OK);
				finish();
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
