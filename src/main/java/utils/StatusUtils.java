package utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import net.quanorel.user.PayActivity;
import net.quanorel.user.driver.DriverCurrentOrderActivity;
import net.quanorel.user.driver.MatchForOrderActivity;
import net.quanorel.user.evaluate.EvaluateActivity;
import net.quanorel.user.person.UserStartTravelActivity;
import net.quanorel.user.person.WaitingForOrderActivity;

public class StatusUtils {

	/**
	 * 打车司机订单状态跳转
	 */
	public static void SfcDriverStatusIntent(Context context, int status, String driver_id, String carpool_id) {
		switch (status) {
		case 1:
		case 2:
		case 10:
			if (MatchForOrderActivity.instance != null) {
				MatchForOrderActivity.instance.finish();
			}
			Intent intent = new Intent(context, DriverCurrentOrderActivity.class);
			intent.putExtra("driver_id", driver_id);
			intent.putExtra("carpool_id", carpool_id);
			context.startActivity(intent);
			break;
		case 3:
			intent = new Intent(context, DriverCurrentOrderActivity.class);
			intent.putExtra("driver_id", driver_id);
			intent.putExtra("carpool_id", carpool_id);
			context.startActivity(intent);
			break;
		}
	}

	/**
	 * 打车用户订单状态跳转
	 */
	public static void SfcUserStatusIntent(Context context, int status, String order_id, String order_type) {
		Log.i("sfc", "order_id:" + order_id);
		switch (status) {
		case 1:
		case 2:
			if (WaitingForOrderActivity.instance != null) {
				WaitingForOrderActivity.instance.finish();
			}
			Intent intent = new Intent(context, WaitingForOrderActivity.class);
			intent.putExtra("order_id", order_id);
			context.startActivity(intent);
			break;
		case 4:
			intent = new Intent(context, EvaluateActivity.class);
			intent.putExtra("order_id", order_id);
			context.startActivity(intent);
			break;
		case 5:
			intent = new Intent(context, PayActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("order_id", order_id);
			bundle.putInt("status", status);
			bundle.putBoolean("isSfc", true);
			bundle.putString("order_type", order_type);
			intent.putExtras(bundle);
			context.startActivity(intent);
			break;
		case 6:
		case 10:
			intent = new Intent(context, UserStartTravelActivity.class);
			context.startActivity(intent);
			break;
		}
	}

}
