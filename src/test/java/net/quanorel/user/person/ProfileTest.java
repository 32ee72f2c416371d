package net.quanorel.user.person;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;

import com.tools.SystemTools;

import net.quanorel.user.AppTestBase;
import net.quanorel.user.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

/**
 * Profile page read and edit; the test plays the camera and the crop screen.
 */
public class ProfileTest extends AppTestBase {

	@Test
	public void showsAndEditsProfile() throws Exception {
		String id = loginAs("13800000002", "secret1");
		ImfActivity a = start(ImfActivity.class);
		// Before any edit the page shows the server's nickname, 请完善 for an unset age, and the
		// login phone.
		waitUntil("get_info", () -> text(a, R.id.name_text).equals("乘客0002"));
		assertEquals("请完善", text(a, R.id.age_text));
		assertEquals("13800000002", text(a, R.id.phone_text));

		// 昵称: 空的不提交
		click(a, R.id.name_layout);
		ImfEditActivity e = follow(a, ImfEditActivity.class);
		assertEquals("乘客0002", text(e, R.id.content_edit));
		// A nickname of only a space counts as empty and is not sent.
		type(e, R.id.content_edit, " ");
		click(e, R.id.title_right_btn);
		assertEquals("昵称不能为空", toast());
		type(e, R.id.content_edit, "老王");
		click(e, R.id.title_right_btn);
		waitUntil("edit nickname", e::isFinishing);
		// The edit result is handed back by hand, after which the page shows the new nickname.
		back(a, e);
		waitUntil("nickname shown", () -> text(a, R.id.name_text).equals("老王"));

		// 性别, 年龄段
		click(a, R.id.sex_layout);
		click(a, R.id.female_text);
		waitUntil("sex shown", () -> text(a, R.id.sex_text).equals("女"));
		click(a, R.id.age_layout);
		// The age picker's third row is 90后.
		ViewGroup wheel = a.findViewById(R.id.age_wheel);
		((ViewGroup) wheel.getChildAt(0)).getChildAt(2).performClick();
		click(a, R.id.sure_text);
		waitUntil("age shown", () -> text(a, R.id.age_text).equals("90后"));

		// 头像: 拍照(测试充当相机, 照片写到要求的路径) → 剪切 → 上传
		click(a, R.id.head_layout);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.item_popupwindows_camera).performClick();
		Intent take = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.getAction());
		Uri photo = take.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.write(new File(photo.getPath()).toPath(), new byte[] {(byte) 0xff, (byte) 0xd8, 9});
		shadowOf(a).receiveResult(take, Activity.RESULT_OK, null);
		Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
		// Crop must be asked for the same photo the camera wrote.
		assertEquals(photo, crop.getData());
		File head = new File(SystemTools.HEAD_PATH);
		head.getParentFile().mkdirs();
		// The cropped head image is expected at SystemTools.HEAD_PATH, so the test writes it there
		// before returning the crop result.
		Files.write(head.toPath(), new byte[] {(byte) 0xff, (byte) 0xd8, 1, 2, 3});
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
		Map<String, Object> u = server.find("users", "id", id);
		waitUntil("avatar uploaded", () -> u.get("avatar") != null);
		assertEquals("老王", u.get("nickname"));
		// Female is stored as "0".
		assertEquals("0", u.get("sex"));
		assertEquals("90后", u.get("age"));
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode()); // 首页据此刷新头像昵称
	}

	/**
	 * Gives the parent the child's result code and data, since Robolectric does not, then runs the
	 * looper so the parent's handling finishes.
	 */
	private void back(Activity parent, Activity child) {
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		idle();
	}
}
