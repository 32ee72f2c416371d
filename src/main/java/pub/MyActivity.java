package pub;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.style.Mdialog;

import net.quanorel.user.R;

import org.json.JSONException;
import org.json.JSONObject;

/** 所有界面的基类: onCreateView → initModule → initData → setSpecialListener, 以及标题栏等公用方法 */
public abstract class MyActivity extends Activity implements View.OnClickListener {
	protected ProgressDialog dialog;
	protected ImageDisplayer fb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialog = Mdialog.createProgressDialog(this);
		fb = new ImageDisplayer();
		onCreateView(savedInstanceState);
		initModule();
		initData();
		setSpecialListener();
	}

	public abstract void onCreateView(Bundle savedInstanceState);

	public abstract void initModule();

	public abstract void initData();

	public abstract void setSpecialListener();

	@Override
	public void onClick(View v) {
	}

	public void setMyTitle(String title) {
		((TextView) findViewById(R.id.title_text)).setText(title);
	}

	/** 返回键: 点击关闭界面 */
	public void setBackBtn() {
		View back = findViewById(R.id.title_back_btn);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** 返回键换成图片(普通/按下), 点击交给 listener */
	public void setBackBtn(int normalRes, int pressedRes, View.OnClickListener listener) {
		StateListDrawable d = new StateListDrawable();
		d.addState(new int[] { android.R.attr.state_pressed }, getResources().getDrawable(pressedRes, null));
		d.addState(new int[] {}, getResources().getDrawable(normalRes, null));
		ImageView back = (ImageView) findViewById(R.id.title_back_btn);
		back.setImageDrawable(d);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(listener);
	}

	public void setRightButton(String text) {
		Button right = (Button) findViewById(R.id.title_right_btn);
		right.setText(text);
		right.setVisibility(View.VISIBLE);
		right.setOnClickListener(this);
	}

	public void setTitleHeadViewGone() {
		findViewById(R.id.title_head_view).setVisibility(View.GONE);
	}

	public void sPM(String msg) {
		System.out.println(msg);
	}

	/** 提示服务器返回的 msg */
	public void showMsg(JSONObject object) throws JSONException {
		Toast.makeText(this, object.getString("msg"), Toast.LENGTH_SHORT).show();
	}

	public int getInt(String key) {
		return PrefUtils.getInt(this, key, 0);
	}

	/** 网络图片显示(交给 Universal Image Loader) */
	public static class ImageDisplayer {
		public void display(View imageView, String url) {
			display(imageView, url, null, null);
		}

		public void display(View imageView, String url, Bitmap loading, Bitmap failed) {
			ImageLoader loader = ImageLoader.getInstance();
			if (!loader.isInited())
				loader.init(ImageLoaderConfiguration.createDefault(imageView.getContext()));
			Drawable load = loading == null ? null : new BitmapDrawable(imageView.getResources(), loading);
			Drawable fail = failed == null ? null : new BitmapDrawable(imageView.getResources(), failed);
			DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(load)
					.showImageOnFail(fail).showImageForEmptyUri(fail).cacheInMemory(true).cacheOnDisk(true).build();
			loader.displayImage(url, (ImageView) imageView, options);
		}
	}
}
