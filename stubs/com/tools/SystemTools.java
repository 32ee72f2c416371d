// Stand-in for the helper library com.tools (not served by any registry): device id, camera / album / crop intents, APK update.
package com.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import org.apache.http.Header;

import java.io.File;
import java.util.UUID;

public class SystemTools {

	// 为true时 OpenCameraActivity 启动相机
	public static boolean TAKE_PICTURE = false;
	// 最近一次拍照的文件
	public static Uri imageUri;
	// 剪切后的头像文件
	public static String HEAD_PATH = new File(photoDir(), "head.jpg").getPath();

	private static File photoDir() {
		return new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
	}

	// 设备id: 系统属性 device.id, 没有时生成一个, 进程内不变
	public static String getPhoneId() {
		String id = System.getProperty("device.id");
		if (id == null) {
			id = UUID.randomUUID().toString();
			System.setProperty("device.id", id);
		}
		return id;
	}

	// 拍照, requestCode 1001
	public static void takePicture(Activity activity, String fileName) {
		photoDir().mkdirs();
		imageUri = Uri.fromFile(new File(photoDir(), fileName + ".jpg"));
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		activity.startActivityForResult(intent, 1001);
	}

	// 从相册选图, requestCode 1002
	public static void getImageUrlFromPhone(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, 1002);
	}

	// 剪切图片, 输出到 HEAD_PATH, requestCode 1003
	public static void cropImageUri(Activity activity, Uri uri, int outputX, int outputY, String fileName) {
		photoDir().mkdirs();
		HEAD_PATH = new File(photoDir(), fileName).getPath();
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(HEAD_PATH)));
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		activity.startActivityForResult(intent, 1003);
	}

	// 后台下载安装包, 完成后交给系统安装
	public static void updateInBackground(Activity activity, String appName, String apkUrl, int iconRes, String packageName) {
		final Context context = activity.getApplicationContext();
		UsualTools.showShortToast(context, appName + " 正在后台下载...");
		File apk = new File(context.getExternalCacheDir(), packageName + ".apk");
		new AsyncHttpClient().get(apkUrl, new FileAsyncHttpResponseHandler(apk) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, File file) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
				UsualTools.showNetErrorToast(context);
			}
		});
	}
}
