package net.quanorel.user;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import net.quanorel.user.evaluate.EvaluateActivity;
import net.quanorel.user.person.UserConfirmOrderActivity;
import net.quanorel.user.person.UserStartTravelActivity;
import net.quanorel.user.person.WaitingForOrderActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import entity.MapEntity;
import server.Server;

/** 顺风车乘客: 发布 → 等待车主 → 推送1 确认 → 支付 → 上车 → 推送4 评价 */
public class CarpoolTest extends AppTestBase {

	@Test
	public void postsCarpoolRidesAndEvaluates() throws Exception {
		String uid = loginAs("13800000001", "secret1");
		server.setWallet(uid, 500, 0);
		// 以前和李四同乘过(历史同乘的来源)
		String old = ride(uid, "together_list", "[{\"name\":\"李四\",\"id_card\":\"110101199001011234\",\"is_child\":0}]");
		// The cancelled order still supplies 李四 to the past-companion list.
		api("/ride/orders/cancel_call", "user_id", uid, "order_id", old);
		String did = owner(server.addUser("13900000002", "pw", "车主老李"));
		String cid = trip(did, 3);

		MainActivity main = start(MainActivity.class);
		waitUntil("located", () -> !text(main, R.id.tv_start_addr).equals("你在哪上车"));
		main.findViewById(R.id.rb_taxi).performClick(); // 顺风车
		pickDestination(main);
		// 出发时间: 当天 23:59
		click(main, R.id.ll_time);
		AlertDialog time = (AlertDialog) ShadowDialog.getLatestDialog();
		Calendar c = Calendar.getInstance();
		((DatePicker) time.findViewById(R.id.utils_date_picker)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		((TimePicker) time.findViewById(R.id.utils_time_picker)).setCurrentHour(23);
		((TimePicker) time.findViewById(R.id.utils_time_picker)).setCurrentMinute(59);
		time.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// 历史同乘里选李四: 2人
		click(main, R.id.rl_lishi_tongcheng);
		// A latest dialog other than the time picker means the companion list has arrived.
		waitUntil("together list", () -> ShadowDialog.getLatestDialog() != time);
		AlertDialog friends = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(friends).clickOnItem(0);
		friends.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("2人", text(main, R.id.tv_count));
		assertEquals("李四", text(main, R.id.et_name1));
		waitUntil("estimate", () -> !text(main, R.id.tv_jiaqian).isEmpty());
		// 叫车时网络出错: 正在叫车的框收起, 可以再叫
		server.failNext("/ride/orders/add");
		click(main, R.id.call_btn);
		confirmDialog();
		waitUntil("call failed", () -> !ShadowDialog.getLatestDialog().isShowing());

		click(main, R.id.call_btn);
		confirmDialog();
		WaitingForOrderActivity wait = waitFollow(main, WaitingForOrderActivity.class);
		String oid = wait.getIntent().getStringExtra("order_id");
		Map<String, Object> o = server.find("orders", "id", oid);
		assertEquals(2, o.get("guest_num"));
		assertTrue(String.valueOf(o.get("together_list")).contains("李四"));
		c.set(Calendar.HOUR_OF_DAY, 23);
		c.set(Calendar.MINUTE, 59);
		// departure_time is in seconds at whole minutes and stored as text: 1700000039999 ms /
		// 60000 * 60 gives 1699999980.
		assertEquals("" + c.getTimeInMillis() / 60000 * 60, o.get("departure_time"));
		assertEquals(Double.parseDouble(text(main, R.id.tv_jiaqian)), (double) o.get("order_amount"), 0.001);

		// 车主列表, 指定这位车主
		ListView lv = (ListView) wait.findViewById(R.id.list_view);
		// The count includes a trailing load-more row, so more than one means at least one driver.
		waitUntil("drivers", () -> lv.getAdapter().getCount() > 1);
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("车主老李", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		row.findViewById(R.id.cb_xialian).performClick();
		waitUntil("wish", () -> "已指定该车主".equals(toast()));

		// 车主接单并推送 1
		api("/ride/driver/orders/order_confirm", "driver_id", did, "carpool_id", cid, "order_ids", "[\"" + oid + "\"]");
		push(1, oid);
		UserConfirmOrderActivity confirm = follow(main, UserConfirmOrderActivity.class);
		// Push 1 finishes the waiting page and opens the confirmation page from main.
		assertTrue(wait.isFinishing());
		waitUntil("driver card", () -> text(confirm, R.id.tv_name).equals("车主老李"));
		click(confirm, R.id.btn_pay);
		PayActivity pay = follow(confirm, PayActivity.class);
		waitUntil("pay types", () -> !text(pay, R.id.tv_fee).isEmpty());
		click(pay, R.id.btn_pay);
		waitUntil("paid", pay::isFinishing);
		assertEquals(6, o.get("status"));
		// The wallet pays the whole amount: balance 500 minus order_amount.
		assertEquals(500 - (double) o.get("order_amount"), (double) server.find("users", "id", uid).get("balance"), 0.001);

		UserStartTravelActivity travel = follow(pay, UserStartTravelActivity.class);
		// 等当前订单回来(有了 order_id), 按钮的默认文字不算
		waitUntil("trip", () -> text(travel, R.id.title_text).equals("等待开始"));
		assertEquals("确认上车", text(travel, R.id.post_btn));
		click(travel, R.id.post_btn);
		waitUntil("on board", () -> text(travel, R.id.title_text).equals("行程开始"));
		assertEquals(10, o.get("status"));

		// 车主到达并推送 4: 去评价
		api("/ride/driver/orders/arrival", "driver_id", did, "carpool_id", cid);
		push(4, oid);
		EvaluateActivity ev = follow(main, EvaluateActivity.class);
		assertEquals(oid, ev.getIntent().getStringExtra("order_id"));
		assertTrue(travel.isFinishing());
		assertEquals(4, o.get("status"));
	}

	@Test
	public void reopensOpenCarpoolOrderByStatus() throws Exception {
		String uid = loginAs("13800000001", "secret1");
		String oid = ride(uid);
		// Each status reopens a different page from a fresh MainActivity: 5 pay, 6 travel, 4
		// evaluate, 1 waiting.
		int[] states = {5, 6, 4, 1};
		Class<?>[] screens = {PayActivity.class, UserStartTravelActivity.class, EvaluateActivity.class, WaitingForOrderActivity.class};
		Activity last = null;
		for (int k = 0; k < states.length; k++) {
			server.setStatus(oid, states[k]);
			// last ends as the waiting page, the fourth one opened, which receives the push below.
			last = waitFollow(start(MainActivity.class), screens[k].asSubclass(Activity.class));
		}
		// 推送 13: 太久没支付, 车主已出发, 回到等待页; 等待中可取消
		push(13, oid);
		WaitingForOrderActivity wait = follow(last, WaitingForOrderActivity.class);
		assertTrue(wait.getIntent().getBooleanExtra("isNoPay", false));
		assertEquals("很遗憾，因您太久没支付，司机已经开始行程了", ((TextView) myDialog().findViewById(R.id.mydialog_msg)).getText().toString());
		confirmDialog();
		// 车主列表: 加载更多时断网, 再点仍取第2页; 推送14 刷新回到第1页
		for (int k = 0; k < 6; k++)
			trip(owner(server.addUser("1390000000" + k, "pw", "车主" + k)), 3);
		push(14, oid);
		ListView lv = (ListView) wait.findViewById(R.id.list_view);
		// With six more drivers, page one shows 5 rows plus the load-more row and page two adds
		// the sixth.
		waitUntil("drivers", () -> lv.getAdapter().getCount() == 5 + 1);
		// The load-more row's first child is the clickable text.
		TextView more = (TextView) ((android.view.ViewGroup) lv.getAdapter().getView(5, null, lv)).getChildAt(0);
		server.failNext("/ride/orders/get_carpooling");
		more.performClick();
		// After a failed page request the text returns to 加载更多, and the next click must still
		// fetch page two.
		waitUntil("load failed", () -> more.getText().toString().equals("加载更多"));
		more.performClick();
		waitUntil("page 2", () -> lv.getAdapter().getCount() == 6 + 1);
		push(14, oid);
		// Push 14 reloads from page one, dropping the sixth driver again.
		waitUntil("refreshed", () -> lv.getAdapter().getCount() == 5 + 1);
		// 取消时断网: "正在取消..." 收起, 可再取消
		server.failNext("/ride/orders/cancel_call");
		click(wait, R.id.title_right_btn);
		confirmDialog();
		waitUntil("cancel failed", () -> !ShadowDialog.getLatestDialog().isShowing());
		click(wait, R.id.title_right_btn);
		confirmDialog();
		waitUntil("cancelled", wait::isFinishing);
		assertEquals(0, server.find("orders", "id", oid).get("status"));
	}

	/** 目的地: 地址页选回首都机场 */
	public static void pickDestination(Activity main) {
		main.findViewById(R.id.ll_destination).performClick();
		Intent i = shadowOf(main).getNextStartedActivity();
		MapEntity e = new MapEntity();
		e.setName("首都机场");
		e.setLat(40.0799);
		e.setLng(116.6031);
		// Skips the address page: the result goes straight to main with the chosen MapEntity under
		// the key entity.
		shadowOf(main).receiveResult(i, Activity.RESULT_OK, new Intent().putExtra("entity", e));
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** 最近显示着的确认框(MyDialog) */
	public static Dialog myDialog() {
		List<Dialog> l = ShadowDialog.getShownDialogs();
		// Searches newest first for a showing dialog that has the MyDialog left button, which is
		// the confirm button.
		for (int i = l.size() - 1; i >= 0; i--)
			if (l.get(i).isShowing() && l.get(i).findViewById(R.id.mydialog_leftBtn) != null)
				return l.get(i);
		throw new AssertionError("no confirm dialog");
	}

	public static void confirmDialog() {
		myDialog().findViewById(R.id.mydialog_leftBtn).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private <T extends Activity> T waitFollow(Activity from, Class<T> cls) {
		// Peeks without consuming the started intent so follow can still take it.
		waitUntil(cls.getSimpleName(), () -> { Intent i = shadowOf(from).peekNextStartedActivity();
			return i != null && i.getComponent().getClassName().equals(cls.getName()); });
		return follow(from, cls);
	}

	/** 用户注册为车主并通过审核, 返回 driver_id */
	public static String owner(String uid) throws Exception {
		String did = api("/register/register_ride_driver", "user_id", uid).getJSONObject("data").getString("driver_id");
		// Approval is done on the server side, so the new driver can publish trips straight away.
		Server.start().approveDriver(did);
		return did;
	}

	/** 车主发布行程 天安门→首都机场, 返回 carpool_id */
	public static String trip(String did, int seats) throws Exception {
		return api("/ride/driver/orders/add", "driver_id", did, "departure", "天安门", "dep_latitude", "39.9087", "dep_longitude", "116.3975",
				"destination", "首都机场", "des_latitude", "40.0799", "des_longitude", "116.6031", "left_seating_num", "" + seats)
				.getJSONObject("data").getJSONObject("data").getString("carpool_id");
	}

	/** 乘客发布顺风车订单, 返回 order_id */
	public static String ride(String uid, String... more) throws Exception {
		// List.of is immutable, so it is copied before the extra key-value pairs are added.
		List<String> kv = new java.util.ArrayList<>(List.of("user_id", uid, "departure", "天安门", "destination", "首都机场"));
		kv.addAll(List.of(more));
		return api("/ride/orders/add", kv.toArray(new String[0])).getJSONObject("data").getJSONObject("data").getString("order_id");
	}

	/** 别的用户(车主、其他乘客)的手机对后端的请求 */
	public static JSONObject api(String path, String... kv) throws Exception {
		StringBuilder q = new StringBuilder();
		// kv must hold key, value pairs; an odd count fails on the last key. Values are
		// URL-encoded as UTF-8, keys go as given.
		for (int i = 0; i < kv.length; i += 2)
			q.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.rideshare.example" + path).openConnection();
		// With doOutput set the connection sends a POST carrying the form body.
		c.setDoOutput(true);
		c.getOutputStream().write(q.toString().getBytes(UTF_8));
		JSONObject r = new JSONObject(new String(c.getInputStream().readAllBytes(), UTF_8));
		// The reply's code field is a boolean; false fails the test with the whole reply in the
		// message.
		assertTrue(path + ": " + r, r.getBoolean("code"));
		return r;
	}
}
