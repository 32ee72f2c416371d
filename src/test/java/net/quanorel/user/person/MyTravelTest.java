package net.quanorel.user.person;

import static net.quanorel.user.CarpoolTest.api;
import static net.quanorel.user.CarpoolTest.owner;
import static net.quanorel.user.CarpoolTest.ride;
import static net.quanorel.user.CarpoolTest.trip;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import net.quanorel.user.AppTestBase;
import net.quanorel.user.R;
import net.quanorel.user.driver.TravelDriverDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import pub.Utils;

/** 我的行程: 列表、翻页到底、网约车详情、车主行程详情、删除 */
public class MyTravelTest extends AppTestBase {

	@Test
	public void listsPagesAndOpensDetails() throws Exception {
		String uid = loginAs("13800000001", "secret1");
		// Eleven taxi orders plus the owner trip give twelve entries, so 10 on page 1 and 2 on
		// page 2.
		for (int i = 1; i <= 11; i++) {
			String id = taxiOrder(uid, "西单" + i);
			server.taxiAccept(id);
			server.setStatus(id, 7);
		}
		// 自己作为车主跑完的一趟, 带一位乘客
		String did = owner(uid);
		Utils.saveDriver(RuntimeEnvironment.getApplication(), did);
		String cid = trip(did, 2);
		String pid = ride(server.addUser("13800000004", "pw4", "乘客小张"));
		api("/ride/driver/orders/order_confirm", "driver_id", did, "carpool_id", cid, "order_ids", "[\"" + pid + "\"]");
		// Only this second passenger rates the trip; the first leaves no rating.
		String rated = ride(server.addUser("13800000005", "pw5", "乘客小王")); // 第二位乘客, 到达后给了5星
		api("/ride/driver/orders/order_confirm", "driver_id", did, "carpool_id", cid, "order_ids", "[\"" + rated + "\"]");
		api("/ride/driver/orders/arrival", "driver_id", did, "carpool_id", cid);
		server.setStatus(rated, 4);
		api("/users/user/assessment", "order_id", rated, "star", "5", "content", "准时");

		MyTravelActivity a = start(MyTravelActivity.class);
		ListView lv = (ListView) a.findViewById(R.id.list_view);
		// Ten rows plus the footer row.
		waitUntil("page 1", () -> lv.getAdapter().getCount() == 10 + 1);
		// 加载更多时断网: 列表不再停在加载中, 再点仍取第2页
		server.failNext("/orders/get/order_list");
		loadMore(lv);
		waitUntil("load failed", () -> ((TextView) footer(lv)).getText().toString().equals("加载更多"));
		loadMore(lv);
		waitUntil("page 2", () -> lv.getAdapter().getCount() == 12 + 1);
		loadMore(lv);
		// A third load finds nothing and hides the footer; it is hidden, not removed, so the count
		// stays 13.
		waitUntil("no more", () -> footer(lv).getVisibility() == View.GONE);
		assertEquals(12 + 1, lv.getAdapter().getCount());
		// The owner trip comes first, then the newest taxi order.
		assertEquals("顺风车-车主", rowText(lv, 0, R.id.order_type));
		assertEquals("西单11", rowText(lv, 1, R.id.start_text));

		row(lv, 0).performClick();
		TravelDriverDetailActivity d = follow(a, TravelDriverDetailActivity.class);
		waitUntil("carpool detail", () -> text(d, R.id.status_text).equals("已完成"));
		ListView dl = (ListView) d.findViewById(R.id.lv);
		assertEquals(2, dl.getAdapter().getCount());
		View kept = dl.getAdapter().getView(1, null, dl); // 乘客小王: 准时, 5星
		assertEquals("准时", ((TextView) kept.findViewById(R.id.tv_evalute_content)).getText().toString());
		// The rated row's view is reused for the unrated passenger; text and stars must be reset,
		// not left over.
		dl.getAdapter().getView(0, kept, dl); // 滚动后这一行给了没评价的乘客小张
		assertEquals("", ((TextView) kept.findViewById(R.id.tv_evalute_content)).getText().toString());
		assertEquals(R.drawable.star_empty, shadowOf(((ImageView) kept.findViewById(R.id.star_0)).getDrawable()).getCreatedFromResId());

		row(lv, 1).performClick();
		TravelDetailActivity t = follow(a, TravelDetailActivity.class);
		waitUntil("detail", () -> text(t, R.id.start_text).equals("西单11"));
		assertEquals("已完成", text(t, R.id.status_text));
		assertEquals("张师傅", text(t, R.id.driver_name_text));
	}

	@Test
	public void deletesOrderAndOwnTrip() throws Exception {
		String uid = loginAs("13800000001", "secret1");
		String oid = taxiOrder(uid, "西单");
		server.setStatus(oid, 0);
		String did = owner(uid);
		Utils.saveDriver(RuntimeEnvironment.getApplication(), did);
		String cid = trip(did, 2);

		MyTravelActivity a = start(MyTravelActivity.class);
		ListView lv = (ListView) a.findViewById(R.id.list_view);
		waitUntil("list", () -> lv.getAdapter().getCount() == 2 + 1);
		// 删除时断网: 列表重新载入, 不留空白
		server.failNext("/orders/save/del_carpool");
		click(a, R.id.title_right_btn); // 编辑
		row(lv, 0).performClick();
		idle();
		click(a, R.id.title_right_btn);
		waitUntil("reloaded", () -> lv.getAdapter().getCount() == 2 + 1);
		click(a, R.id.title_right_btn); // 编辑
		row(lv, 0).performClick();
		row(lv, 1).performClick();
		idle();
		assertEquals("删除", text(a, R.id.title_right_btn));
		click(a, R.id.title_right_btn);
		waitUntil("deleted", () -> server.find("orders", "id", oid).get("del") != null);
		// With both rows gone, only the hidden footer row is left.
		waitUntil("emptied", () -> footer(lv).getVisibility() == View.GONE);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals(true, server.find("carpools", "id", cid).get("del"));
		// Deleting an unfinished owner trip also cancels it.
		assertEquals(0, server.find("carpools", "id", cid).get("status")); // 未完成的行程随之取消
	}

	private String taxiOrder(String uid, String from) throws Exception {
		return api("/orders/add", "user_id", uid, "departure", from, "dep_latitude", "39.9", "dep_longitude", "116.37",
				"destination", "国贸", "des_latitude", "39.91", "des_longitude", "116.46").getJSONObject("data").getString("order_id");
	}

	private static View row(ListView lv, int i) {
		return lv.getAdapter().getView(i, null, lv).findViewById(R.id.detail_layout);
	}

	private static String rowText(ListView lv, int i, int id) {
		return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText().toString();
	}

	private static View footer(ListView lv) {
		// The footer is the first child of the adapter's last row.
		return ((ViewGroup) lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv)).getChildAt(0);
	}

	private void loadMore(ListView lv) {
		footer(lv).performClick();
		idle();
	}
}
