package net.quanorel.user.driver;

import adapter.DriverCurrentOrderAdapter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import bean.CommonStatusBean;
import bean.DriverCancelOrder;
import bean.DriverCurrentOrderBean;
import bean.RefreshOrderEvent;
import bean.UserCancelOrderEvent;
import bean.UserPayOrderEvent;
import bean.UserUpCarEvent;

import com.google.gson.Gson;
import com.tools.UsualTools;
import com.tools.ViewTools;

import connect.DriverConnect;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.quanorel.user.R;

import org.json.JSONException;
import org.json.JSONObject;

import pub.MHttpUtils;
import pub.MyActivity;
import pub.MyDialog;

import utils.DateUtils;

/**
 * 车主当前行程
 */
public class DriverCurrentOrderActivity extends MyActivity implements MHttpUtils.HttpCallback {

	/**
	 * Only one trip page is kept. A newly created page finishes the previous one before taking
	 * this slot.
	 */
	public static DriverCurrentOrderActivity instance;
	private String driver_id, carpool_id;
	private List<DriverCurrentOrderBean.DataBean.UserOrdersBean> list = new ArrayList<>();
	private DriverCurrentOrderAdapter adapter;
	private MyDialog askDialog = new MyDialog();
	/**
	 * Holds the request code of the action awaiting confirmation. The dialog's button reads it
	 * when tapped.
	 */
	private int action;// 待确认操作的请求码

	@Override
	public void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_driver_current_order);
		if (instance != null)
			instance.finish();// 匹配页确认后打开的新行程页替换旧的
		instance = this;
		EventBus.getDefault().register(this);
		driver_id = getIntent().getStringExtra("driver_id");
		carpool_id = getIntent().getStringExtra("carpool_id");
	}

	public void onEventMainThread(String finish) {
		// Closes on the app-wide "finish" broadcast and also on one aimed only at this page.
		if (finish.equals("finish") || "DriverCurrentOrderActivity_finish".equals(finish)) {
			finish();
		}
	}

	// 乘客上车、取消、支付及订单变化时刷新
	public void onEventMainThread(UserUpCarEvent event) {
		refresh();
	}

	public void onEventMainThread(UserCancelOrderEvent event) {
		refresh();
	}

	public void onEventMainThread(UserPayOrderEvent event) {
		refresh();
	}

	public void onEventMainThread(RefreshOrderEvent event) {
		refresh();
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
		setMyTitle("当前行程");
		setRightButton("取消行程");
		findViewById(R.id.btn_match).setOnClickListener(this);
		findViewById(R.id.btn_depart).setOnClickListener(this);
		findViewById(R.id.btn_arrive).setOnClickListener(this);
	}

	@Override
	public void initData() {
		// The adapter shares this list. success() edits it in place and then calls
		// notifyDataSetChanged.
		adapter = new DriverCurrentOrderAdapter(this, list, handler);
		((ListView) findViewById(R.id.list_view)).setAdapter(adapter);
		refresh();
	}

	@Override
	public void setSpecialListener() {
	}

	private void refresh() {
		DriverConnect.driverCurrentOrder(this, driver_id, this);
	}

	// 适配器消息: arg1=1 接待接单乘客, arg1=0 导航去乘客上车点
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj must be a Bundle. It needs "order_id" when arg1 is 1, and "lat"/"lng"
			// otherwise.
			Bundle bundle = (Bundle) msg.obj;
			if (msg.arg1 == 1) {
				dialog.show();
				// Confirms a single passenger order by wrapping its id in a one-element list.
				DriverConnect.driverorderconfirm(DriverCurrentOrderActivity.this, driver_id, carpool_id,
						Arrays.asList(bundle.getString("order_id")), DriverCurrentOrderActivity.this);
			} else {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + bundle.getString("lat") + "," + bundle.getString("lng"))));
			}
		}
	};

	private void ask(String message, int requestCode) {
		action = requestCode;
		askDialog.createBooleanDialog(this, message, "确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				askDialog.dismiss();
				dialog.show();
				// Any code other than cancel or depart is treated as arrival.
				if (action == DriverConnect.DRIVERCANCELORDER)
					DriverConnect.driverCancelOrder(DriverCurrentOrderActivity.this, driver_id, carpool_id, DriverCurrentOrderActivity.this);
				else if (action == DriverConnect.DRIVER_START_DEPAERTURE)
					DriverConnect.driverStartDepaertrue(DriverCurrentOrderActivity.this, driver_id, carpool_id, DriverCurrentOrderActivity.this);
				else
					DriverConnect.driverArrival(DriverCurrentOrderActivity.this, driver_id, carpool_id, DriverCurrentOrderActivity.this);
			}
		});
		askDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right_btn:
			ask("确定取消行程？", DriverConnect.DRIVERCANCELORDER);
			break;
		case R.id.btn_match:// 去匹配乘客，确认后匹配页会重新打开本页
			Intent intent = new Intent(this, MatchForOrderActivity.class);
			intent.putExtra("driver_id", driver_id);
			intent.putExtra("carpool_id", carpool_id);
			startActivity(intent);
			break;
		case R.id.btn_depart:
			ask("确定出发？", DriverConnect.DRIVER_START_DEPAERTURE);
			break;
		case R.id.btn_arrive:
			ask("确定已到达目的地？", DriverConnect.DRIVERARRIVAL);
			break;
		}
		super.onClick(v);
	}

	@Override
	public void success(int requestCode, String result) {
		dialog.dismiss();
		switch (requestCode) {
		case DriverConnect.DRIVERCURRENTORDER:
			DriverCurrentOrderBean bean = new Gson().fromJson(result, DriverCurrentOrderBean.class);
			if (bean.isCode()) {
				DriverCurrentOrderBean.DataBean data = bean.getData();
				ViewTools.setStringToTextView(this, R.id.tv_start_addr, "" + data.getDeparture());
				ViewTools.setStringToTextView(this, R.id.end_text, "" + data.getDestination());
				ViewTools.setStringToTextView(this, R.id.tv_time, DateUtils.dateHasTime("" + data.getDeparture_time()));
				ViewTools.setStringToTextView(this, R.id.tv_count, "剩余" + data.getLeft_seating_num() + "座");
				// The list is cleared before refilling. A null user_orders leaves the list empty
				// rather than stale.
				list.clear();
				if (data.getUser_orders() != null)
					list.addAll(data.getUser_orders());
				adapter.notifyDataSetChanged();
				// 已出发(10)/已接客(3)只能到达，之前可匹配乘客、出发
				boolean started = data.getStatus() == 10 || data.getStatus() == 3;
				// Before departure the page offers match and depart. Once status is 10 or 3, only
				// arrive is offered.
				findViewById(R.id.btn_match).setVisibility(started ? View.GONE : View.VISIBLE);
				findViewById(R.id.btn_depart).setVisibility(started ? View.GONE : View.VISIBLE);
				findViewById(R.id.btn_arrive).setVisibility(started ? View.VISIBLE : View.GONE);
			}
			break;
		case DriverConnect.DRIVERCANCELORDER:
			DriverCancelOrder cancel = new Gson().fromJson(result, DriverCancelOrder.class);
			Toast.makeText(this, "" + cancel.getMsg(), Toast.LENGTH_SHORT).show();
			// A successful cancel ends the trip, so the page closes.
			if (cancel.isCode())
				finish();
			break;
		case DriverConnect.DRIVERORDERCONFIRM:
			CommonStatusBean confirm = new Gson().fromJson(result, CommonStatusBean.class);
			Toast.makeText(this, "" + confirm.getMsg(), Toast.LENGTH_SHORT).show();
			// After confirming a passenger, the page reloads so the list and remaining seats
			// update.
			if (confirm.isCode())
				refresh();
			break;
		case DriverConnect.DRIVER_START_DEPAERTURE:
		case DriverConnect.DRIVERARRIVAL:
			try {
				JSONObject object = new JSONObject(result);
				showMsg(object);
				if (object.getBoolean("code")) {
					// Arrival ends the trip and closes the page. Departure reloads, which switches
					// the buttons to "arrive".
					if (requestCode == DriverConnect.DRIVERARRIVAL)
						finish();// 行程结束
					else
						refresh();
				}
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
