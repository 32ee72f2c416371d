package net.quanorel.user.evaluate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.ViewGroup;

import net.quanorel.user.AppTestBase;
import net.quanorel.user.CallCarTest;
import net.quanorel.user.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

public class EvaluateTest extends AppTestBase {

	@Test
	public void complainsThenEvaluatesDriver() {
		loginAs("13800000051", "pw1234");
		String id = CallCarTest.orderToPay(this);
		// Status 6 is what lets the order detail open the evaluation page.
		server.setStatus(id, 6); // 已支付
		// 行程详情打开评价页
		EvaluateActivity e = start(EvaluateActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), EvaluateActivity.class).putExtra("order_id", id));
		waitUntil("order detail", () -> "张师傅".equals(text(e, R.id.driver_name_text)));
		// 投诉: 空内容在页面上拒绝, 选一项后提交给服务器
		click(e, R.id.title_right_btn);
		ComplainActivity c = follow(e, ComplainActivity.class);
		// An empty complaint is refused on the page and the page stays open.
		click(c, R.id.post_btn);
		assertEquals("投诉内容不能为空！", toast());
		assertFalse(c.isFinishing());
		click(c, R.id.miss_layout);
		click(c, R.id.post_btn);
		waitUntil("complained", c::isFinishing);
		Map<String, Object> f = server.find("feedback", "kind", "complaint");
		// The complaint is filed against the order's driver, with the chosen reason as its text.
		assertEquals(server.find("orders", "id", id).get("driver_id"), f.get("driver_id"));
		assertEquals("司机迟到或未到达", f.get("content"));
		// 评价: 四星, 选一条评语再加几句
		ViewGroup stars = e.findViewById(R.id.star_select_layout);
		assertEquals(5, stars.getChildCount());
		// Child 3 is the fourth star, which is stored as star 4.
		stars.getChildAt(3).performClick(); // 四星
		click(e, R.id.evaluate_text);
		EvaluateContentActivity ec = follow(e, EvaluateContentActivity.class);
		click(ec, R.id.evaluate_layout1);
		type(ec, R.id.mark_edit, "车很干净");
		click(ec, R.id.post_btn);
		CallCarTest.back(ec, e);
		// The chosen phrase and the typed words are joined with a full-width comma.
		assertEquals("准时到达，车很干净", text(e, R.id.evaluate_text));
		click(e, R.id.post_btn);
		waitUntil("evaluated", e::isFinishing);
		Map<String, Object> o = server.find("orders", "id", id);
		assertEquals(4, o.get("star"));
		assertEquals("准时到达，车很干净", o.get("content"));
		assertEquals(7, o.get("status"));
	}
}
