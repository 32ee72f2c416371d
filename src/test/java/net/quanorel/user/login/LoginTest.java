package net.quanorel.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
		assertEquals(id, Utils.getUserId(RuntimeEnvironment.getApplication()));
		assertEquals(id, JPushInterface.getLastAlias());
	}
}
