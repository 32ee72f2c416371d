package net.quanorel.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import net.quanorel.user.AppTestBase;
import net.quanorel.user.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;
import pub.Utils;

public class LoginTest extends AppTestBase {

	@Test
	public void logsInWithPhoneAndPassword() {
		String id = server.addUser("13800000001", "secret1", "小王");
		LoginActivity a = start(LoginActivity.class);
		type(a, R.id.phone_edit, "13800000001");
		type(a, R.id.password_edit, "secret1");
		click(a, R.id.login_btn);
		waitUntil("login", a::isFinishing);
		// Login sets the push alias to the user id.
		assertEquals(id, Utils.getUserId(RuntimeEnvironment.getApplication()));
		assertEquals(id, JPushInterface.getLastAlias());
	}

	@Test
	public void refusesBadPhoneShortPasswordAndWrongPassword() {
		server.addUser("13800000002", "secret2", "小李");
		LoginActivity a = start(LoginActivity.class);
		// A ten-digit number is refused on the page, so no wait is needed.
		type(a, R.id.phone_edit, "1380000000");
		type(a, R.id.password_edit, "secret2");
		click(a, R.id.login_btn);
		assertEquals("您输入的手机号码格式不正确", toast());
		type(a, R.id.phone_edit, "13800000002");
		type(a, R.id.password_edit, "12345");
		click(a, R.id.login_btn);
		assertEquals("密码有误，请重新输入", toast());
		type(a, R.id.password_edit, "wrong99");
		click(a, R.id.login_btn);
		// Only the server knows the password is wrong, so the toast is awaited; the user id stays
		// "0".
		waitUntil("refusal", () -> "密码错误".equals(toast()));
		assertFalse(a.isFinishing());
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals("0", Utils.getUserId(a));
	}

	@Test
	public void newDeviceIsCheckedBySmsThenLogsIn() {
		String id = server.addUser("13800000003", "secret3", "小张");
		// The saved device differs from the one this run reports through device.id, so login must
		// first check by SMS.
		server.find("users", "id", id).put("device_id", "old-phone"); // 上次在别的手机上登录
		System.setProperty("device.id", "new-phone");
		LoginActivity a = start(LoginActivity.class);
		type(a, R.id.phone_edit, "13800000003");
		type(a, R.id.password_edit, "secret3");
		click(a, R.id.login_btn);
		waitUntil("device check", () -> shadowOf(a).peekNextStartedActivity() != null);
		// The login screen stays open while the device check runs.
		assertFalse(a.isFinishing());
		MessageCheckActivity m = follow(a, MessageCheckActivity.class);
		assertEquals("13800000003", text(m, R.id.phone_edit));
		click(m, R.id.code_btn);
		waitUntil("sms", () -> server.smsCode("13800000003") != null);
		// Always a code other than the one sent, so the server refuses it.
		type(m, R.id.code_edit, "000000".equals(server.smsCode("13800000003")) ? "111111" : "000000");
		click(m, R.id.next_btn);
		waitUntil("wrong code refused", () -> "验证码错误".equals(toast()));
		assertFalse(m.isFinishing());
		type(m, R.id.code_edit, server.smsCode("13800000003"));
		click(m, R.id.next_btn);
		waitUntil("device reset", m::isFinishing);
		// Handing back the check's result makes the login screen log in again.
		shadowOf(a).receiveResult(m.getIntent(), shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
		waitUntil("login again", a::isFinishing);
		assertEquals(id, Utils.getUserId(a));
		// After the check the server keeps the new device.
		assertEquals("new-phone", server.find("users", "id", id).get("device_id"));
	}
}
