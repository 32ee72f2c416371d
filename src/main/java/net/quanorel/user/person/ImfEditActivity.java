/*
 * Edits one free-text profile field, chosen by the title passed in the intent and prefilled with
 * the optional content. The title selects the server key, and the done button rejects empty text
 * before sending the value with personImfEdit. A successful reply returns RESULT_OK and closes the
 * screen so the caller can reload.
 */
package net.quanorel.user.person;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.tools.UsualTools;
import com.tools.ViewTools;

import connect.PersonConnect;

import net.quanorel.user.R;

import org.json.JSONException;
import org.json.JSONObject;

import pub.MHttpUtils;
import pub.MyActivity;

import utils.LoadingDialog;

/**
 * 编辑资料(昵称，签名，行业，职位)
 */
public class ImfEditActivity extends MyActivity implements MHttpUtils.HttpCallback{
	/**
	 * key stays null for any title other than the four handled in initData.
	 */
	private String title,content,key,value;
	private EditText editText;
	private LoadingDialog mDialog_init;
	
	@Override
	public void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_imf_edit);
		Bundle bundle = UsualTools.getIntentBundle(this);
		title = bundle.getString("title");
		content = bundle.getString("content");
	}

	@Override
	public void initModule() {
		setBackBtn();
		setRightButton("完成");
		// Needs title to have been read from the intent bundle in onCreateView already.
		setMyTitle(title);
		
		editText=(EditText) findViewById(R.id.content_edit);
		if(content!=null){
			editText.setText(content);
			// Places the cursor after the prefilled text.
			editText.setSelection(content.length());
		}else{
			editText.setHint("请输入"+title);
		}
	}

	@Override
	public void initData() {
		if(title.equals("昵称")){
			key="nickname";
		}else if(title.equals("签名")){
			key="signature";
		}else if(title.equals("行业")){
			key="industry";
		}else if(title.equals("职位")){
			key="position";
		}
	}

	@Override
	public void setSpecialListener() {
		
	}

	@Override
	public void onClick(View v) {
		// The text is read on every click, before the button id is checked.
		value = ViewTools.getStringFromEdittext(this, R.id.content_edit);
		switch (v.getId()) {
		case R.id.title_right_btn:
			
			// An empty value is rejected with a field-specific toast, and no request is sent.
			if(title.equals("昵称") && value.equals("")){
				UsualTools.showShortToast(this, "昵称不能为空");
				break;
			}
			if(title.equals("签名") && value.equals("")){
				UsualTools.showShortToast(this, "签名不能为空");
				break;
			}
			if(title.equals("行业") && value.equals("")){
				UsualTools.showShortToast(this, "行业不能为空");
				break;
			}
			if(title.equals("职位") && value.equals("")){
				UsualTools.showShortToast(this, "职位不能为空");
				break;
			}
			
			
			mDialog_init = new LoadingDialog(this, "数据加载中...");
			mDialog_init.setCancelable(false);
			mDialog_init.show();
			PersonConnect.personImfEdit(this, key,value,this);
			
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	public void success(int requestCode, String result) {
		// Relies on the dialog created just before the request in onClick, since this callback
		// only follows that request.
		mDialog_init.dismiss();
		
		try {
			JSONObject object = new JSONObject(result);
			
			showMsg(object);
			boolean code = object.getBoolean("code");
			
			// When code is false the screen stays open, with the server's message already shown.
			if(code){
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
		mDialog_init.dismiss();
		UsualTools.showNetErrorToast(this);
	}

}
