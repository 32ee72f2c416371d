package utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import net.quanorel.user.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** 日期时间选择对话框, 结果以 "MM月dd日 HH:mm" 写入目标 TextView */
public class DateTimePickUtils {
	private Activity activity;
	private String initDateTime;
	private TextView target;

	// initDateTime 格式 "yyyy年MM月dd日 HH:mm", 为 null 时取目标当前文字(当年)
	public DateTimePickUtils(Activity activity, String initDateTime, TextView target) {
		this.activity = activity;
		this.initDateTime = initDateTime;
		this.target = target;
	}

	public AlertDialog dateTimePicKDialog() {
		final Calendar c = Calendar.getInstance();
		String init = initDateTime != null ? initDateTime : c.get(Calendar.YEAR) + "年" + target.getText();
		try {
			c.setTime(new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA).parse(init));
		} catch (Exception e) {
		}
		View view = activity.getLayoutInflater().inflate(R.layout.utils_date_time_dialog, null);
		final DatePicker date = (DatePicker) view.findViewById(R.id.utils_date_picker);
		final TimePicker time = (TimePicker) view.findViewById(R.id.utils_time_picker);
		date.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		time.setIs24HourView(true);
		time.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
		time.setCurrentMinute(c.get(Calendar.MINUTE));
		return new AlertDialog.Builder(activity).setTitle("选择出发时间").setView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						c.set(date.getYear(), date.getMonth(), date.getDayOfMonth(), time.getCurrentHour(), time.getCurrentMinute());
						target.setText(new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(c.getTime()));
					}
				}).setNegativeButton("取消", null).show();
	}
}
