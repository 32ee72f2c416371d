package utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/** 获取验证码按钮倒计时: 计时中不可点并显示剩余秒数, 结束后恢复 */
public class CountDownTimerUtils extends CountDownTimer {
	private TextView mView;
	private CharSequence mText;

	public CountDownTimerUtils(TextView view, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		mView = view;
		mText = view.getText();
		view.setEnabled(false);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		mView.setEnabled(false);
		mView.setText((millisUntilFinished + 500) / 1000 + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		mView.setText(mText);
		mView.setEnabled(true);
	}
}
