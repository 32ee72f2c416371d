package utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import net.quanorel.user.R;

/** 加载对话框: 转圈 + 提示文字 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, String message) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.utils_loading_dialog);
		((TextView) findViewById(R.id.utils_loading_text)).setText(message);
	}
}
