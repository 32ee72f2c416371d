package utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.quanorel.user.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import connect.OrderConnect;
import pub.MHttpUtils;
import pub.UserInfo;

/** 历史同乘: 取一起行列表, 选中的(最多2人)填入乘车人1、2, 并更新人数 */
public class ChooseTongChengDialog implements MHttpUtils.HttpCallback {
	private Context context;
	private RelativeLayout firstPerson, secondPerson;
	private TextView tvCount;

	public ChooseTongChengDialog(Context context, RelativeLayout firstPerson, RelativeLayout secondPerson, TextView tvCount) {
		this.context = context;
		this.firstPerson = firstPerson;
		this.secondPerson = secondPerson;
		this.tvCount = tvCount;
	}

	/**
	 * Only sends the request. The choice dialog opens in success() when the list arrives.
	 */
	public void showDialog() {
		OrderConnect.getTogetherList(context, this);
	}

	// data: [{"name":..,"id_card":..},..]
	@Override
	public void success(int requestCode, String result) {
		try {
			JSONObject object = new JSONObject(result);
			if (!object.getBoolean("code")) {
				ToastUtils.showShort(context, object.getString("msg"));
				return;
			}
			final JSONArray data = object.getJSONArray("data");
			if (data.length() == 0) {
				ToastUtils.showShort(context, "暂无历史同乘");
				return;
			}
			String[] names = new String[data.length()];
			// Shared with the dialog as its initial state and updated by its listener. The
			// positive button reads it.
			final boolean[] checked = new boolean[data.length()];
			for (int i = 0; i < names.length; i++)
				names[i] = data.getJSONObject(i).getString("name");
			new AlertDialog.Builder(context).setTitle("历史同乘(最多2人)")
					.setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which, boolean isChecked) {
							checked[which] = isChecked;
						}
					}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							fill(data, checked);
						}
					}).setNegativeButton("取消", null).show();
		} catch (JSONException e) {
			ToastUtils.showShort(context, UserInfo.ERR);
		}
	}

	private void fill(JSONArray data, boolean[] checked) {
		int n = 0;
		// Takes the first two checked entries in list order. Further checks are ignored.
		for (int i = 0; i < checked.length && n < 2; i++) {
			if (!checked[i])
				continue;
			JSONObject person = data.optJSONObject(i);
			// The first pick fills row 1 (et_name1/et_sfz1) and the second fills row 2.
			RelativeLayout row = n == 0 ? firstPerson : secondPerson;
			((TextView) row.findViewById(n == 0 ? R.id.et_name1 : R.id.et_name2)).setText(person.optString("name"));
			((TextView) row.findViewById(n == 0 ? R.id.et_sfz1 : R.id.et_sfz2)).setText(person.optString("id_card"));
			row.setVisibility(View.VISIBLE);
			n++;
		}
		// The count includes the user. One companion shows "2人" and two show "3人". With no pick,
		// the count is left unchanged.
		if (n > 0)
			tvCount.setText((n + 1) + "人");
	}

	@Override
	public void fail(int requestCode, int statusCode, Throwable throwable, String errorResponse) {
		ToastUtils.showShort(context, UserInfo.ERR);
	}
}
