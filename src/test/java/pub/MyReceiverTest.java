package pub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import bean.DriverArravilPushEvent;
import bean.DriverConfirmOrderEvet;
import bean.KCReceiveOrderEvent;
import bean.PayTypeRefreshEvent;
import bean.RefreshOrderEvent;
import bean.UserCancelOrderEvent;
import bean.UserNoPayOrderEvent;
import bean.UserPayOrderEvent;
import bean.UserTopDriverEvent;
import bean.UserUpCarEvent;
import bean.WycDriverCancelOrderEvent;

import cn.jpush.android.api.JPushInterface;

import com.tools.SystemTools;

import de.greenrobot.event.EventBus;

import net.quanorel.user.AppTestBase;
import net.quanorel.user.MainActivity;
import net.quanorel.user.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * JPush custom messages: code 100 forces a logout, and codes 1 to 16 become EventBus events.
 */
public class MyReceiverTest extends AppTestBase {

	@Test
	public void forcedLogoutClearsAccountAndReopensHome() throws Exception {
		String uid = loginAs("13800000061", "pw1234");
		MainActivity main = start(MainActivity.class);
		waitUntil("home", () -> !"未登录".equals(text(main, R.id.name_text)));
		Application app = RuntimeEnvironment.getApplication();
		// 本机登录的通知不退出
		app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_MESSAGE, "{\"code\":100,\"device_id\":\"" + SystemTools.getPhoneId() + "\"}"));
		idle();
		// A code 100 that carries this device's own id leaves the login in place.
		assertEquals(uid, Utils.getUserId(app));
		push(100, null); // 账号在别的设备登录
		// A forced logout resets the stored user id to "0".
		assertEquals("0", Utils.getUserId(app));
		// The home page is restarted with FLAG_ACTIVITY_CLEAR_TASK so earlier screens are dropped.
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
		assertEquals("你的账户在别的手机登录，请注意账号安全", toast());
		start(MainActivity.class, i); // 重开的首页不再注册旧账号的别名
		assertFalse(uid.equals(JPushInterface.getLastAlias()));
	}

	/** 收下所有事件 */
	public static class Sink {
		final List<Object> got = new ArrayList<>();

		public void onEvent(Object e) {
			got.add(e);
		}
	}

	@Test
	public void codesBecomeEvents() throws Exception {
		// The index is the push code, and null means no event. Index 0 is never pushed. Codes 6,
		// 7, 8 and 10 share KCReceiveOrderEvent.
		Class<?>[] want = { null, DriverConfirmOrderEvet.class, null, UserUpCarEvent.class, DriverArravilPushEvent.class,
				UserTopDriverEvent.class, KCReceiveOrderEvent.class, KCReceiveOrderEvent.class, KCReceiveOrderEvent.class,
				WycDriverCancelOrderEvent.class, KCReceiveOrderEvent.class, UserCancelOrderEvent.class, UserPayOrderEvent.class,
				UserNoPayOrderEvent.class, RefreshOrderEvent.class, RefreshOrderEvent.class, PayTypeRefreshEvent.class };
		Sink sink = new Sink();
		EventBus.getDefault().register(sink);
		for (int code = 1; code < want.length; code++) {
			// Cleared for each code so each count belongs to that code alone.
			sink.got.clear();
			push(code, "o" + code);
			assertEquals("code " + code, want[code] == null ? 0 : 1, sink.got.size());
			Object e = want[code] == null ? null : sink.got.get(0);
			assertEquals("code " + code, want[code], e == null ? null : e.getClass());
			// The order id "o" + code must reach the event, e.g. o4 for code 4.
			if (e instanceof DriverArravilPushEvent)
				assertEquals("o4", ((DriverArravilPushEvent) e).getOrder_id());
			if (e instanceof UserNoPayOrderEvent)
				assertEquals("o13", ((UserNoPayOrderEvent) e).getOrder_id());
		}
		// 空的、没有的、不是json的消息: 不崩, 也不转成事件
		Application app = RuntimeEnvironment.getApplication();
		sink.got.clear();
		// Empty, null and non-JSON bodies must be dropped without a crash.
		for (String body : new String[] { "", null, "你好" })
			app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
					.putExtra(JPushInterface.EXTRA_MESSAGE, body));
		idle();
		assertEquals(0, sink.got.size());
		// Unregistered so the default bus keeps no sink for other tests.
		EventBus.getDefault().unregister(sink);
	}
}
