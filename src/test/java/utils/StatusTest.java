package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import net.quanorel.user.AppTestBase;
import net.quanorel.user.PayActivity;
import net.quanorel.user.driver.DriverCurrentOrderActivity;
import net.quanorel.user.evaluate.EvaluateActivity;
import net.quanorel.user.person.UserStartTravelActivity;
import net.quanorel.user.person.WaitingForOrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import pub.Utils;

public class StatusTest extends AppTestBase {

	@Test
	public void statusTexts() {
		// The index is the status code. 4 and 7 both read 已完成, and 11 gives an empty string.
		String[] want = { "已取消", "待接单", "已接单", "已接客", "已完成", "待支付", "已支付", "已完成", "已爽约", "线上支付", "已出发", "" };
		for (int s = 0; s < want.length; s++)
			assertEquals("status " + s, want[s], Utils.getStatusText(s));
	}

	@Test
	public void statusOpensScreen() {
		// A bare Activity is enough to start intents from.
		Activity a = Robolectric.setupActivity(Activity.class);
		// 顺风车乘客: 状态 → 页面
		Class<?>[] user = { null, WaitingForOrderActivity.class, WaitingForOrderActivity.class, null, EvaluateActivity.class,
				PayActivity.class, UserStartTravelActivity.class, null, null, null, UserStartTravelActivity.class };
		// The index is the status, and null means nothing is started. Statuses 0, 3, 7, 8 and 9
		// open nothing.
		for (int s = 0; s < user.length; s++) {
			StatusUtils.SfcUserStatusIntent(a, s, "o" + s, "3");
			Intent i = shadowOf(a).getNextStartedActivity();
			if (user[s] == null) {
				assertNull("user status " + s, i);
				continue;
			}
			assertEquals("user status " + s, user[s].getName(), i.getComponent().getClassName());
			// order_id is checked only up to status 5.
			if (s <= 5)
				assertEquals("o" + s, i.getStringExtra("order_id"));
			// The pay screen gets isSfc true, status 5 and the order type passed in ("3").
			if (s == 5)
				assertTrue(i.getBooleanExtra("isSfc", false) && i.getIntExtra("status", 0) == 5 && "3".equals(i.getStringExtra("order_type")));
		}
		// 顺风车车主: 1, 2, 3, 10 回到当前行程
		for (int s = 0; s <= 10; s++) {
			// Driver and carpool ids are passed on unchanged, and every other status starts
			// nothing.
			StatusUtils.SfcDriverStatusIntent(a, s, "d1", "c" + s);
			Intent i = shadowOf(a).getNextStartedActivity();
			if (s == 1 || s == 2 || s == 3 || s == 10) {
				assertEquals(DriverCurrentOrderActivity.class.getName(), i.getComponent().getClassName());
				assertEquals("d1", i.getStringExtra("driver_id"));
				assertEquals("c" + s, i.getStringExtra("carpool_id"));
			} else
				assertNull("driver status " + s, i);
		}
	}
}
