/*
 * Personal profile screen that loads the user's profile from the server, fills the avatar,
 * nickname, sex, age range, phone and signature views, and lets each be changed. Nickname and
 * signature are edited in ImfEditActivity under request code 6. Sex and age range are picked in
 * in-page panels and sent directly with personImfEdit. The avatar goes from camera or gallery to a
 * 500x500 crop and then to upload. Every successful edit or upload sets RESULT_OK for the caller
 * and fetches the profile again, so the views are redrawn from the server rather than updated
 * locally.
 */
package net.quanorel.user.person;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import com.tools.SystemTools;
import com.tools.UsualTools;
import com.tools.ViewTools;
import com.view.circularimg.CircularImage;

import connect.PersonConnect;
import connect.SystemConnect;

import java.io.File;
import java.util.ArrayList;

import net.quanorel.user.R;
import net.quanorel.user.login.RevisePasswordActivity;

import org.json.JSONException;
import org.json.JSONObject;

import pub.MHttpUtils;
import pub.MyActivity;
import pub.PopWindowUtil;

import utils.LoadingDialog;

import view.WheelVerticalView;

/**
 * 个人资料
 */
public class ImfActivity extends MyActivity implements MHttpUtils.HttpCallback{
	/**
	 * Blocking dialog used only for the profile load; both success and fail dismiss it for
	 * PERSON_INFO.
	 */
	private LoadingDialog mDialog_init;
	
	/**
	 * Age-range labels shown by the wheel; the selected label text itself is what gets sent as the
	 * age value.
	 */
	private ArrayList<String> list=new ArrayList<>();
	private WheelVerticalView ageWheel;
	
	private PopWindowUtil poUtil;
	/**
	 * Kept so the photo popup can be shown against the whole page.
	 */
	private View parentView;
	
	/**
	 * Read back by jumpToEditActivity to prefill the editor.
	 */
	private TextView name_text,sign_text;
	
	@Override
	public void onCreateView(Bundle savedInstanceState) {
		parentView = getLayoutInflater().inflate(R.layout.activity_imf, null);
		setContentView(parentView);
		
		name_text=(TextView) findViewById(R.id.name_text);
		sign_text=(TextView) findViewById(R.id.sign_text);
	}

	@Override
	public void initModule() {
		setBackBtn();
		setMyTitle("个人资料");
		
	}
	
	private void setRListener(int id){
		ViewTools.setRelativeLayoutListener(this, id, this);
	}
	
	private void setTListener(int id){
		ViewTools.setTextViewListener(this, id, this);
	}
	
	@Override
	public void initData() {
		initAdapter();
		// The popup exists from the start, but head_layout only opens it once success attaches
		// that row's listener.
		poUtil = new PopWindowUtil(this);
		poUtil.initPopWindow(this);
		
		mDialog_init = new LoadingDialog(this, "数据加载中...");
		mDialog_init.setCancelable(false);
		// Not cancelable, so the page stays blocked until success or fail dismisses it.
		mDialog_init.show();
		
		PersonConnect.getPersonImf(this, this);
	}
	
	private void initAdapter(){
		list.add("00后");
		list.add("95后");
		list.add("90后");
		list.add("85后");
		list.add("80后");
		list.add("75后");
		list.add("70后");
		list.add("65后");
		list.add("60后");
		
		ageWheel=(WheelVerticalView) findViewById(R.id.age_wheel);
		AgeAdapter ageAdapter=new AgeAdapter(this, list);
		ageWheel.setViewAdapter(ageAdapter);
		// Starts in the middle of the list: 9 labels / 2 gives index 4, which is "80后".
		ageWheel.setCurrentItem(list.size()/2);
	}

	@Override
	public void setSpecialListener() {
		
	}
	
	/**
	 * Sends the field title and its current text. Request code 6 matches the case in
	 * onActivityResult that reloads the profile.
	 */
	private void jumpToEditActivity(String title){
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		if(title.equals("昵称")){
			bundle.putString("content", name_text.getText().toString());
		}else if(title.equals("签名")){
			// A blank signature is not passed, so the editor receives null content and shows a
			// hint instead of empty text.
			if(!TextUtils.isEmpty(sign_text.getText().toString().trim())){
				bundle.putString("content", sign_text.getText().toString());
			}
		}
		
		UsualTools.jumpActivityForResult(this, ImfEditActivity.class,bundle,6);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_text:
			ViewTools.setGone(this, R.id.wheel_layout);
			break;
		case R.id.head_layout:
			poUtil.showPopWindow(parentView);
			break;
		case R.id.name_layout://昵称
			jumpToEditActivity("昵称");
			
			break;
		case R.id.sex_layout://性别
			ViewTools.setVisible(this, R.id.sex_select_layout);
			
			break;
		case R.id.age_layout://年龄段
			ViewTools.setVisible(this, R.id.wheel_layout);
			break;
		case R.id.sign_layout://签名
			jumpToEditActivity("签名");
			
			break;
		case R.id.password_layout://修改密码
			UsualTools.jumpActivity(this, RevisePasswordActivity.class);
			break;
			
		case R.id.wheel_back_btn:
			ViewTools.setGone(this, R.id.wheel_layout);
			break;
		case R.id.sure_text:
			// Cleared at once; the new label appears only after the reload that follows a
			// successful PERSON_INFO_EDIT.
			ViewTools.setStringToTextView(this, R.id.age_text,"");
			ViewTools.setGone(this, R.id.wheel_layout);
			// Sends the label string at the wheel's current index, not a number.
			PersonConnect.personImfEdit(this, "age",list.get(ageWheel.getCurrentItem()), this);
			
			break;
		case R.id.sex_back_btn:
			ViewTools.setGone(this, R.id.sex_select_layout);
			break;
		case R.id.male_text:
			ViewTools.setStringToTextView(this, R.id.sex_text,"");
			ViewTools.setGone(this, R.id.sex_select_layout);
			// Sex is sent as "1" for male and "0" for female, matching the decoding in success.
			PersonConnect.personImfEdit(this, "sex", "1", this);
			
			break;
		case R.id.female_text:
			ViewTools.setStringToTextView(this, R.id.sex_text,"");
			ViewTools.setGone(this, R.id.sex_select_layout);
			PersonConnect.personImfEdit(this, "sex", "0", this);
			
			break;
			
		case R.id.item_popupwindows_Photo:
			SystemTools.getImageUrlFromPhone(this);
			poUtil.hidePopWindow();
			break;
		default:
			break;
		}
		// Every click, whether handled above or not, is also passed on to MyActivity's onClick.
		super.onClick(v);
	}

	@Override
	public void success(int requestCode, String result) {
		switch (requestCode) {
		case PersonConnect.PERSON_INFO:
			mDialog_init.dismiss();
			System.out.println(result);
			try {
				JSONObject object = new JSONObject(result);
				
				boolean code = object.getBoolean("code");
				
				if(code){

					JSONObject data = object.getJSONObject("data");
					// org.json's getString returns the text "null" for a JSON null, which is why
					// avatar and age are compared with "null" below. Any missing key throws, which
					// skips all the listener setup.
					String avatar = data.getString("avatar");
					String nickname = data.getString("nickname");
					String sex = data.getString("sex");
					String age = data.getString("age");
					String tel = data.getString("tel");
					String signature = data.getString("signature");
					String industry = data.getString("industry");
					String position = data.getString("position");
					
					String sexS="男";
					// Any value other than "1", including "null", is shown as female.
					if(sex.equals("1")){
						sexS="男";
					}else{
						sexS="女";
					}
					
					signature=UsualTools.changeNullToEmpty(signature);
					industry=UsualTools.changeNullToEmpty(industry);
					position=UsualTools.changeNullToEmpty(position);
					
					CircularImage headImg=(CircularImage) findViewById(R.id.head_img);
					// The avatar row becomes clickable only when the profile loaded with code
					// true.
					setRListener(R.id.head_layout);
					if ("null".equals(avatar)) {
						headImg.setImageResource(R.drawable.header_black);
					} else {
						fb.display(headImg,avatar);
					}
					
					ViewTools.setStringToTextView(this, R.id.name_text, nickname);
					ViewTools.setStringToTextView(this, R.id.sex_text, sexS);
					if ("null".equals(age)) {
						ViewTools.setStringToTextView(this, R.id.age_text, "请完善");
					} else {
						ViewTools.setStringToTextView(this, R.id.age_text,age);
					}
					ViewTools.setStringToTextView(this, R.id.phone_text, tel);
					ViewTools.setStringToTextView(this, R.id.sign_text, signature);
					
				}
				
				// These listeners are attached only after the first response parses, even when
				// code is false, so the rows cannot be clicked before data arrives. A
				// JSONException skips them entirely, and each reload attaches them again.
				setRListener(R.id.name_layout);
				setRListener(R.id.sex_layout);
				
				setRListener(R.id.age_layout);
				setRListener(R.id.sign_layout);
				
				setRListener(R.id.password_layout);
				setTListener(R.id.sure_text);
				setTListener(R.id.cancel_text);
				setTListener(R.id.male_text);
				setTListener(R.id.female_text);	
				
				ViewTools.setButtonListener(this, R.id.wheel_back_btn,this);
				ViewTools.setButtonListener(this, R.id.sex_back_btn,this);
				
			} catch (JSONException e) {
				UsualTools.showNetErrorToast(getApplicationContext());
			}
			break;
		case PersonConnect.PERSON_INFO_EDIT:
			try {
				JSONObject object = new JSONObject(result);
				
				// The server message is shown whether or not code is true.
				showMsg(object);
				boolean code = object.getBoolean("code");
				if(code){
					// Tells the caller the profile changed. The refetch redraws the sex and age
					// rows that onClick cleared.
					setResult(RESULT_OK);
					
					//再次刷新个人资料
					PersonConnect.getPersonImf(this, this);
				}
				
			} catch (JSONException e) {
			}
			
			break;
		case SystemConnect.UPLOAD_PIC:
			try {
				JSONObject object = new JSONObject(result);
				
				showMsg(object);
				boolean code = object.getBoolean("code");
				if(code){
					// A successful avatar upload follows the same path as a field edit: RESULT_OK
					// and a reload.
					setResult(RESULT_OK);
					
					//再次刷新个人资料
					PersonConnect.getPersonImf(this, this);
				}
				
			} catch (JSONException e) {
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void fail(int requestCode, int statusCode, Throwable throwable,
			String errorResponse) {
		// The toast appears for every failed request; only the profile load has a dialog to
		// dismiss.
		UsualTools.showNetErrorToast(getApplicationContext());
		switch (requestCode) {
		case PersonConnect.PERSON_INFO:
			mDialog_init.dismiss();
			break;
		
		default:
			break;
		}
	}
	
	// 年龄适配器
	private class AgeAdapter extends AbstractWheelTextAdapter {

		/**
		 * This is the same list object the activity fills, so indices here line up with
		 * ageWheel.getCurrentItem().
		 */
		private ArrayList<String> list;

		protected AgeAdapter(Context context, ArrayList<String> list) {
			super(context, R.layout.adapter_age, NO_RESOURCE);
			this.list = list;
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// The base class inflates or reuses adapter_age; only its age_text label is set here.
			View view = super.getItem(index, cachedView, parent);
			ViewTools.setStringToTextView(view, R.id.age_text, list.get(index));
			return view;
		}

		@Override
		public int getItemsCount() {
			return list.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return list.get(index);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored, but every result still reaches the superclass.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 6://编辑资料成功，重新获取资料
				setResult(RESULT_OK);
				PersonConnect.getPersonImf(this, this);
				
				break;
			// Camera capture: the photo is read from SystemTools.imageUri, not from data, and
			// cropped to 500x500.
			case 1001:
				// 从相机返回的数据
				SystemTools.cropImageUri(this, SystemTools.imageUri, 500, 500,
						"head.jpg");
				
				break;
			case 1002:
				// 从相册返回的数据
				if (data != null) {
					try{
						// Gallery pick: the chosen image's Uri comes in data and goes through the
						// same crop.
						Uri selectedImage = data.getData();
						SystemTools.cropImageUri(this, selectedImage, 500, 500,
								"head.jpg");
					}catch(Exception e){
						e.printStackTrace();
					}
				}

				break;
			case 1003:
				// 从剪切返回的数据
				if (data != null) {
					try{
						
						// The cropped image is uploaded from SystemTools.HEAD_PATH; data is only
						// checked for null, not read.
						final File file = new File(SystemTools.HEAD_PATH);
						SystemConnect.uploadPic(this, file, this);
						
					}catch(Exception e){
						e.printStackTrace();
					}
				}

				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
