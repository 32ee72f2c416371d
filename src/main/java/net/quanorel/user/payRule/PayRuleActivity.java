/*
 * Shows the fare rules for one vehicle category. The index passed in the launching intent picks
 * one entry from the category list the server returns. That entry's name, starting fee,
 * per-distance price, per-time price and image are written into the layout. The activity is its
 * own HTTP callback, so the request sent in initData answers through success or fail.
 */
package net.quanorel.user.payRule;

import android.os.Bundle;

import com.tools.MJsonUtil;
import com.tools.UsualTools;
import com.tools.ViewTools;

import connect.PayRuleConnect;

import net.quanorel.user.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.MHttpUtils;
import pub.MyActivity;

public class PayRuleActivity extends MyActivity implements MHttpUtils.HttpCallback {

	private int carType;
	
	@Override
	public void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_pay_rule);
		
		// If the key is missing, Bundle.getInt returns 0, so the first category is shown.
		carType = UsualTools.getIntentBundle(this).getInt("carType");
	}

	@Override
	public void initModule() {
		setBackBtn();
		setMyTitle("计价规则");
		
	}

	@Override
	public void initData() {
		PayRuleConnect.getCarType(this, this);
	}

	@Override
	public void setSpecialListener() {
		
	}

	@Override
	public void success(int requestCode, String result) {
		switch (requestCode) {
		case PayRuleConnect.CAR_TYPE:
			try {
				JSONObject object = new JSONObject(result);
				boolean code = object.getBoolean("code");
				// When code is false, nothing is filled in and no message is shown.
				if(code){
					JSONArray data = object.getJSONArray("data");
					
					// carType is used as a position in the data array, not matched against any
					// field. An index past the end, such as 3 on a three-entry array, throws
					// JSONException and ends in the network-error toast below.
					JSONObject carInfo = data.getJSONObject(carType);
					String name=MJsonUtil.getString(carInfo,"name");
					String starting_fee=MJsonUtil.getString(carInfo,"starting_fee");
					String price_distance=MJsonUtil.getString(carInfo,"price_distance");
					String price_time=MJsonUtil.getString(carInfo,"price_time");
					String img=MJsonUtil.getString(carInfo,"img");
					
					ViewTools.setStringToTextView(this, R.id.car_type_text,name);
					ViewTools.setStringToTextView(this, R.id.start_fee_text,starting_fee);
					ViewTools.setStringToTextView(this, R.id.fee_distance_text,price_distance);
					ViewTools.setStringToTextView(this, R.id.fee_time_text,price_time);
					fb.display(findViewById(R.id.car_img), img);
				
				}
				
				
			} catch (JSONException e) {
				UsualTools.showNetErrorToast(this);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void fail(int requestCode, int statusCode, Throwable throwable,
			String errorResponse) {
		UsualTools.showNetErrorToast(this);
	}

}
