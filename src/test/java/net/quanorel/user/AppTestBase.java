package net.quanorel.user;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import cn.jpush.android.api.JPushInterface;
import com.loopj.android.http.AsyncHttpClient;
import de.greenrobot.event.EventBus;
import pub.MHttpUtils;
import pub.MyApplication;
import pub.Utils;
import server.Server;

/** 测试基类: 后端替身、静态状态复位、等待异步回复、打开和关闭页面 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected Server server;
	private final List<ActivityController<?>> controllers = new ArrayList<>();

	@Before
	public void setUpApp() throws Exception {
		server = Server.start();
		server.reset();
		// Clearing EventBus's cached default instance gives each test fresh subscribers, so pages
		// from an earlier test receive no events.
		Field f = EventBus.class.getDeclaredField("defaultInstance");
		f.setAccessible(true);
		f.set(null, null);
		// These statics outlive a test; resetting them keeps login, message and pay-page state
		// from leaking between tests.
		MyApplication.isLogout = false;
		MyApplication.userId = null;
		MyApplication.havaNewMassage = false;
		PayActivity.instance = null;
		idle();
	}

	@After
	public void tearDownApp() {
		// Destroys in reverse opening order and skips pages a test already destroyed; teardown
		// errors are swallowed so the test result stands.
		for (int i = controllers.size() - 1; i >= 0; i--) {
			try {
				ActivityController<?> c = controllers.get(i);
				if (!c.get().isDestroyed()) c.pause().stop().destroy();
			} catch (RuntimeException ignored) {
			}
		}
		idle();
	}

	/** 打开页面(create/start/resume) */
	protected <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	protected <T extends Activity> T start(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent);
		controllers.add(c);
		c.setup();
		quiet();
		return c.get();
	}

	/** 打开 from 最近启动的那个页面 */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T follow(Activity from, Class<T> cls) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertTrue("no activity started from " + from, i != null);
		assertTrue("started " + i.getComponent(), i.getComponent().getClassName().equals(cls.getName()));
		return start(cls, i);
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 等到条件成立(网络回复在别的线程, 回主线程执行) */
	protected void waitUntil(String what, BooleanSupplier cond) {
		// 200 tries, 25 ms apart: about five seconds before it fails.
		for (int i = 0; i < 200; i++) {
			idle();
			if (cond.getAsBoolean()) return;
			sleep(25);
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	/** 等到页面发出的请求都已回复并处理完 */
	protected void quiet() {
		ThreadPoolExecutor pool;
		try {
			Field f = MHttpUtils.class.getDeclaredField("client");
			f.setAccessible(true);
			// Reads the HTTP client's pool by reflection; the field must be static and the pool a
			// ThreadPoolExecutor, or the cast fails.
			pool = (ThreadPoolExecutor) ((AsyncHttpClient) f.get(null)).getThreadPool();
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		int[] calm = { 0 }; // 连续两次都空闲才算(新请求的线程可能还没开始)
		// The count drops back to zero whenever a pool thread is busy or the main looper still has
		// work.
		waitUntil("replies", () -> (calm[0] = pool.getActiveCount() == 0
				&& shadowOf(Looper.getMainLooper()).isIdle() ? calm[0] + 1 : 0) >= 2);
	}

	/** 等一会儿让在途的请求都回来 */
	protected void settle() {
		// A fixed wait of about 300 ms, for replies that no condition can be checked against.
		for (int i = 0; i < 12; i++) {
			idle();
			sleep(25);
		}
		idle();
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	protected void click(Activity a, int id) {
		assertTrue("click " + id, a.findViewById(id).performClick());
		idle();
	}

	protected void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** 以已注册用户身份登录(本地保存 user_id) */
	protected String loginAs(String phone, String password) {
		// phone.substring(7) takes the part after the seventh digit: 13800000031 gives the name
		// 乘客0031.
		String id = server.addUser(phone, password, "乘客" + phone.substring(7));
		Utils.getMyAccountImf(RuntimeEnvironment.getApplication()).edit().putString("user_id", id).commit();
		MyApplication.userId = id;
		return id;
	}

	/** 像推送服务那样投递一条自定义消息 */
	protected void push(int code, String orderId) throws Exception {
		Intent i = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
		i.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		i.putExtra(JPushInterface.EXTRA_MESSAGE, new JSONObject().put("code", code).put("order_id", orderId).toString());
		RuntimeEnvironment.getApplication().sendBroadcast(i);
		idle();
	}
}
