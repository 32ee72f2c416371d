package net.quanorel.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import net.quanorel.user.AppTestBase;
import net.quanorel.user.MainActivity;
import net.quanorel.user.R;
import net.quanorel.user.person.SettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;
import de.greenrobot.event.EventBus;
import pub.MyApplication;
import pub.Utils;

/** 注册、忘记密码、修改密码、退出登录, 以及这些页面的拒绝 */
public class AccountTest extends AppTestBase {

	/** 把 child 的结果交回 parent, 像系统那样 */
	private void back(Activity parent, Activity child) {
		// Robolectric does not pass a finished child's result to its parent, so this does it.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		idle();
	}

	private String smsSent(Activity a, String phone) {
		// Clearing old toasts keeps the wait from matching a "验证码已发送" left by an earlier send.
		ShadowToast.reset();
		click(a, R.id.code_btn);
		// 等回复到了界面(提示"验证码已发送"), 免得它盖过后面的提示
		waitUntil("sms", () -> "验证码已发送".equals(toast()));
		return server.smsCode(phone);
	}

	/**
	 * Always returns a six-digit code that differs from the one sent.
	 */
	private static String not(String code) {
		return "000000".equals(code) ? "111111" : "000000";
	}

	@Test
	public void registersThenLogsIn() {
		// Registration reads the city from these statics, and it is checked below as reg_city.
		MyApplication.poiName = "北京市"; // 首页定位后留下的城市
		MyApplication.cityCode = "010";
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.register_btn);
		RegisterActivity r = follow(login, RegisterActivity.class);
		type(r, R.id.phone_edit, "13800000021");
		type(r, R.id.code_edit, smsSent(r, "13800000021"));
		type(r, R.id.password_edit, "secret21");
		type(r, R.id.name_edit, "小赵");
		r.findViewById(R.id.check_box).performClick(); // 同意协议
		click(r, R.id.register_btn);
		waitUntil("registered", r::isFinishing);
		// The login screen closes only once it gets the register screen's result.
		back(login, r);
		waitUntil("login", login::isFinishing);
		Map<String, Object> u = server.find("users", "username", "13800000021");
		assertEquals("secret21", u.get("password"));
		assertEquals("北京市", u.get("reg_city"));
		assertEquals(u.get("id"), Utils.getUserId(login));
	}

	@Test
	public void forgottenPasswordIsResetThenLogsIn() {
		String id = server.addUser("13800000022", "old-pass", "小钱");
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.forget_password_text);
		ForgetPasswordActivity1 f1 = follow(login, ForgetPasswordActivity1.class);
		type(f1, R.id.phone_edit, "13800000022");
		type(f1, R.id.code_edit, smsSent(f1, "13800000022"));
		click(f1, R.id.next_btn);
		// The second step starts only after the server accepts the code.
		waitUntil("code checked", () -> shadowOf(f1).peekNextStartedActivity() != null);
		ForgetPasswordActivity2 f2 = follow(f1, ForgetPasswordActivity2.class);
		type(f2, R.id.password_edit, "new-pass");
		type(f2, R.id.check_password_edit, "new-pass");
		click(f2, R.id.post_btn);
		waitUntil("reset", f2::isFinishing);
		back(f1, f2);
		// The first step finishes itself once the second reports success.
		assertTrue(f1.isFinishing());
		back(login, f1);
		type(login, R.id.phone_edit, "13800000022");
		type(login, R.id.password_edit, "new-pass");
		click(login, R.id.login_btn);
		waitUntil("login", login::isFinishing);
		assertEquals(id, Utils.getUserId(login));
	}

	@Test
	public void changesPassword() {
		String id = loginAs("13800000023", "old-pass");
		RevisePasswordActivity a = start(RevisePasswordActivity.class);
		type(a, R.id.old_password_edit, "old-pass");
		type(a, R.id.password_edit, "new-pass");
		type(a, R.id.check_password_edit, "new-pass");
		click(a, R.id.post_btn);
		waitUntil("changed", a::isFinishing);
		assertEquals("new-pass", server.find("users", "id", id).get("password"));
	}

	/**
	 * Collects every String event posted on the default EventBus through its public onEvent
	 * method.
	 */
	public static class Sink {
		final List<String> got = new ArrayList<>();

		public void onEvent(String e) {
			got.add(e);
		}
	}

	@Test
	public void logsOut() {
		String uid = loginAs("13800000024", "secret24");
		Sink sink = new Sink();
		EventBus.getDefault().register(sink);
		SettingActivity a = start(SettingActivity.class);
		click(a, R.id.login_out_layout);
		waitUntil("logout", a::isFinishing);
		// Unregistering before the asserts keeps later tests from feeding this sink.
		EventBus.getDefault().unregister(sink);
		assertEquals("0", Utils.getUserId(a));
		assertTrue(MyApplication.isLogout);
		assertTrue(sink.got.contains("finish"));
		// Logging out clears the push alias to an empty string.
		assertEquals("", JPushInterface.getLastAlias());
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		start(MainActivity.class); // 再打开首页: 不再注册旧账号的别名
		assertFalse(uid.equals(JPushInterface.getLastAlias()));
	}

	@Test
	public void screensAndServerRefuseBadInput() {
		MyApplication.poiName = "北京市";
		MyApplication.cityCode = "010";
		server.addUser("13800000025", "secret25", "小孙");
		// 注册: 手机号格式, 密码长度, 验证码错误(服务器)
		RegisterActivity r = start(RegisterActivity.class);
		// A malformed number is refused before any code is sent, so the toast is checked at once.
		type(r, R.id.phone_edit, "2380000002");
		click(r, R.id.code_btn);
		assertEquals("您输入的手机号码格式不正确", toast());
		type(r, R.id.phone_edit, "13800000026");
		String code = smsSent(r, "13800000026");
		type(r, R.id.code_edit, code);
		// A five-character password is refused on the page, with no request made.
		type(r, R.id.password_edit, "12345");
		type(r, R.id.name_edit, "小周");
		r.findViewById(R.id.check_box).performClick(); // 同意协议
		click(r, R.id.register_btn);
		assertEquals("密码有误，请重新输入", toast());
		type(r, R.id.password_edit, "secret26");
		type(r, R.id.code_edit, not(code));
		click(r, R.id.register_btn);
		waitUntil("register refused", () -> "验证码错误".equals(toast()));
		assertFalse(r.isFinishing());
		// A wrong code must leave no user behind.
		assertNull(server.find("users", "username", "13800000026"));
		// 忘记密码: 验证码错误(服务器)
		ForgetPasswordActivity1 f1 = start(ForgetPasswordActivity1.class);
		type(f1, R.id.phone_edit, "13800000025");
		type(f1, R.id.code_edit, not(smsSent(f1, "13800000025")));
		click(f1, R.id.next_btn);
		waitUntil("code refused", () -> "验证码错误".equals(toast()));
		// A wrong code must not open the next step.
		assertNull(shadowOf(f1).getNextStartedActivity());
		// 修改密码: 原密码错误(服务器)
		loginAs("13800000027", "secret27");
		RevisePasswordActivity rp = start(RevisePasswordActivity.class);
		type(rp, R.id.old_password_edit, "secret00");
		type(rp, R.id.password_edit, "new-pass");
		type(rp, R.id.check_password_edit, "new-pass");
		click(rp, R.id.post_btn);
		waitUntil("old password refused", () -> "原密码错误".equals(toast()));
		assertFalse(rp.isFinishing());
	}
}
