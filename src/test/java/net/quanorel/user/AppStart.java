package net.quanorel.user;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Server;

/**
 * 启动: 在 Robolectric 里打开启动页 MainActivity（后端替身已运行），打印首屏显示的内容。
 * mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		Server.start();
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Twenty rounds of 50 ms sleeps with main-looper idles give replies from network threads
		// about a second to arrive and be handled.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("== " + ((TextView) a.findViewById(R.id.title_text)).getText());
		print(a.findViewById(android.R.id.content));
	}

	// 打印可见的文字和按钮
	private void print(View v) {
		// Hidden or gone views, and everything under them, are left out of the printout.
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println((v instanceof Button ? "[按钮] " : "") + ((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
	}
}
