/*
 * Loads the legal terms text from the server and shows it in a TextView. onCreateView opens a
 * loading dialog and starts the request through SystemConnect, with this activity as callback.
 * Either success or fail then closes the dialog.
 */
package net.quanorel.user.person;

import android.os.Bundle;
import android.widget.TextView;

import connect.SystemConnect;

import net.quanorel.user.R;

import org.json.JSONException;
import org.json.JSONObject;

import pub.MHttpUtils;
import pub.MyActivity;

import utils.LoadingDialog;

/**
 * 法律条款
 */
public class LawActivity extends MyActivity implements MHttpUtils.HttpCallback{
	private LoadingDialog mDialog_init;
	private TextView tv;

	@Override
	public void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_law);
		tv = (TextView) findViewById(R.id.tv_law);
		mDialog_init = new LoadingDialog(this, "数据加载中...");
		// The dialog can't be cancelled, so the user waits until a callback closes it.
		mDialog_init.setCancelable(false);
		mDialog_init.show();
		getLaw();

	}

	@Override
	public void initModule() {
		setBackBtn();
		setMyTitle("法律条款");
	}

	@Override
	public void initData() {

	}

	@Override
	public void setSpecialListener() {

	}

	private void getLaw() {
		SystemConnect.getLaw(this, this);
	}

	@Override
	public void success(int requestCode, String result) {
		// The dialog is closed before parsing, so a JSON error can't leave it on screen.
		mDialog_init.dismiss();
		try {
			JSONObject object = new JSONObject(result);
			// The text is only set when the "code" flag is true; a false flag or an unparsable
			// response leaves the view unchanged.
			boolean code = object.getBoolean("code");
			if (code) {
				tv.setText(object.getString("data"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void fail(int requestCode, int statusCode, Throwable throwable,
			String errorResponse) {
		mDialog_init.dismiss();
	}
}
