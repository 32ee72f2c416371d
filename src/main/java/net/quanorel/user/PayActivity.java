package net.quanorel.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import bean.PayTypeRefreshEvent;

import com.tools.UsualTools;

import connect.OrderConnect;
import connect.SystemConnect;

import de.greenrobot.event.EventBus;

import net.quanorel.user.person.MyWalletActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.MHttpUtils;
import pub.MyActivity;

import utils.StatusUtils;

/**
 * 订单支付
 */
public class PayActivity extends MyActivity implements MHttpUtils.HttpCallback {

	/**
	 * Points at the page while it is alive. onDestroy clears it only if it still refers to this
	 * instance.
	 */
	public static PayActivity instance;
	private String order_id, order_type;
	private boolean isSfc;
	private double fee;
	private String pay_coupon;// 优惠券id，null为不使用
	private RadioGroup rg_pay_type;
	private TextView tv_fee, tv_coupon;

	@Override
	public void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_pay);
		instance = this;
		EventBus.getDefault().register(this);
		Bundle bundle = getIntent().getExtras();
		order_id = bundle.getString("order_id");
		order_type = bundle.getString("order_type");
		// If the "fee" extra is absent this is 0, and the amount shown then comes from
		// order_amount in the pay-type response.
		fee = bundle.getDouble("fee");
		isSfc = bundle.getBoolean("isSfc");
	}

	// 支付方式有变，重新获取
	public void onEventMainThread(PayTypeRefreshEvent event) {
		SystemConnect.pay_type(this, order_id, this);
	}

	public void onEventMainThread(String finish) {
		if (finish.equals("finish")) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if (instance == this)
			instance = null;
	}

	@Override
	public void initModule() {
		setBackBtn();
		setMyTitle("支付车费");
		rg_pay_type = (RadioGroup) findViewById(R.id.rg_pay_type);
		tv_fee = (TextView) findViewById(R.id.tv_fee);
		tv_coupon = (TextView) findViewById(R.id.tv_coupon);
		findViewById(R.id.ll_coupon).setOnClickListener(this);
		findViewById(R.id.btn_pay).setOnClickListener(this);
	}

	@Override
	public void initData() {
		// Shows the passed-in fee only when it is positive. Otherwise success() fills the amount
		// once pay types arrive.
		if (fee > 0)
			tv_fee.setText(fee + "元");
		dialog.setMessage("正在获取支付方式...");
		dialog.show();
		SystemConnect.pay_type(this, order_id, this);
	}

	@Override
	public void setSpecialListener() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_coupon:// 选择优惠券
			Bundle bundle = new Bundle();
			bundle.putInt("mode", 1);
			bundle.putString("order_type", order_type);
			UsualTools.jumpActivityForResult(this, MyWalletActivity.class, bundle, 10);
			break;
		case R.id.btn_pay:
			// Each radio button's id is the server's pay_type value (set in success()), so the
			// checked id is sent as the type itself. The value -1 means nothing is checked.
			int pay_type = rg_pay_type.getCheckedRadioButtonId();
			if (pay_type == -1) {
				UsualTools.showShortToast(this, "请选择支付方式");
				break;
			}
			dialog.setMessage("正在支付...");
			dialog.show();
			OrderConnect.payOrder(this, order_id, pay_type, pay_coupon, isSfc, this);
			break;
		}
		super.onClick(v);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 10 && resultCode == RESULT_OK) {
			String couponId = data.getStringExtra("couponId");
			// The wallet returns "-1" for "no coupon". pay_coupon goes back to null, which means
			// no coupon per the field comment.
			if (couponId.equals("-1")) {
				pay_coupon = null;
				tv_coupon.setText("不使用优惠券");
			} else {
				pay_coupon = couponId;
				tv_coupon.setText("-" + data.getStringExtra("amount") + "元");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void success(int requestCode, String result) {
		dialog.dismiss();
		try {
			JSONObject object = new JSONObject(result);
			switch (requestCode) {
			case SystemConnect.PAY_TYPE:// 支付方式
				if (object.getBoolean("code")) {
					JSONObject data = object.getJSONObject("data");
					if (fee <= 0)
						tv_fee.setText(data.getString("order_amount") + "元");
					JSONArray types = data.getJSONArray("pay_types");
					// The group is cleared before rebuilding, so a refetch after
					// PayTypeRefreshEvent does not leave duplicate buttons.
					rg_pay_type.removeAllViews();
					for (int i = 0; i < types.length(); i++) {
						RadioButton rb = new RadioButton(this);
						rb.setId(types.getJSONObject(i).getInt("pay_type"));
						rb.setText(types.getJSONObject(i).getString("name"));
						rg_pay_type.addView(rb);
					}
					// The first returned type is preselected. An empty list leaves nothing
					// checked, so paying stops at the "choose a method" toast.
					if (types.length() > 0)
						rg_pay_type.check(types.getJSONObject(0).getInt("pay_type"));
				}
				break;
			case OrderConnect.PAY_ORDER:// 支付
				showMsg(object);
				if (object.getBoolean("code")) {
					// RESULT_OK is set only after a successful payment. The caller uses it to
					// close itself.
					setResult(RESULT_OK);
					if (isSfc)// 顺风车已支付，进入行程
						StatusUtils.SfcUserStatusIntent(this, 6, order_id, order_type);
					finish();
				}
				break;
			}
		} catch (JSONException e) {
			UsualTools.showNetErrorToast(getApplicationContext());
		}
	}

	@Override
	public void fail(int requestCode, int statusCode, Throwable throwable, String errorResponse) {
		dialog.dismiss();
		UsualTools.showNetErrorToast(getApplicationContext());
	}
}
