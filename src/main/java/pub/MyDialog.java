package pub;

import android.content.Context;
import android.view.View;

import utils.MyAlertDialog;

/** 可重复显示的确认对话框, 每次 create* 都替换原内容 */
public class MyDialog {
	private MyAlertDialog dialog;

	/** 提示 + 确定/取消 */
	public void createBooleanDialog(Context context, String message, String confirmText,
			View.OnClickListener onConfirm) {
		dismiss();
		dialog = new MyAlertDialog(context);
		dialog.setMessage(message);
		dialog.setPositiveButton(confirmText, onConfirm);
		dialog.setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void createCustomDialog(Context context, String message, String leftText, String rightText,
			int leftColor, int rightColor, View.OnClickListener left, View.OnClickListener right) {
		dismiss();
		dialog = new MyAlertDialog(context);
		dialog.setMessage(message);
		dialog.setPositiveButton(leftText, left);
		dialog.setPositiveColor1(leftColor);
		dialog.setNegativeButton(rightText, right);
		dialog.setNegativeColor1(rightColor);
	}

	/** 新版本提示 */
	public void createUpdateDialog(Context context, String title, String content, String buttonText,
			View.OnClickListener onClick) {
		createBooleanDialog(context, content, buttonText, onClick);
		dialog.setTitle(title);
	}

	public void setMessage(String message) {
		dialog.setMessage(message);
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		if (dialog != null)
			dialog.dismiss();
	}

	/** 只有一个"确定"的提示框 */
	public static void showNoticeDialog(Context context, String message) {
		final MyAlertDialog notice = new MyAlertDialog(context);
		notice.setMessage(message);
		notice.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				notice.dismiss();
			}
		});
		notice.show();
	}
}
