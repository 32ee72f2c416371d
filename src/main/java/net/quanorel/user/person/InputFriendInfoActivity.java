/*
 * Collects a friend's name and mobile number and hands them back to the calling activity as a
 * result. Tapping OK checks the trimmed inputs one at a time, showing a toast and stopping at the
 * first failure. When all checks pass, the values go into an Intent under "name" and "phone", the
 * result is set to RESULT_OK and the screen finishes. The HTTP callback methods are empty.
 */
package net.quanorel.user.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tools.UsualTools;

import net.quanorel.user.R;

import pub.MHttpUtils;
import pub.MyActivity;

import utils.RegularUtils;

/**
 * 输入好友信息
 *
 */
public class InputFriendInfoActivity extends MyActivity implements MHttpUtils.HttpCallback{
	private EditText et_name,et_phone;

	@Override
	public void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_input_friend_info);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		et_name = (EditText) findViewById(R.id.et_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
	}

	@Override
	public void initModule() {
		setBackBtn();
		setMyTitle("输入朋友信息");

	}

	@Override
	public void initData() {

	}

	@Override
	public void setSpecialListener() {

	}

	@Override
	public void success(int requestCode, String result) {

	}

	@Override
	public void fail(int requestCode, int statusCode, Throwable throwable,
			String errorResponse) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			// Checks run in order (empty name, emoji in name, then phone format), so each tap
			// shows at most one message.
			if(TextUtils.isEmpty(et_name.getText().toString().trim())){
				Toast.makeText(InputFriendInfoActivity.this, "请输入朋友的姓名", Toast.LENGTH_SHORT).show();
				break;
			}else if(RegularUtils.isEmoji(et_name.getText().toString().trim())){
				UsualTools.showShortToast(this, "姓名不能包含表情");
				break;
			}else if(!RegularUtils.isMobileNO(et_phone.getText().toString().trim())){
				Toast.makeText(InputFriendInfoActivity.this, "请正确输入朋友的手机号", Toast.LENGTH_SHORT).show();
				break;
			}else{
				// The values are trimmed again here, so the caller gets exactly the strings that
				// passed validation.
				Intent intent = new Intent();
				intent.putExtra("name", et_name.getText().toString().trim());
				intent.putExtra("phone", et_phone.getText().toString().trim());
				setResult(RESULT_OK, intent);
				finish();
			}
			default:
				super.onClick(v);
	         break;
		}
	}
}
