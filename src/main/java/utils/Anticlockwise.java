package utils;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Chronometer;

import java.util.Locale;

/** 倒计时控件, 显示剩余时间 "mm:ss", 到 0 停止 */
public class Anticlockwise extends Chronometer {
	private long mTime; // 倒计时总秒数

	public Anticlockwise(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnChronometerTickListener(new OnChronometerTickListener() {
			@Override
			public void onChronometerTick(Chronometer chronometer) {
				if (left() == 0)
					stop();
			}
		});
	}

	// 设置时长并开始倒计时
	public void initTime(int minutes, int seconds) {
		mTime = minutes * 60 + seconds;
		reStart();
	}

	public void reStart() {
		setBase(SystemClock.elapsedRealtime());
		start();
	}

	private long left() {
		return Math.max(0, mTime - (SystemClock.elapsedRealtime() - getBase()) / 1000);
	}

	// Chronometer 写入的是已过时间, 改为显示剩余时间
	@Override
	public void setText(CharSequence text, BufferType type) {
		long left = left();
		super.setText(String.format(Locale.US, "%02d:%02d", left / 60, left % 60), type);
	}
}
