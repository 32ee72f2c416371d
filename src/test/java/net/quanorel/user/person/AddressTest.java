package net.quanorel.user.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import net.quanorel.user.AddressSelectActivity;
import net.quanorel.user.AppTestBase;
import net.quanorel.user.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Map;

import bean.ShoucangAddressBean;

import entity.MapEntity;

public class AddressTest extends AppTestBase {
	/**
	 * Used by addAddress, so set it before adding rows.
	 */
	private String uid;

	/** 首页"你要去哪儿": 搜索地点、选为终点; 没有家时设置家, 之后点"家"直接选中 */
	@Test
	public void searchesPicksAndSavesHome() {
		uid = loginAs("13800000003", "secret1");
		AddressSelectActivity a = openFromHome();
		// The home row gets its listener only after the saved addresses load.
		waitUntil("home_layout ready", () -> a.findViewById(R.id.home_layout).hasOnClickListeners());
		click(a, R.id.home_layout);
		// With no home yet a dialog offers to set one; OK opens a second picker.
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_ok).performClick();
		idle();
		AddressSelectActivity s = follow(a, AddressSelectActivity.class);
		assertEquals("三里屯", pickFirst(s, "三里屯"));
		back(a, s);
		waitUntil("home saved", a::isFinishing);
		// The home address is the row with status "2".
		Map<String, Object> home = server.find("addresses", "status", "2");
		assertEquals("三里屯", home.get("address"));
		assertEquals(uid, home.get("user_id"));
		assertEquals("三里屯", result(a).getName());

		AddressSelectActivity b = openFromHome();
		waitUntil("home_layout ready", () -> b.findViewById(R.id.home_layout).hasOnClickListeners());
		click(b, R.id.home_layout);
		assertEquals("三里屯", result(b).getName());
		// Once a home exists, tapping it picks it directly and adds no second row.
		assertEquals(1, server.table("addresses").size());
	}

	/** 设置→常用地址: 列表、修改、删除; 地址页的收藏夹选一个带回 */
	@Test
	public void editsDeletesAndPicksCommonAddresses() {
		uid = loginAs("13800000004", "secret1");
		addAddress("a1", "家里旧址", "2");
		addAddress("a2", "收藏的咖啡馆", "4");
		CommonAddressActivity c = start(CommonAddressActivity.class);
		ListView lv = c.findViewById(R.id.list_view);
		waitUntil("list", () -> lv.getAdapter().getCount() == 2);

		// 修改: 点一条, 重新选点
		row(lv, 0);
		// Editing opens the picker with the old address already in the search box.
		AddressSelectActivity s = follow(c, AddressSelectActivity.class);
		assertEquals("家里旧址", text(s, R.id.search_edit));
		pickFirst(s, "望京");
		back(c, s);
		// 改后列表重新加载完, 再进编辑模式
		waitUntil("edited", () -> "望京".equals(((ShoucangAddressBean) lv.getAdapter().getItem(0)).getAddress()));
		assertEquals("望京", server.find("addresses", "id", "a1").get("address"));
		// Editing changes the address but keeps the status.
		assertEquals("2", server.find("addresses", "id", "a1").get("status"));

		// 删除: 编辑 → 选中 → 删除
		click(c, R.id.title_right_btn);
		// In edit mode, selecting a row turns the title button into 删除.
		row(lv, 1);
		assertEquals("删除", text(c, R.id.title_right_btn));
		click(c, R.id.title_right_btn);
		waitUntil("deleted", () -> lv.getAdapter().getCount() == 1);
		assertNull(server.find("addresses", "id", "a2"));

		// 收藏夹: 选一个带回地址页
		AddressSelectActivity a = openFromHome();
		click(a, R.id.iv_shoucang);
		CommonAddressActivity f = follow(a, CommonAddressActivity.class);
		ListView fl = f.findViewById(R.id.list_view);
		waitUntil("favourites", () -> fl.getAdapter().getCount() == 1);
		row(fl, 0);
		back(a, f);
		assertEquals("望京", result(a).getName());
	}

	private AddressSelectActivity openFromHome() {
		// 与 MainActivity.jumpToMddAddressActivity 相同的参数
		Intent i = new Intent(RuntimeEnvironment.getApplication(), AddressSelectActivity.class);
		i.putExtra("list", new ArrayList<MapEntity>());
		i.putExtra("province", "北京市");
		i.putExtra("mLat", 39.908692);
		i.putExtra("mLng", 116.397477);
		i.putExtra("cityCode", "010");
		i.putExtra("city", "北京市");
		return start(AddressSelectActivity.class, i);
	}

	private String pickFirst(AddressSelectActivity s, String keyword) {
		type(s, R.id.search_edit, keyword);
		ListView lv = s.findViewById(R.id.list_view);
		// An array lets the lambda record the index it found.
		int[] at = {-1};
		waitUntil("search " + keyword, () -> {
			// The last adapter row is not a place, so it is skipped.
			for (int i = 0; i < lv.getAdapter().getCount() - 1; i++)
				if (((MapEntity) lv.getItemAtPosition(i)).getName().equals(keyword)) return (at[0] = i) >= 0;
			return false;
		});
		lv.performItemClick(null, at[0], 0);
		idle();
		return result(s).getName();
	}

	private void row(ListView lv, int i) {
		lv.getAdapter().getView(i, null, lv).performClick();
		idle();
	}

	private MapEntity result(Activity a) {
		// A picked result must come back with RESULT_OK before its entity is read.
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		return (MapEntity) shadowOf(a).getResultIntent().getSerializableExtra("entity");
	}

	private void back(Activity parent, Activity child) {
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		idle();
	}

	private void addAddress(String id, String address, String status) {
		// Copied into a LinkedHashMap because Map.of is immutable and the server changes rows in
		// place, as the edit does.
		server.table("addresses").add(new java.util.LinkedHashMap<>(Map.of("id", id, "user_id", uid, "address", address,
				"longitude", "116.4", "latitude", "39.9", "status", status)));
	}
}
