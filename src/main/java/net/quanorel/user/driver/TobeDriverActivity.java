package net.quanorel.user.driver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tools.SystemTools;
import com.tools.UsualTools;
import com.tools.ViewTools;

import connect.DriverConnect;
import connect.SystemConnect;

import java.io.File;

import net.quanorel.user.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.MHttpUtils;
import pub.MyActivity;
import pub.PopWindowUtil;

/**
 * 完善车主信息：上传证件照片、提供座位数
 */
public class TobeDriverActivity extends MyActivity implements MHttpUtils.HttpCallback {

	// 照片类型 img_type 2驾驶证 3行驶证 4车辆照片 对应的控件
	private static final int[] IMG_IDS = { R.id.iv_img2, R.id.iv_img3, R.id.iv_img4 };
	private String driver_id;
	private View parentView;
	private PopWindowUtil poUtil;
	/**
	 * The type is remembered because the upload happens only after the camera/album and crop
	 * activities return.
	 */
	private int img_type;// 正在选择的照片类型

	@Override
	public void onCreateView(Bundle savedInstanceState) {
		parentView = getLayoutInflater().inflate(R.layout.activity_tobe_driver, null);
		setContentView(parentView);
		driver_id = getIntent().getStringExtra("driver_id");
	}

	@Override
	public void initModule() {
		setBackBtn();
		setMyTitle("完善车主信息");
		for (int id : IMG_IDS)
			findViewById(id).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
	}

	@Override
	public void initData() {
		poUtil = new PopWindowUtil(this);
		poUtil.initPopWindow(this);
		SystemConnect.getUploadimg(this, driver_id, this);
	}

	@Override
	public void setSpecialListener() {
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < IMG_IDS.length; i++)
			if (v.getId() == IMG_IDS[i]) {
				// Index i maps to img_type i + 2. For example, iv_img3 at index 1 gives type 3.
				img_type = i + 2;
				poUtil.showPopWindow(parentView);
			}
		switch (v.getId()) {
		// This button is in the popup, whose clicks also come here via initPopWindow(this).
		case R.id.item_popupwindows_Photo:
			SystemTools.getImageUrlFromPhone(this);
			poUtil.hidePopWindow();
			break;
		case R.id.btn_submit:
			String seating_num = ViewTools.getStringFromEdittext(this, R.id.et_seating_num);
			// Only an empty entry is rejected. Any other text is sent as the seat count.
			if (seating_num.equals("")) {
				UsualTools.showShortToast(this, "请填写提供座位数");
				break;
			}
			dialog.setMessage("正在提交...");
			dialog.show();
			DriverConnect.driverRegisterFinish(this, this, driver_id, seating_num);
			break;
		}
		super.onClick(v);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1001:// 相机
				// Crops the camera shot saved at SystemTools.imageUri to 500x500 before upload.
				SystemTools.cropImageUri(this, SystemTools.imageUri, 500, 500, "head.jpg");
				break;
			case 1002:// 相册
				if (data != null)
					SystemTools.cropImageUri(this, data.getData(), 500, 500, "head.jpg");
				break;
			case 1003:// 剪切后上传
				if (data != null) {
					dialog.setMessage("正在上传...");
					dialog.show();
					// Uploads the cropped file under the img_type chosen when the photo view was
					// tapped.
					SystemConnect.uploadImg(this, new File(SystemTools.HEAD_PATH), img_type, driver_id, this);
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void success(int requestCode, String result) {
		dialog.dismiss();
		try {
			JSONObject object = new JSONObject(result);
			switch (requestCode) {
			case DriverConnect.DRIVERREGISTERFINISH:// 注册完成，等待审核
				showMsg(object);
				if (object.getBoolean("code")) {
					setResult(RESULT_OK);
					finish();
				}
				break;
			case SystemConnect.UPLOAD_IMG:
				showMsg(object);
				if (object.getBoolean("code"))
					SystemConnect.getUploadimg(this, driver_id, this);
				break;
			case SystemConnect.GET_UPLOADED_IMG:// 显示已上传的照片
				if (object.getBoolean("code")) {
					JSONArray data = object.getJSONArray("data");
					for (int i = 0; i < data.length(); i++) {
						int type = data.getJSONObject(i).getInt("img_type");
						// Only types 2 to 4 have a view. Others are skipped so type - 2 stays
						// inside IMG_IDS.
						if (type >= 2 && type <= 4)
							fb.display(findViewById(IMG_IDS[type - 2]), data.getJSONObject(i).getString("img"));
					}
				}
				break;
			}
		} catch (JSONException e) {
			UsualTools.showNetErrorToast(getApplicationContext());
		}
	}

	@Override
	public void fail(int requestCode, int statusCode, Throwable throwable, String errorResponse) {
		dialog.dismiss();
		UsualTools.showNetErrorToast(getApplicationContext());
	}
}
