package utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

/** 选择乘车人数 1人-6人 */
public class ChooseCountDialog {
	private static final String[] COUNTS = {"1人", "2人", "3人", "4人", "5人", "6人"};
	private Context context;
	private TextView tvCount;
	private CountOnClickListener listener;

	public interface CountOnClickListener {
		void onCountClick(String count);
	}

	public ChooseCountDialog(Context context, TextView tvCount) {
		this.context = context;
		this.tvCount = tvCount;
	}

	public void setCountOnClickListener(CountOnClickListener listener) {
		this.listener = listener;
	}

	public void showDialog() {
		new AlertDialog.Builder(context).setTitle("乘车人数").setItems(COUNTS, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				tvCount.setText(COUNTS[which]);
				if (listener != null)
					listener.onCountClick(COUNTS[which]);
			}
		}).show();
	}
}
