/*
 * Password change screen: the post button checks the old password, the new one and its repeat with
 * Validator.isPassword, requires the two new entries to match, then shows a non-cancelable loading
 * dialog and calls LoginConnect.revisePassword. Both success and fail dismiss the dialog created
 * there. A reply whose code is true closes the screen with RESULT_OK, while a malformed reply or a
 * failed request shows the network error toast.
 */
package net.quanorel.user.login;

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

public class RevisePasswordActivity extends LoginBase implements MHttpUtils.HttpCallback {

	private LoadingDialog mDialog_init;
	private EditText oldPasswordEdit, passwordEdit, checkPasswordEdit;

	@Override
	public void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_revise_password);
	}

	@Override
	public void initModule() {
		setBackBtn();
		setMyTitle("修改密码");
		oldPasswordEdit = (EditText) findViewById(R.id.old_password_edit);
		passwordEdit = (EditText) findViewById(R.id.password_edit);
		checkPasswordEdit = (EditText) findViewById(R.id.check_password_edit);

		setBListener(R.id.post_btn);
	}

	@Override
	public void initData() {

	}

	@Override
	public void setSpecialListener() {
		setFListener(oldPasswordEdit);
		setFListener(passwordEdit);
		setFListener(checkPasswordEdit);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.post_btn:
			String oldPassword = getSFE(R.id.old_password_edit);
			String password = getSFE(R.id.password_edit);
			String checkPassword = getSFE(R.id.check_password_edit);
			// The checks run in order and return at the first failure, so only one toast appears
			// and no request is sent.
			if (!Validator.isPassword(oldPassword)) {
				UsualTools.showShortToast(this, "请正确输入旧密码");
				return;
			}
			if (!Validator.isPassword(password)) {
				UsualTools.showShortToast(this, "请正确输入新密码");
				return;
			}
			if (!Validator.isPassword(checkPassword)) {
				UsualTools.showShortToast(this, "请正确输入第二次输入新密码");
				return;
			}
			if (!UsualTools.checkPassword(password, checkPassword)) {
				UsualTools.showShortToast(this, "两次输入的密码不一致");
				return;
			}
			mDialog_init = new LoadingDialog(this, "密码修改中...");
			mDialog_init.setCancelable(false);
			mDialog_init.show();
			// The reply comes back to success or fail on this activity.
			LoginConnect.revisePassword(this, oldPassword, password, this);
			// falls through to the base click handling

		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	public void success(int requestCode, String result) {
		// Every request code is handled the same way, since the only request this screen sends is
		// the revise call.
		mDialog_init.dismiss();
		try {
			JSONObject object = new JSONObject(result);
			// The whole reply goes to showMsg before the code is checked, so the message shows
			// whether or not the change succeeded.
			showMsg(object);
			if (object.getBoolean("code")) {
				setResult(RESULT_OK);
				finish();
			}
		} catch (JSONException e) {
			UsualTools.showNetErrorToast(this);
		}
	}

	@Override
	public void fail(int requestCode, int statusCode, Throwable throwable,
			String errorResponse) {
		// Dismissing here as well as in success means the dialog never outlives the request.
		mDialog_init.dismiss();
		UsualTools.showNetErrorToast(this);
	}

}
