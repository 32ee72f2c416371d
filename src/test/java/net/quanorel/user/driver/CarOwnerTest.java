package net.quanorel.user.driver;

import static net.quanorel.user.CarpoolTest.api;
import static net.quanorel.user.CarpoolTest.confirmDialog;
import static net.quanorel.user.CarpoolTest.myDialog;
import static net.quanorel.user.CarpoolTest.owner;
import static net.quanorel.user.CarpoolTest.pickDestination;
import static net.quanorel.user.CarpoolTest.ride;
import static net.quanorel.user.CarpoolTest.trip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Instrumentation;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import net.quanorel.user.AppTestBase;
import net.quanorel.user.MainActivity;
import net.quanorel.user.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import pub.Utils;

/** 成为车主(资料、照片、审核中), 车主发布行程、匹配乘客、出发、到达、取消 */
public class CarOwnerTest extends AppTestBase {

	/**
	 * A new user who turns to owner mode is offered the become-owner panel, fills it in, and then
	 * sees the under-review panel.
	 */
	@Test
	public void becomesCarOwnerAndWaitsForReview() throws Exception {
		loginAs("13800000003", "secret3");
		MainActivity main = ownerMode();
		waitUntil("not an owner", () -> main.findViewById(R.id.rl_tobe_chezhu).getVisibility() == View.VISIBLE);
		click(main, R.id.btn_tobe_chezhu);
		TobeDriverActivity tobe = waitFollow(main, TobeDriverActivity.class);
		// The driver id handed to the form must be the one already saved for this app, so uploads
		// and the submit land on the same driver row.
		String did = tobe.getIntent().getStringExtra("driver_id");
		assertEquals(did, Utils.getDriver(main));

		// 驾驶证照片: 相册 → 剪切 → 上传
		click(tobe, R.id.iv_img2);
		// The photo source is offered in a popup window rather than a dialog, so the album entry
		// is clicked through the latest popup's content view.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
		Intent pick = shadowOf(tobe).getNextStartedActivity();
		shadowOf(tobe).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		// After the album result the screen starts a crop activity that is expected to write its
		// output to the Uri in EXTRA_OUTPUT.
		Intent crop = shadowOf(tobe).getNextStartedActivity();
		// Three bytes at the crop output path are enough for the upload to have a file to send.
		Files.write(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), new byte[]{1, 2, 3});
		shadowOf(tobe).receiveResult(crop, Activity.RESULT_OK, new Intent());
		waitUntil("uploaded", () -> "上传成功".equals(toast()));
		Map<String, Object> dr = server.find("drivers", "id", did);
		// The upload made from iv_img2 shows up as a "2=" entry in the driver's images.
		assertTrue(String.valueOf(dr.get("images")).contains("2="));

		// The missing seat count is refused on the page with no request, so the toast is checked
		// at once without waiting.
		click(tobe, R.id.btn_submit);
		assertEquals("请填写提供座位数", toast());
		type(tobe, R.id.et_seating_num, "3");
		click(tobe, R.id.btn_submit);
		waitUntil("submitted", tobe::isFinishing);
		// dr is the row fetched before submitting; the server changes it in place, so it now shows
		// the new stage and seat count.
		assertEquals("verifying", dr.get("stage"));
		assertEquals(3, dr.get("seating_num"));
		// Robolectric does not deliver the result of a finished activity, so it is handed to the
		// main screen by hand.
		shadowOf(main).receiveResult(tobe.getIntent(), shadowOf(tobe).getResultCode(), null);
		idle();
		// 回到乘客; 再切车主: 审核中
		assertTrue(((RadioButton) main.findViewById(R.id.rb_user)).isChecked());
		settle();
		((RadioGroup) main.findViewById(R.id.rg_driver_or_user)).getChildAt(1).performClick();
		waitUntil("verifying", () -> main.findViewById(R.id.rl_shenhe).getVisibility() == View.VISIBLE);
		assertEquals("资料审核中", toast());
	}

	@Test
	public void offersTripTakesPassengerDepartsAndArrives() throws Exception {
		String uid = loginAs("13800000003", "secret3");
		owner(uid);
		String pu = server.addUser("13800000004", "pw4", "乘客小张");
		// One companion makes this a two-person ride, which later fills a trip offering two seats.
		String oid = ride(pu, "together_list", "[{\"name\":\"张妈妈\",\"id_card\":\"110101196001011234\",\"is_child\":0}]"); // 2人
		server.setWallet(pu, 100, 0);

		MainActivity main = ownerMode();
		waitUntil("owner", () -> "提供座位数".equals(text(main, R.id.tv_count)));
		pickDestination(main);
		// The publish button stays hidden until a seat count is chosen.
		assertEquals(View.GONE, main.findViewById(R.id.call_btn).getVisibility()); // 还没选座位数, 不能发布
		click(main, R.id.ll_count);
		// Item 1 of the seat list gives a two-seat trip, which the trip page shows as "剩余2座".
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		idle();
		assertEquals("确认发布", text(main, R.id.call_btn));
		click(main, R.id.call_btn);
		confirmDialog();
		DriverCurrentOrderActivity cur = waitFollow(main, DriverCurrentOrderActivity.class);
		String cid = cur.getIntent().getStringExtra("carpool_id");
		assertEquals("首都机场", server.find("carpools", "id", cid).get("destination"));
		waitUntil("trip", () -> text(cur, R.id.tv_count).equals("剩余2座"));

		click(cur, R.id.btn_match);
		MatchForOrderActivity back = follow(cur, MatchForOrderActivity.class);
		// Back on the match screen finishes only that screen; the trip page it came from stays
		// open.
		back.onBackPressed(); // 返回键回到仍开着的行程页
		assertTrue(back.isFinishing());
		assertFalse(cur.isFinishing());
		click(cur, R.id.btn_match);
		MatchForOrderActivity match = follow(cur, MatchForOrderActivity.class);
		pickPassenger(match);
		DriverCurrentOrderActivity cur2 = waitFollow(match, DriverCurrentOrderActivity.class);
		// Confirming a passenger opens a new trip page and finishes the old one, so only one is
		// left.
		assertTrue(cur.isFinishing()); // 只留新的行程页
		assertFalse(cur2.isFinishing());
		waitUntil("passenger", () -> ((ListView) cur2.findViewById(R.id.list_view)).getAdapter().getCount() == 1);
		assertEquals("剩余0座", text(cur2, R.id.tv_count));
		Map<String, Object> o = server.find("orders", "id", oid);
		assertEquals(5, o.get("status"));

		ListView lv = (ListView) cur2.findViewById(R.id.list_view);
		assertEquals(View.VISIBLE, lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_wait_Pay).getVisibility());
		// This view is passed back as convertView below to check that a reused row drops the
		// unpaid mark.
		View unpaid = lv.getAdapter().getView(0, null, lv); // 待支付时的这一行
		api("/orders/pay/submit", "user_id", pu, "order_id", oid, "pay_type", "1"); // 乘客付款, 推送 12
		// The list only refreshes on push 12, which the server would send after the payment.
		push(12, oid);
		waitUntil("paid", () -> lv.getAdapter().getView(0, null, lv).findViewById(R.id.ll_go_receive).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, lv.getAdapter().getView(0, unpaid, lv).findViewById(R.id.tv_wait_Pay).getVisibility()); // 复用的行
		click(cur2, R.id.btn_depart);
		confirmDialog();
		waitUntil("departed", () -> cur2.findViewById(R.id.btn_arrive).getVisibility() == View.VISIBLE);
		assertEquals(10, o.get("status"));
		click(cur2, R.id.btn_arrive);
		confirmDialog();
		waitUntil("arrived", cur2::isFinishing);
		assertEquals(4, o.get("status"));
		assertEquals(4, server.find("carpools", "id", cid).get("status"));
		// The owner's carpool_amount must equal what the passenger paid.
		assertEquals(o.get("paid"), server.find("users", "id", uid).get("carpool_amount"));
	}

	@Test
	public void reopensTripRefusesMissingSeatAndCancels() throws Exception {
		String uid = loginAs("13800000003", "secret3");
		String did = owner(uid);
		// With a saved driver id and an open trip, the home screen goes straight to the trip page.
		Utils.saveDriver(RuntimeEnvironment.getApplication(), did);
		// A one-seat trip, filled by passenger a below, so no seats are left.
		String cid = trip(did, 1);
		String a = ride(server.addUser("13800000004", "pw4", "乘客小张"));
		api("/ride/driver/orders/order_confirm", "driver_id", did, "carpool_id", cid, "order_ids", "[\"" + a + "\"]");
		String b = ride(server.addUser("13800000005", "pw5", "乘客小王"));
		// Five more plus b makes six waiting passengers; the page shows five rows plus a load-more
		// row, so there are two pages.
		for (int i = 0; i < 5; i++)
			ride(server.addUser("1390000000" + i, "pw" + i, "乘客" + i)); // 共6位, 两页

		MainActivity main = start(MainActivity.class);
		DriverCurrentOrderActivity cur = waitFollow(main, DriverCurrentOrderActivity.class);
		waitUntil("passenger", () -> ((ListView) cur.findViewById(R.id.list_view)).getAdapter().getCount() == 1);
		click(cur, R.id.btn_match);
		MatchForOrderActivity match = follow(cur, MatchForOrderActivity.class);
		click(match, R.id.post_btn);
		confirmDialog();
		assertEquals("请选择一名乘客", toast());
		// 从别的页面回来: 第一页重新加载, 不重复
		ListView lv = (ListView) match.findViewById(R.id.list_view);
		assertEquals(6, lv.getCount()); // 5行 + 加载更多
		// Pausing and resuming through Instrumentation stands for coming back from another screen;
		// the first page must replace the rows, not add to them, so the count stays 6.
		Instrumentation in = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
		in.callActivityOnPause(match);
		in.callActivityOnResume(match);
		quiet();
		assertEquals(6, lv.getCount());
		// 加载更多时网络出错: 不再转圈, 再点加载的还是第二页
		TextView more = (TextView) ((ViewGroup) lv.getAdapter().getView(lv.getCount() - 1, null, lv)).getChildAt(0);
		// failNext makes only the next request to this path fail.
		server.failNext("/ride/driver/orders/get_carpooling_user");
		more.performClick();
		waitUntil("load failed", () -> "网络出错啦!".equals(toast()));
		assertEquals("加载更多", more.getText().toString());
		more.performClick();
		// The retry asks for page 2 again, adding the sixth passenger: 6 rows plus the load-more
		// row.
		waitUntil("page 2", () -> lv.getCount() == 7);
		// 余座为0: 本页就提示座位已满, 退回勾选
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.cb_select).performClick();
		idle();
		// The checked row's view is reused for another passenger; the tick must come from the
		// adapter, since row 0 still shows as checked.
		lv.getAdapter().getView(1, lv.getAdapter().getView(0, null, lv), lv); // 勾选的那行滚动后给了另一位乘客
		assertTrue(((CheckBox) lv.getAdapter().getView(0, null, lv).findViewById(R.id.cb_select)).isChecked());
		assertEquals("您发布的座位已满，确定选择当前乘客组成名单吗？", ((TextView) myDialog().findViewById(R.id.mydialog_msg)).getText().toString());
		// Confirming the full-seat dialog takes the tick back off, so posting finds nobody
		// selected and order b keeps its status.
		confirmDialog();
		click(match, R.id.post_btn);
		confirmDialog();
		assertEquals("请选择一名乘客", toast());
		assertFalse(match.isFinishing());
		assertEquals(1, server.find("orders", "id", b).get("status"));

		// Cancelling the trip finishes both the match page and the trip page, and sends the
		// confirmed passenger back to waiting.
		click(match, R.id.title_right_btn);
		confirmDialog();
		waitUntil("cancelled", match::isFinishing);
		assertTrue(cur.isFinishing());
		assertEquals(0, server.find("carpools", "id", cid).get("status"));
		assertEquals(1, server.find("orders", "id", a).get("status")); // 乘客回到等待
	}

	/** 首页 顺风车 → 车主 */
	private MainActivity ownerMode() {
		MainActivity main = start(MainActivity.class);
		// The start address must be located before switching modes.
		waitUntil("located", () -> !text(main, R.id.tv_start_addr).equals("你在哪上车"));
		main.findViewById(R.id.rb_taxi).performClick();
		((RadioGroup) main.findViewById(R.id.rg_driver_or_user)).getChildAt(1).performClick();
		return main;
	}

	/** 匹配页: 勾选第一位乘客并确认 */
	private void pickPassenger(MatchForOrderActivity match) {
		ListView lv = (ListView) match.findViewById(R.id.list_view);
		// More than one row is needed because the last row is the load-more row, not a passenger.
		waitUntil("passengers", () -> lv.getAdapter().getCount() > 1);
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.cb_select).performClick();
		click(match, R.id.post_btn);
		confirmDialog();
	}

	/**
	 * The next screen is started only after a server reply, so this waits for it; peek leaves the
	 * intent for follow to take.
	 */
	private <T extends Activity> T waitFollow(Activity from, Class<T> cls) {
		waitUntil(cls.getSimpleName(), () -> { Intent i = shadowOf(from).peekNextStartedActivity();
			return i != null && i.getComponent().getClassName().equals(cls.getName()); });
		return follow(from, cls);
	}
}
