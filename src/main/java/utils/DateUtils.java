package utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** 日期与距离格式化, 时间戳以秒为单位(13位按毫秒) */
public class DateUtils {

	// 时间戳 -> "yyyy-MM-dd HH:mm"
	public static String dateHasTime(String timestamp) {
		try {
			long t = Long.parseLong(timestamp.trim());
			if (timestamp.trim().length() < 13)
				t *= 1000;
			return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(t));
		} catch (NumberFormatException e) {
			return timestamp;
		}
	}

	// "yyyy年MM月dd日 HH:mm" -> 秒级时间戳
	public static String dataToString1(String text) {
		try {
			return "" + new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA).parse(text).getTime() / 1000;
		} catch (ParseException e) {
			return "";
		}
	}

	// 米 -> 公里数(一位小数, 不带单位, 调用方自己加"公里")
	public static String getFriendlyLength(int meters) {
		return String.format(Locale.US, "%.1f", meters / 1000f);
	}
}
