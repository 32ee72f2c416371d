/*
 * SMS verification screen that LoginActivity opens under request 16 when the server rejects the
 * device. It reuses the forgot-password layout, prefills the phone from the launching bundle and
 * sends a code on request. It then submits phone and code to LoginConnect.resetDevice. A true
 * "code" in that reply returns RESULT_OK, which makes LoginActivity retry its login.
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

public class MessageCheckActivity extends LoginBase implements MHttpUtils.HttpCallback {

	private EditText phoneEdit, codeEdit;
	private Countdown countdown;
	private Button codeButton;
	private String sms_code;
	private String phone;

	@Override
	public void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_forget_password1);
		// The phone is read here, before initModule finds phoneEdit, and is written into the field
		// later in initData.
		phone = UsualTools.getIntentBundle(this).getString("phone");
		codeButton = (Button) findViewById(R.id.code_btn);
	}

	@Override
	public void initModule() {
		setBackBtn();
		setMyTitle("短信验证");
		phoneEdit = (EditText) findViewById(R.id.phone_edit);
		codeEdit = (EditText) findViewById(R.id.code_edit);
		// The shared layout's next button is relabelled, since here it confirms the device reset
		// rather than moving on.
		setBListener(R.id.next_btn).setText("确定");
		setBListener(R.id.code_btn);
	}

	@Override
	public void initData() {
		if (phone != null) {
			phoneEdit.setText(phone);
		}
		phoneEdit.requestFocus();
		// A 120-step countdown driving the code button; the button is disabled when a code is
		// sent, before the countdown starts.
		countdown = new Countdown(120, codeButton, this);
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
			if (!UsualTools.isPhoneNumber(phone)) {
				UsualTools.showShortToast(this, "您输入的手机号码格式不正确");
				return;
			}
			codeButton.setBackgroundResource(R.drawable.authcode_hei);
			codeButton.setClickable(false);
			countdown.setCountDown();
			LoginConnect.sendCode(this, phone, 2, 1, 1, this);
			break;
		case R.id.next_btn:
			phone = getSFE(R.id.phone_edit);
			if (!UsualTools.isPhoneNumber(phone)) {
				UsualTools.showShortToast(this, "您输入的手机号码格式不正确");
				return;
			}
			sms_code = getSFE(R.id.code_edit);
			// Only an empty code is rejected here; any other content is left for the server to
			// judge.
			if (sms_code.equals("")) {
				UsualTools.showShortToast(this, "验证码不能为空");
				return;
			}
			LoginConnect.resetDevice(this, phone, sms_code, this);
			break;
		}
		super.onClick(v);
	}

	@Override
	public void success(int requestCode, String result) {
		JSONObject object;
		switch (requestCode) {
		case LoginConnect.MESSAGE_CODE:
			try {
				object = new JSONObject(result);
				showMsg(object);
			} catch (JSONException e) {
			}
			break;
		case LoginConnect.RESET_DEVICE:
			try {
				object = new JSONObject(result);
				showMsg(object);
				boolean ok = object.getBoolean("code");
				if (ok) {
					// The RESULT_OK reaches LoginActivity under request 16, which then logs in
					// again with its stored phone and password.
					setResult(Activity.RESULT_OK);
					finish();
				}
			} catch (JSONException e) {
			}
			break;
		}
	}

	@Override
	public void fail(int requestCode, int statusCode, Throwable throwable,
			String errorResponse) {
		// No dialog is shown on this screen, so a failure only needs the network toast.
		UsualTools.showNetErrorToast(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 5:
				// Request 5 is never started from this screen; the case passes RESULT_OK back to
				// the caller and closes.
				setResult(Activity.RESULT_OK);
				finish();
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
