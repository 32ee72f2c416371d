package utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tools.SystemTools;

public class OpenCameraActivity extends Activity {

	public static final int TAKE_PICTURE_CODE = 1001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (SystemTools.TAKE_PICTURE) {
			SystemTools.TAKE_PICTURE = false;
			SystemTools.takePicture(this, "" + System.currentTimeMillis());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case TAKE_PICTURE_CODE:
				setResult(RESULT_OK);
				finish();
				break;
			}
		} else {
			setResult(RESULT_CANCELED);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
