package net.quanorel.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import net.quanorel.user.person.ImfActivity;
import net.quanorel.user.person.MessageActivity;
import net.quanorel.user.person.MyTravelActivity;
import net.quanorel.user.person.MyWalletActivity;
import net.quanorel.user.person.RecommendActivity;
import net.quanorel.user.person.SettingActivity;

import android.app.ActivityThread;
import android.app.Instrumentation;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import connect.OrderConnect;
import pub.MHttpUtils;
import pub.MyApplication;

public class MainActivityTest extends AppTestBase {

	@Test
	public void locatesLoadsProfileAndCurrentOrderAndOpensDrawerPages() {
		loginAs("13800000011", "secret1");
		// 上次叫的车已被司机接单
		OrderConnect.callCar(RuntimeEnvironment.getApplication(), "天安门", 116.397477, 39.908692, "王府井", 116.41, 39.91,
				1, 0, 0, null, null, "010", "北京市", new MHttpUtils.HttpCallback() {
					public void success(int requestCode, String result) {}
					public void fail(int requestCode, int statusCode, Throwable t, String error) {}
				});
		// The order is placed through the app's API before MainActivity opens, so home finds it as
		// the current order.
		waitUntil("order", () -> !server.table("orders").isEmpty());
		// The home page then shows this accepted order's driver card.
		assertTrue(server.taxiAccept((String) server.table("orders").get(0).get("id")));

		MainActivity a = start(MainActivity.class);
		waitUntil("pick-up address", () -> text(a, R.id.tv_start_addr).equals("附近 (39.9087,116.3975)"));
		// 乘客0011 comes from loginAs: 乘客 plus the digits after the seventh of 13800000011.
		waitUntil("profile", () -> text(a, R.id.name_text).equals("乘客0011"));
		waitUntil("current order", () -> text(a, R.id.driver_name_text).equals("张师傅"));
		assertEquals("京A·T8888", text(a, R.id.describe_text));

		// Drawer items are not shown until the drawer is opened.
		assertFalse(a.findViewById(R.id.ll_my_journey).isShown());
		click(a, R.id.main_back_img); // 侧边栏
		assertTrue(a.findViewById(R.id.ll_my_journey).isShown());
		int[] ids = {R.id.ll_my_journey, R.id.ll_my_wallet, R.id.ll_msg_center, R.id.ll_recommended_prize, R.id.setting_img, R.id.my_head_img};
		Class<?>[] pages = {MyTravelActivity.class, MyWalletActivity.class, MessageActivity.class, RecommendActivity.class,
				SettingActivity.class, ImfActivity.class};
		// ids and pages pair by index; each click must start exactly that page.
		for (int i = 0; i < ids.length; i++) {
			click(a, ids[i]);
			assertEquals(pages[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}

		// 退到后台放开屏幕常亮锁, 回来再拿; 关闭后不再收推送通知
		Instrumentation in = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
		in.callActivityOnPause(a);
		// Pause must release the screen wake lock and resume must take it again.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		in.callActivityOnResume(a);
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		in.callActivityOnPause(a);
		in.callActivityOnStop(a);
		in.callActivityOnDestroy(a);
		// After destroy, a JPush.notify broadcast must leave havaNewMassage false.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("JPush.notify").putExtra("msg", "通知"));
		idle();
		assertFalse(MyApplication.havaNewMassage);
	}
}
