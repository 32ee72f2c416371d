package net.quanorel.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioGroup;

import net.quanorel.user.person.MyWalletActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PayActivityTest extends AppTestBase {

	@Test
	public void paysFromBalanceWithCouponAndReturnsHome() {
		String uid = loginAs("13800000041", "pw1234");
		String id = CallCarTest.orderToPay(this);
		double fare = (Double) server.find("orders", "id", id).get("order_amount");
		server.setWallet(uid, 100, 0);
		server.addCoupon(uid, 5, "五元券");
		// 首页看到待支付的订单, 自己打开支付页
		MainActivity main = start(MainActivity.class);
		// The home page opens PayActivity by itself for an unpaid order; any started activity ends
		// the wait, and follow checks which one.
		waitUntil("pay opened", () -> shadowOf(main).peekNextStartedActivity() != null);
		PayActivity pay = follow(main, PayActivity.class);
		// Three radio buttons mean the pay-types reply has arrived.
		waitUntil("pay types", () -> ((RadioGroup) pay.findViewById(R.id.rg_pay_type)).getChildCount() == 3);
		assertEquals(fare + "元", text(pay, R.id.tv_fee));
		// 钱包里选优惠券
		click(pay, R.id.ll_coupon);
		MyWalletActivity w = follow(pay, MyWalletActivity.class);
		ListView coupons = w.findViewById(R.id.list_view);
		// Two rows are expected; item 1 is the coupon picked.
		waitUntil("coupons", () -> coupons.getCount() == 2);
		coupons.performItemClick(null, 1, 0);
		CallCarTest.back(w, pay);
		assertEquals("-5元", text(pay, R.id.tv_coupon));
		click(pay, R.id.btn_pay);
		waitUntil("paid", pay::isFinishing);
		assertEquals(6, server.find("orders", "id", id).get("status"));
		// Worked example: a fare of 30.0 with the 5 coupon leaves 100 - 25 = 75.
		assertEquals(100 - (fare - 5), (Double) server.find("users", "id", uid).get("balance"), 0.001);
		CallCarTest.back(pay, main);
		assertEquals("你要去哪儿", text(main, R.id.end_text));
		assertEquals("快人一步", text(main, R.id.title_text));
	}

	@Test
	public void refusesLowBalanceAndOnlinePayAndClosesOnPush10() throws Exception {
		loginAs("13800000042", "pw1234");
		String id = CallCarTest.orderToPay(this);
		// 首页给的参数
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("order_id", id)
				.putExtra("fee", (Double) server.find("orders", "id", id).get("order_amount")).putExtra("status", 5).putExtra("order_type", "1");
		PayActivity pay = start(PayActivity.class, i);
		RadioGroup types = pay.findViewById(R.id.rg_pay_type);
		waitUntil("pay types", () -> types.getChildCount() == 3);
		click(pay, R.id.btn_pay);
		waitUntil("balance refused", () -> "余额不足，请充值或选择其他支付方式".equals(toast()));
		// check(2) selects by view id, so the Alipay button must carry id 2.
		types.check(2); // 支付宝
		click(pay, R.id.btn_pay);
		waitUntil("online unpaid", () -> "在线支付暂不可用，订单未支付".equals(toast()));
		assertFalse(pay.isFinishing());
		assertEquals(5, server.find("orders", "id", id).get("status"));
		// push already idles the looper, so the page must be finishing right after code 10.
		push(10, id);
		assertTrue(pay.isFinishing());
	}
}
