package pub;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.Button;

/** 验证码倒计时: 每秒在按钮上显示剩余秒数, 结束后恢复文字、背景和可点击 */
public class Countdown {
	private final int seconds;
	private final Button button;
	private final Handler handler;
	private final CharSequence text;
	private final Drawable background;

	public Countdown(int seconds, Button button, Activity activity) {
		this.seconds = seconds;
		this.button = button;
		this.handler = new Handler(activity.getMainLooper());
		this.text = button.getText();
		this.background = button.getBackground();
	}

	public void setCountDown() {
		tick(seconds);
	}

	private void tick(final int left) {
		if (left <= 0) {
			button.setText(text);
			button.setBackground(background);
			button.setClickable(true);
			return;
		}
		button.setText(left + "秒");
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				tick(left - 1);
			}
		}, 1000);
	}
}
