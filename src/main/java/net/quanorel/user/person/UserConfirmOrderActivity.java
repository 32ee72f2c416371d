package net.quanorel.user.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import bean.UserCurrentOrderBean;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.style.Mdialog;
import com.tools.UsualTools;
import com.tools.ViewTools;

import connect.OrderConnect;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.quanorel.user.PayActivity;
import net.quanorel.user.R;

import org.json.JSONException;
import org.json.JSONObject;

import pub.MHttpUtils;
import pub.MyActivity;
import pub.MyDialog;
import pub.StarManager;

import utils.DateUtils;

/**
 * 顺风车：司机已接单，乘客确认并支付
 */
public class UserConfirmOrderActivity extends MyActivity implements MHttpUtils.HttpCallback {

	/**
	 * Stays null until the current-order request succeeds. Until then, clicks are ignored.
	 */
	private UserCurrentOrderBean.DataBean order;
	private MyDialog cancelDialog = new MyDialog();

	@Override
	public void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_user_confirm_order);
		EventBus.getDefault().register(this);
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
	}

	@Override
	public void initModule() {
		setBackBtn();
		setMyTitle("司机已接单");
		setRightButton("取消行程");
		findViewById(R.id.btn_phone).setOnClickListener(this);
		findViewById(R.id.btn_pay).setOnClickListener(this);
	}

	@Override
	public void initData() {
		dialog.setMessage("获取当前订单中...");
		dialog.show();
		OrderConnect.userCurrentOrder(this, this);
	}

	@Override
	public void setSpecialListener() {
	}

	@Override
	public void onClick(View v) {
		// Cancel, call and pay all need the loaded order. super.onClick still runs either way.
		if (order != null)
			switch (v.getId()) {
			case R.id.title_right_btn:
				cancelDialog.createBooleanDialog(this, "司机已接单，确定取消行程？", "确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cancelDialog.dismiss();
						dialog.setMessage("正在取消...");
						dialog.show();
						OrderConnect.userCancelOrder(UserConfirmOrderActivity.this, order.getId(), UserConfirmOrderActivity.this);
					}
				});
				cancelDialog.show();
				break;
			case R.id.btn_phone:
				Mdialog.showPhoneDialog(this, order.getTel() + "");
				break;
			case R.id.btn_pay:// 去支付，支付后进入行程
				Bundle bundle = new Bundle();
				// No fee is passed, so PayActivity gets 0 and shows order_amount from its pay-type
				// response.
				bundle.putString("order_id", order.getId());
				bundle.putInt("status", order.getStatus());
				// isSfc makes PayActivity open the trip page (status 6) after a successful
				// payment.
				bundle.putBoolean("isSfc", true);
				bundle.putString("order_type", order.getOrder_type());
				// PayActivity returns RESULT_OK only after paying. onActivityResult then closes
				// this page on request 8.
				UsualTools.jumpActivityForResult(this, PayActivity.class, bundle, 8);
				break;
			}
		super.onClick(v);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 8 && resultCode == RESULT_OK)
			finish();
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void success(int requestCode, String result) {
		dialog.dismiss();
		switch (requestCode) {
		case OrderConnect.SFC_CURRENT:// 当前订单与司机信息
			UserCurrentOrderBean bean = new Gson().fromJson(result, UserCurrentOrderBean.class);
			if (bean.isCode()) {
				order = bean.getData();
				Glide.with(this).load("" + order.getAvatar()).placeholder(R.drawable.driver).into((ImageView) findViewById(R.id.iv_avater));
				ViewTools.setStringToTextView(this, R.id.tv_name, "" + order.getRealname());
				ViewTools.setStringToTextView(this, R.id.tv_car_number, "" + order.getNumber());
				ViewTools.setStringToTextView(this, R.id.tv_start_addr, "" + order.getDeparture());
				ViewTools.setStringToTextView(this, R.id.end_text, "" + order.getDestination());
				ViewTools.setStringToTextView(this, R.id.tv_time, DateUtils.dateHasTime("" + order.getDeparture_time()));
				ViewTools.setStringToTextView(this, R.id.tv_count, order.getGuest_num() + "人");
				// level_star is a decimal string rounded to whole stars. For example, "4.5" gives
				// 5 and "4.4" gives 4.
				int star = (int) Math.round(Double.parseDouble(order.getLevel_star()));
				new StarManager().addStar(this, (LinearLayout) findViewById(R.id.star_layout), star, new ArrayList<ImageView>(), null, false);
			}
			break;
		case OrderConnect.SFC_CANCEL_ORDER:// 取消订单
			try {
				JSONObject object = new JSONObject(result);
				showMsg(object);
				// A successful cancel ends this order, so the page closes.
				if (object.getBoolean("code"))
					finish();
			} catch (JSONException e) {
				UsualTools.showNetErrorToast(getApplicationContext());
			}
			break;
		}
	}

	@Override
	public void fail(int requestCode, int statusCode, Throwable throwable, String errorResponse) {
		dialog.dismiss();
		UsualTools.showNetErrorToast(getApplicationContext());
	}
}
