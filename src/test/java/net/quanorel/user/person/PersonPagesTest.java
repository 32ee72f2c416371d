package net.quanorel.user.person;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.tauth.Tencent;

import net.quanorel.user.AppTestBase;
import net.quanorel.user.CarpoolTest;
import net.quanorel.user.R;
import net.quanorel.user.payRule.PayRuleActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.URL;

import cn.sharesdk.onekeyshare.OnekeyShare;
import entity.MessageEntity;
import entity.WalletEntity;

/**
 * Person-centre screens driven against the test server. Each test logs in with its own phone
 * number, so its rows on the server can be found by that user's id.
 */
public class PersonPagesTest extends AppTestBase {

	/** 钱包: 余额、优惠券、车主的顺风车收入提现(乘客没有提现); 超出余额时页面拒绝, 服务器拒绝时提示 */
	@Test
	public void walletAndWithdrawal() throws Exception {
		String id = loginAs("13800000005", "secret1");
		server.setWallet(id, 88.5, 50);
		server.addCoupon(id, 10, "新人券");
		MyWalletActivity passenger = start(MyWalletActivity.class);
		// A passenger sees the balance but no withdrawal row. The wait is on the balance text
		// because the wallet loads asynchronously.
		waitUntil("passenger wallet", () -> text(passenger, R.id.money_text).equals("88.5"));
		assertFalse(passenger.findViewById(R.id.ll_putCash).isShown());
		CarpoolTest.owner(id);
		MyWalletActivity w = start(MyWalletActivity.class);
		// After CarpoolTest.owner, the same account opened in a fresh wallet must show the
		// withdrawal row.
		waitUntil("wallet", () -> w.findViewById(R.id.ll_putCash).isShown());
		ListView coupons = w.findViewById(R.id.list_view);
		assertEquals("新人券", ((WalletEntity) coupons.getItemAtPosition(0)).getTitle());
		click(w, R.id.ll_putCash);
		PutCashActivity p = follow(w, PutCashActivity.class);
		// The withdrawable figure is the 50 given to setWallet, shown with one decimal.
		assertEquals("可提现金额: 50.0元", text(p, R.id.tv_can_put));
		type(p, R.id.et_bank_number, "622202000000000001");
		type(p, R.id.et_bank_name, "招商银行");
		type(p, R.id.et_account_name, "王小明");
		type(p, R.id.et_login_number, "secret1");
		// A lone dot must count as no amount and give the empty-amount error, not a number error
		// or a crash.
		type(p, R.id.et_can_put_num, ".");
		click(p, R.id.post_btn);
		assertEquals("请输入提现金额!", String.valueOf(((EditText) p.findViewById(R.id.et_can_put_num)).getError()));
		// 60 is above the 50.0 the page shows, so the page refuses it without asking the server.
		type(p, R.id.et_can_put_num, "60");
		click(p, R.id.post_btn);
		assertEquals("超过了可提现余额!", String.valueOf(((EditText) p.findViewById(R.id.et_can_put_num)).getError()));
		server.setWallet(id, 88.5, 20); // 收入已在别处变少
		// The page still holds 50 while the server now has 20. So 30 passes the page check, only
		// the server refuses it, and no withdrawal row may be written.
		type(p, R.id.et_can_put_num, "30");
		click(p, R.id.post_btn);
		waitUntil("refused", () -> "提现金额超出可提现余额".equals(toast()));
		assertTrue(server.table("withdrawals").isEmpty());
		// 20 equals what the server allows, so it is accepted and the page finishes.
		type(p, R.id.et_can_put_num, "20");
		click(p, R.id.post_btn);
		waitUntil("withdrawn", p::isFinishing);
		assertEquals(20.0, server.find("withdrawals", "user_id", id).get("amount"));
		// Robolectric does not pass results between activities, so the result is handed to the
		// wallet here. The wallet then reloads, and income shows 0 (20 − 20).
		shadowOf(w).receiveResult(p.getIntent(), shadowOf(p).getResultCode(), null);
		waitUntil("income refreshed", () -> text(w, R.id.money_text_shouru).equals("0"));
	}

	/** 消息中心: 第一页、加载更多到最后一页为止、下拉刷新 */
	@Test
	public void messagesPageAndRefresh() {
		String id = loginAs("13800000006", "secret1");
		// Twelve messages. A page holds ten plus one load-more footer row, so page 1 counts 11 and
		// page 2 counts 13.
		for (int i = 1; i <= 12; i++) server.addMessage(id, "消息" + i);
		MessageActivity a = start(MessageActivity.class);
		ListView lv = a.findViewById(R.id.list_view);
		waitUntil("page 1", () -> lv.getCount() == 11);
		// Newest first.
		assertEquals("消息12", ((MessageEntity) lv.getItemAtPosition(0)).getContent());
		// The footer is the last row, and its first child is the load-more view clicked below.
		View more = ((ViewGroup) lv.getAdapter().getView(lv.getCount() - 1, null, lv)).getChildAt(0);
		server.failNext("/users/user/get_message"); // 加载更多失败: 停止加载, 再点仍取第2页
		more.performClick();
		waitUntil("load-more stopped", () -> ((TextView) more).getText().toString().equals("加载更多"));
		// After the failure, the next click must still fetch page 2 and not skip it.
		more.performClick();
		waitUntil("page 2", () -> lv.getCount() == 13);
		// Page 3 is empty, so the footer hides. The count stays 13 because the hidden footer row
		// still counts.
		more.performClick();
		waitUntil("last page", () -> more.getVisibility() == View.GONE);
		assertEquals(13, lv.getCount());
		server.addMessage(id, "新消息");
		// Down at y 5, then up at y 900 300 ms later: a pull down from the top of the list.
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 5, 0)); // 下拉刷新
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_UP, 50, 900, 0));
		// Refresh goes back to page 1: ten rows led by the new message, plus the footer shown
		// again.
		waitUntil("refreshed", () -> lv.getCount() == 11 && more.getVisibility() == View.VISIBLE);
		assertEquals("新消息", ((MessageEntity) lv.getItemAtPosition(0)).getContent());
	}

	/** 推荐有奖: 二维码、分享内容, 经分享面板/微信/QQ 分享 */
	@Test
	public void recommendShares() throws Exception {
		String id = loginAs("13800000007", "secret1");
		// Cleared first so a share panel from an earlier test cannot satisfy the checks.
		OnekeyShare.lastShown = null;
		RecommendActivity a = start(RecommendActivity.class);
		// Sharing needs the data loaded behind the dialog, so wait for it to close before
		// clicking.
		waitUntil("share info", () -> !ShadowDialog.getLatestDialog().isShowing());
		click(a, R.id.share_btn);
		String url = OnekeyShare.lastShown.params.get("url");
		// The shared link must end with this user's id.
		assertTrue(url, url.endsWith("user_id=" + id));
		click(a, R.id.wechat_layout);
		Intent wx = shadowOf(a).getNextStartedActivity();
		assertEquals("com.tencent.mm", wx.getComponent().getPackageName());
		// WeChat sharing starts package com.tencent.mm, with the same link at the end of
		// EXTRA_TEXT.
		assertTrue(wx.getStringExtra(Intent.EXTRA_TEXT).endsWith(url));
		click(a, R.id.qq_layout);
		// The Tencent instance is read by reflection, and its targetUrl must be the same link.
		Field f = RecommendActivity.class.getDeclaredField("tencent");
		f.setAccessible(true);
		assertEquals(url, ((Tencent) f.get(a)).lastShare.getString("targetUrl"));
	}

	/** 帮助与反馈: 空内容不提交 */
	@Test
	public void feedback() {
		String id = loginAs("13800000008", "secret1");
		SuggestActivity a = start(SuggestActivity.class);
		// Empty content gives only a toast and sends nothing.
		click(a, R.id.post_btn);
		assertEquals("请输入您宝贵的意见和建议", toast());
		settle();
		assertTrue(server.table("feedback").isEmpty());
		type(a, R.id.content_edit, "希望增加夜间模式");
		click(a, R.id.post_btn);
		waitUntil("sent", a::isFinishing);
		assertEquals("希望增加夜间模式", server.find("feedback", "user_id", id).get("content"));
	}

	/** 设置: 关于(电话、官网)、法律条款、用户指南、检查更新 */
	@Test
	public void settingsPages() {
		loginAs("13800000009", "secret1");
		SettingActivity s = start(SettingActivity.class);
		// The update row gets its click listener only once the version check answers; a click
		// before that would do nothing.
		waitUntil("app_update", () -> s.findViewById(R.id.update_layout).hasOnClickListeners());
		click(s, R.id.update_layout);
		// The server version matches the app's own, shown as v 1.0.0 on the about page.
		assertEquals("当前已经是最新版本", toast());

		click(s, R.id.about_layout);
		AboutActivity about = follow(s, AboutActivity.class);
		assertEquals("v 1.0.0", text(about, R.id.ver_text));
		click(about, R.id.tel_text1);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs posted work so the dial intent is started before it is read.
		idle();
		assertEquals("tel:4000000000", shadowOf(about).getNextStartedActivity().getDataString());
		click(about, R.id.web_text);
		WebViewActivity web = follow(about, WebViewActivity.class);
		// The website link opens inside the app's WebViewActivity, which loads the URL in its
		// WebView.
		assertEquals("http://www.rideshare.example", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

		// Law and guide are opened from the settings activity s, which still takes clicks after
		// the other pages start.
		click(s, R.id.law_layout);
		LawActivity law = follow(s, LawActivity.class);
		// The law text arrives later, so wait for it.
		waitUntil("law", () -> text(law, R.id.tv_law).startsWith("全能出行法律条款"));
		click(s, R.id.guide_layout);
		assertEquals("用户指南", text(follow(s, UserGuideActivity.class), R.id.title_text));

		// 1.1.0 is above 1.0.0, so a fresh settings page marks the update, and its dialog offers a
		// download.
		server.setAppVersion("1.1.0");
		SettingActivity s2 = start(SettingActivity.class);
		waitUntil("new version", () -> s2.findViewById(R.id.update_img).getVisibility() == View.VISIBLE);
		click(s2, R.id.update_layout);
		ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_leftBtn).performClick();
		assertEquals("快人一步 正在后台下载...", toast());
		// The installer intent is started from the application context once the background
		// download ends, so wait for it.
		waitUntil("installer", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	/** 计价规则: 首页预估价进快车规则, 顺风车默认; 车型价格 */
	@Test
	public void pricing() throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ValuationRuleActivity.class);
		i.putExtra("isSfc", false).putExtra("region", "010"); // 与 MainActivity ll_price 相同
		// isSfc false selects the express-car rules.
		assertTrue(page(start(ValuationRuleActivity.class, i)).contains("快车计价规则"));
		// With no extras the page shows the carpool rules.
		assertTrue(page(start(ValuationRuleActivity.class)).contains("顺风车计价规则"));
		Robolectric.buildActivity(ValuationRuleActivity.class).setup().pause().stop().destroy(); // 两秒内离开
		// Leaving that soon must not leave a dialog showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		Bundle b = new Bundle();
		// carType 1 is carpool. The start fee of 10 and the 0.8 come from the test server's price
		// rules.
		b.putInt("carType", 1);
		PayRuleActivity p = start(PayRuleActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PayRuleActivity.class).putExtras(b));
		waitUntil("car type", () -> text(p, R.id.car_type_text).equals("顺风车"));
		assertEquals("10", text(p, R.id.start_fee_text));
		assertEquals("0.8", text(p, R.id.fee_distance_text));
	}

	/**
	 * Robolectric's WebView loads nothing, so the page body is fetched from the last loaded URL
	 * and read as UTF-8.
	 */
	private String page(Activity a) throws Exception {
		String url = shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
		return new String(new URL(url).openStream().readAllBytes(), UTF_8);
	}
}
