package pub;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tools.SystemTools;

import net.quanorel.user.R;

/** 头像选择弹窗: 相册(交给界面的 listener) / 拍照 / 取消 */
public class PopWindowUtil {
	private final Activity activity;
	private PopupWindow popupWindow;

	public PopWindowUtil(Activity activity) {
		this.activity = activity;
	}

	public void initPopWindow(View.OnClickListener listener) {
		View view = LayoutInflater.from(activity).inflate(R.layout.pub_popwindow, null);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		view.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(listener);
		view.findViewById(R.id.item_popupwindows_camera).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SystemTools.takePicture(activity, "" + System.currentTimeMillis());// 返回 requestCode 1001
				hidePopWindow();
			}
		});
		view.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hidePopWindow();
			}
		});
	}

	public void showPopWindow(View parent) {
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	public void hidePopWindow() {
		popupWindow.dismiss();
	}
}
