package net.quanorel.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Instrumentation;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import net.quanorel.user.evaluate.ComplainActivity;
import net.quanorel.user.login.LoginActivity;
import net.quanorel.user.person.InputFriendInfoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import connect.OrderConnect;
import entity.MapEntity;
import pub.MHttpUtils;

public class CallCarTest extends AppTestBase {

	@Test
	public void callsCarThenCancels() throws Exception {
		String uid = loginAs("13800000031", "pw1234");
		MainActivity main = home();
		String id = callCar(main, "李雷");
		// Friend details entered in callCar are stored on the order along with is_friend 1.
		assertEquals(uid, server.find("orders", "id", id).get("user_id"));
		assertEquals("西单", server.find("orders", "id", id).get("destination"));
		assertEquals("1", server.find("orders", "id", id).get("is_friend"));
		assertEquals("李雷", server.find("orders", "id", id).get("friend_name"));
		assertEquals("13900001111", server.find("orders", "id", id).get("friend_tel"));
		assertEquals("等待抢单", text(main, R.id.title_text));
		click(main, R.id.call_btn);
		confirm();
		waitUntil("cancelled", () -> "订单已取消".equals(toast()));
		assertEquals(0, server.find("orders", "id", id).get("status"));
		assertEquals("快人一步", text(main, R.id.title_text));
		assertEquals("你要去哪儿", text(main, R.id.end_text));
		// 取消后再叫车, 不再是替朋友叫
		assertEquals("0", server.find("orders", "id", callCar(main, null)).get("is_friend"));
		// 等待抢单时关掉首页: 等待计时停下
		Instrumentation in = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
		// The lifecycle is driven by hand so the activity object stays reachable and its views can
		// still be read after destroy.
		in.callActivityOnPause(main);
		in.callActivityOnStop(main);
		in.callActivityOnDestroy(main);
		settle();
		// The clock is read after settle and again 1.5 s later; equal text means the waiting timer
		// stopped.
		String clock = text(main, R.id.time_text);
		Thread.sleep(1500);
		idle();
		assertEquals(clock, text(main, R.id.time_text));
	}

	@Test
	public void driverTakesOrderAndHomeWalksSteps() throws Exception {
		loginAs("13800000032", "pw1234");
		MainActivity main = home();
		String id = callCar(main, null);
		// 等待时给司机小费
		click(main, R.id.btn_jiaqian);
		// The tip dialog rejects empty input, then zero; only 5 reaches the server, stored as 5.0.
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.ll_ok).performClick();
		assertEquals("请输入小费金额", toast());
		((TextView) d.findViewById(R.id.et_price)).setText("0");
		d.findViewById(R.id.ll_ok).performClick();
		assertEquals("金额不能为0", toast());
		((TextView) d.findViewById(R.id.et_price)).setText("5");
		d.findViewById(R.id.ll_ok).performClick();
		waitUntil("tip", () -> "已加小费5元".equals(text(main, R.id.btn_jiaqian)));
		assertEquals(5.0, server.find("orders", "id", id).get("tips"));
		// 司机接单
		server.taxiAccept(id);
		// Each server state change comes before its push, so whatever the page fetches on the push
		// already reflects it.
		push(6, id);
		waitUntil("driver card", () -> "张师傅".equals(text(main, R.id.driver_name_text)));
		assertEquals("等待接客", text(main, R.id.title_text));
		assertEquals("京A·T8888", text(main, R.id.describe_text));
		// 接到乘客, 行程开始, 可投诉司机
		server.taxiStart(id);
		push(7, id);
		waitUntil("travelling", () -> "行程开始".equals(text(main, R.id.title_text)));
		click(main, R.id.title_right_btn);
		ComplainActivity c = follow(main, ComplainActivity.class);
		assertEquals(server.find("orders", "id", id).get("driver_id"), c.getIntent().getExtras().getString("driver_id"));
		// 到达, 待支付: 打开支付页
		server.taxiArrive(id);
		server.taxiFinish(id, false);
		// Code 8 after arrival and an unpaid finish makes the home page open PayActivity with
		// order_id and fee.
		push(8, id);
		waitUntil("to pay", () -> "支付车费".equals(text(main, R.id.title_text)));
		Intent pay = shadowOf(main).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(id, pay.getStringExtra("order_id"));
		assertEquals((Double) server.find("orders", "id", id).get("order_amount"), pay.getDoubleExtra("fee", 0), 0.001);
	}

	@Test
	public void callNeedsLogin() {
		MainActivity main = start(MainActivity.class);
		click(main, R.id.call_btn);
		assertEquals("请先登录", toast());
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// A refused call must leave no order row behind.
		assertTrue(server.table("orders").isEmpty());
	}

	/** 打开首页, 等定位和个人信息、当前订单都回来 */
	private MainActivity home() {
		MainActivity main = start(MainActivity.class);
		// name_text leaves 未登录 once the profile reply is handled; settle then lets the location
		// and current-order replies land.
		waitUntil("home", () -> !"未登录".equals(text(main, R.id.name_text)));
		settle();
		return main;
	}

	/** 目的地(地址页选的结果交回首页) → 估价 → [替朋友叫车] → 确认叫车; 返回订单号 */
	private String callCar(MainActivity main, String friend) {
		click(main, R.id.ll_destination);
		AddressSelectActivity addr = follow(main, AddressSelectActivity.class);
		type(addr, R.id.search_edit, "西单");
		ListView list = addr.findViewById(R.id.list_view);
		// Item 0 must be the 西单 result, and more than one row loaded, before it is clicked.
		waitUntil("places", () -> list.getCount() > 1 && "西单".equals(((MapEntity) list.getItemAtPosition(0)).getName()));
		list.performItemClick(null, 0, 0);
		back(addr, main);
		waitUntil("estimate", () -> !text(main, R.id.tv_price).isEmpty());
		if (friend != null) {
			click(main, R.id.tv_friend);
			InputFriendInfoActivity f = follow(main, InputFriendInfoActivity.class);
			type(f, R.id.et_name, friend);
			// A seven-digit number is tried first to check the phone validation message.
			type(f, R.id.et_phone, "1390000");
			click(f, R.id.btn_ok);
			assertEquals("请正确输入朋友的手机号", toast());
			type(f, R.id.et_phone, "13900001111");
			click(f, R.id.btn_ok);
			back(f, main);
		}
		click(main, R.id.call_btn);
		confirm();
		waitUntil("called", () -> "取消叫车".equals(text(main, R.id.call_btn)));
		return (String) server.table("orders").get(server.table("orders").size() - 1).get("id");
	}

	/** 把 from 的结果交给打开它的 to */
	public static void back(Activity from, Activity to) {
		// Passes from's result code and data to to's onActivityResult, with the intent that
		// started from as the request.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** 点确认对话框的确定 */
	static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_leftBtn).performClick();
	}

	/** 经 app 的下单接口建一个快车订单, 出租车司机接单、送达、计费后待支付; 返回订单号 */
	public static String orderToPay(AppTestBase t) {
		// Books through the app's own API without any screen; both callbacks do nothing, so the
		// order row is awaited instead.
		OrderConnect.callCar(RuntimeEnvironment.getApplication(), "天安门", 116.397477, 39.908692, "西单", 116.374, 39.913,
				1, 0, 0, null, null, "010", "北京市", new MHttpUtils.HttpCallback() {
					public void success(int c, String r) {
					}

					public void fail(int c, int s, Throwable e, String r) {
					}
				});
		t.waitUntil("order", () -> !t.server.table("orders").isEmpty());
		// Takes row 0, so the orders table must be empty before this call.
		String id = (String) t.server.table("orders").get(0).get("id");
		t.server.taxiAccept(id);
		t.server.taxiStart(id);
		t.server.taxiArrive(id);
		t.server.taxiFinish(id, false);
		return id;
	}
}
