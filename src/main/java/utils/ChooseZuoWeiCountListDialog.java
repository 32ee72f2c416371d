package utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

/** 车主选择提供座位数 1座-seatingNum座 */
public class ChooseZuoWeiCountListDialog {
	private Context context;
	private TextView tvCount;
	private String[] counts;

	public ChooseZuoWeiCountListDialog(Context context, TextView tvCount, int seatingNum) {
		this.context = context;
		this.tvCount = tvCount;
		counts = new String[seatingNum];
		for (int i = 0; i < counts.length; i++)
			counts[i] = (i + 1) + "座";
	}

	public void showDialog() {
		new AlertDialog.Builder(context).setTitle("提供座位数").setItems(counts, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				tvCount.setText(counts[which]);
			}
		}).show();
	}
}
