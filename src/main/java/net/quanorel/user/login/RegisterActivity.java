/*
 * Registration screen: it collects an ID card number, phone, SMS code, password, nickname, sex and
 * consent to the agreement, checks them in order, then posts them through LoginConnect.register
 * together with the city read from MyApplication. The verification-code request and the
 * registration request both answer through success and fail, which tell them apart by request
 * code. The loading dialog created before registering is the shared state that those callbacks
 * dismiss. On a successful reply the account fields are saved to SharedPreferences, the user id
 * becomes the JPush alias, and the phone and password go back to the calling activity as its
 * result.
 */
package net.quanorel.user.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.tools.UsualTools;
import com.tools.ViewTools;

import connect.LoginConnect;

import java.util.Set;

import net.quanorel.user.R;
import net.quanorel.user.person.LawActivity;

import org.json.JSONException;
import org.json.JSONObject;

import pub.MHttpUtils;
import pub.MyApplication;
import pub.Utils;

import utils.CountDownTimerUtils;
import utils.LoadingDialog;
import utils.RegularUtils;
import utils.Validator;

public class RegisterActivity extends LoginBase implements MHttpUtils.HttpCallback,
		TagAliasCallback, AMapLocationListener, LocationListener {

	private CheckBox checkBox;
	private ImageView checkImg;
	private Button code;
	private RadioButton radioButtonA, radioButtonB;
	private ImageView radImgA, radImgB;
	/**
	 * The AMap callback fills city and cityCode, but each register click overwrites them from
	 * MyApplication; phone and password are kept here so success can return them.
	 */
	private String phone, password, city, cityCode;
	private AMapLocationClient mlocationClient;
	private AMapLocationClientOption mLocationOption;
	private LoadingDialog mDialog_init;
	private EditText phoneEdit, passwordEdit, nameEdit, codeEdit , et_id_card;
	@Override
	public void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_register);
	}

	@Override
	public void initModule() {
		setBackBtn();
		setMyTitle("注册");
		et_id_card=(EditText)findViewById(R.id.et_id_card);
		phoneEdit = (EditText) findViewById(R.id.phone_edit);
		passwordEdit = (EditText) findViewById(R.id.password_edit);
		nameEdit = (EditText) findViewById(R.id.name_edit);
		codeEdit = (EditText) findViewById(R.id.code_edit);
		checkBox = (CheckBox) findViewById(R.id.check_box);
		checkImg = (ImageView) findViewById(R.id.check_img);
		radioButtonA = (RadioButton) findViewById(R.id.rad_btn_a);
		radioButtonB = (RadioButton) findViewById(R.id.rad_btn_b);
		radImgA = (ImageView) findViewById(R.id.rad_img_a);
		radImgB = (ImageView) findViewById(R.id.rad_img_b);
		code = (Button) findViewById(R.id.code_btn);
		setBListener(R.id.code_btn);
		setBListener(R.id.register_btn);
		// The first option starts checked, and its image is set directly so the look matches that
		// state from the start.
		radioButtonA.setChecked(true);
		radImgA.setBackgroundResource(R.drawable.rad_on);
		ViewTools.setTextViewListener(this, R.id.law_text, this);
	}

	@Override
	public void initData() {
		et_id_card.requestFocus();
	}

	@Override
	public void setSpecialListener() {
		setFListener(passwordEdit);
		setFListener(nameEdit);
		setFListener(codeEdit);
		setFListener(phoneEdit);
		setFListener(et_id_card);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					checkImg.setBackgroundResource(R.drawable.check_on);
				} else {
					checkImg.setBackgroundResource(R.drawable.check_off);
				}
			}
		});
		// These two listeners keep exactly one option checked, because each sets the other to the
		// opposite state. The chain stops after one hop since setChecked with an unchanged value
		// fires no listener: checking B unchecks A, and A's listener then sets B true, which it
		// already is.
		radioButtonA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					radImgA.setBackgroundResource(R.drawable.rad_on);
					radioButtonB.setChecked(false);
				} else {
					radImgA.setBackgroundResource(R.drawable.rad_off);
					radioButtonB.setChecked(true);
				}

			}
		});
		radioButtonB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					radImgB.setBackgroundResource(R.drawable.rad_on);
					radioButtonA.setChecked(false);
				} else {
					radImgB.setBackgroundResource(R.drawable.rad_off);
					radioButtonA.setChecked(true);
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.code_btn:
			phone = getSFE(R.id.phone_edit);
			if (!RegularUtils.isMobileNO(phone)) {
				UsualTools.showShortToast(this, "您输入的手机号码格式不正确");
				return;
			}
			// The countdown runs 120000 ms in 1000 ms ticks, so 120 ticks on the code button. It
			// starts before the request is sent and does not depend on the reply.
			CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(
					code, 120000, 1000);
			mCountDownTimerUtils.start();
			// This activity is the callback, so the reply arrives in success or fail.
			LoginConnect.sendCode(this, phone, 1, 1, 1, this);
			break;
		case R.id.register_btn:
			// The ID card value is sent as typed. Each check below stops at the first failing
			// field with its own toast and skips super.onClick.
			String id_card = getSFE(R.id.et_id_card);
			phone = getSFE(R.id.phone_edit);
			if (!UsualTools.isPhoneNumber(phone)) {
				UsualTools.showShortToast(this, "您输入的手机号码格式不正确");
				return;
			}
			String phone_code = getSFE(R.id.code_edit);
			if (!Validator.isCode(phone_code)) {
				UsualTools.showShortToast(this, "验证码有误，请重新输入");
				return;
			}
			password = getSFE(R.id.password_edit);
			if (!Validator.isPassword(password)) {
				UsualTools.showShortToast(this, "密码有误，请重新输入");
				return;
			}
			String name = getSFE(R.id.name_edit);
			if (name.equals("")) {
				UsualTools.showShortToast(this, "昵称不能为空");
				return;
			}if(RegularUtils.isEmoji(name)){
				UsualTools.showShortToast(this, "昵称不能包含表情");
				return;
				
			}
			if (!checkBox.isChecked()) {
				UsualTools.showShortToast(this, "请同意《快人一步用户协议》");
				return;
			}
			// Registration needs a city and city code from MyApplication; if either is null or
			// empty, the user is asked to try again once location is known.
			city = MyApplication.poiName;
			cityCode = MyApplication.cityCode;
			if (city == null || city.equals("") || cityCode == null
					|| cityCode.equals("")) {
				UsualTools.showShortToast(this, "正在定位中,请稍后重试...");
				return;
			}
			// The first option maps to 1; any other state maps to 0.
			int sex=1;
			if (radioButtonA.isChecked()) {
				sex = 1;
			} else {
				sex = 0;
			}
			// The dialog cannot be cancelled, so it stays up until success or fail for REGISTER
			// dismisses it.
			mDialog_init = new LoadingDialog(this, "正在注册中...");
			mDialog_init.setCancelable(false);
			mDialog_init.show();
			LoginConnect.register(this,id_card, phone, password, phone_code, name, sex,
					city, cityCode, this);
			break;
		}
		// This is reached for clicks on other views and after either case above, but not after a
		// validation return.
		super.onClick(v);
	}

	/**
	 * Starts AMap location in high-accuracy mode, with updates every 5000 ms delivered to
	 * onLocationChanged(AMapLocation).
	 */
	private void initLocation() {
		// 初始化client
		mlocationClient = new AMapLocationClient(this);
		mLocationOption = new AMapLocationClientOption();
		// 设置定位监听
		mlocationClient.setLocationListener(this);
		// 设置定位模式为高精度模式
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		mLocationOption.setInterval(5000);
		// 设置定位参数
		mlocationClient.setLocationOption(mLocationOption);
		// 启动定位
		mlocationClient.startLocation();
	}

	/**
	 * The platform LocationListener callbacks do nothing; city data comes only from the AMap
	 * callback.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	public void startLaw(View v) {
		UsualTools.jumpActivity(this, LawActivity.class);
	}

	/**
	 * JPush reports the alias result here, and it is ignored.
	 */
	@Override
	public void gotResult(int arg0, String arg1, Set<String> arg2) {

	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// A null update leaves the previous city and cityCode unchanged.
		if (amapLocation != null) {
		
			city = amapLocation.getCity();
			cityCode = amapLocation.getCityCode();
		}
	}

	@Override
	public void success(int requestCode, String result) {
		switch (requestCode) {
		case LoginConnect.MESSAGE_CODE:
			try {
				JSONObject object = new JSONObject(result);
				// For the code reply, a parse error is swallowed and no toast appears.
				UsualTools.showShortToast(this, object.getString("msg"));
			} catch (JSONException e) {
			}
			break;
		case LoginConnect.REGISTER:
			// The dialog is dismissed before parsing, so it closes even when the reply is
			// malformed.
			mDialog_init.dismiss();
			try {
				JSONObject object = new JSONObject(result);
				// The server message is shown whatever the outcome; only a true code goes on to
				// save the account.
				UsualTools.showShortToast(this, object.getString("msg"));
				boolean code = object.getBoolean("code");
				if (code) {
					JSONObject data = object.getJSONObject("data");
					String user_id = data.getString("user_id");
					String realname = data.getString("realname");
					String sex = data.getString("sex");
					JPushInterface.setAlias(RegisterActivity.this, user_id,
							this);
					// commit writes synchronously, so the stored account is in place before the
					// screen finishes.
					SharedPreferences sp = Utils
							.getMyAccountImf(RegisterActivity.this);
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("user_id", user_id);
					editor.putString("realname", realname);
					editor.putString("sex", sex);
					editor.commit();
					// The caller gets the phone and password entered here, for example to fill in
					// its own fields.
					Intent intent = new Intent();
					intent.putExtra("phone", phone);
					intent.putExtra("password", password);
					setResult(RESULT_OK, intent);
					finish();
				}
			} catch (JSONException e) {
				UsualTools.showNetErrorToast(this);
			}
			break;
		}

	}

	@Override
	public void fail(int requestCode, int statusCode, Throwable throwable,
			String errorResponse) {
		// The error toast shows for every failed request, while only REGISTER has a dialog to
		// dismiss.
		UsualTools.showNetErrorToast(this);
		switch (requestCode) {
		case LoginConnect.REGISTER:
			mDialog_init.dismiss();
			break;
		}
	}
}
