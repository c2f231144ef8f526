/*
 * Robolectric tests for the loan flow: web pages chosen by web_id, the borrow amount screen that
 * leads to the agreement and the borrow/apply call, and the order screen that leads to repayment
 * or renewal. Refund and renew screens are checked for how they format amounts, choose a pay type
 * from a selectable list and send the payment by type. The tests also cover how these screens
 * check the payment status when the activity comes back to the foreground. Replies are stubbed on
 * TestServer before each step, and results are read from views, toasts, started intents and
 * recorded request fields. The static text and with helpers are also used by CertificationTest.
 */
package com.altebex.piaopiao.view.activity;

import static com.altebex.piaopiao.view.activity.AccountTest.click;
import static com.altebex.piaopiao.view.activity.AccountTest.next;
import static com.altebex.piaopiao.view.activity.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.altebex.piaopiao.R;
import com.altebex.piaopiao.TestServer;
import com.altebex.piaopiao.bean.PayBean;
import com.altebex.piaopiao.utils.LocalStorage;
import com.altebex.piaopiao.view.TuijianDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoanTest {
    /**
     * List positions follow this order, 0 yemadai, 1 alipay, 2 wechat, and the tests click by
     * these indices.
     */
    static final String PAY_TYPES = "[\"yemadai\",\"alipay\",\"wechat\"]";
    @Rule
    public TestServer server = new TestServer();

    /**
     * Throws ClassCastException if the view with this id is not a TextView.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Extras are taken as key, value pairs. For example, with("a", "1", "b", "2") puts two string
     * extras, while an odd count fails on the last key with ArrayIndexOutOfBoundsException.
     */
    static Intent with(String... extras) {
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return intent;
    }

    /**
     * Reads the selected flag of each PayBean in adapter order, giving one boolean per pay type.
     */
    static boolean[] marks(ListView list) {
        boolean[] marks = new boolean[list.getAdapter().getCount()];
        for (int i = 0; i < marks.length; i++) marks[i] = ((PayBean) list.getAdapter().getItem(i)).isBo();
        return marks;
    }

    @Test
    public void webPagesByIdAndAgreementConfirmApplies() {
        String[] keys = {"fee_mobile", "contract_mobile", "secret_mobile", "privacy_mobile"};
        String[] titles = {"费率查询", "借款协议", "借款秘籍", "用户注册协议"};
        // web_id "1" to "4" picks the URL stored under keys[i] and the title titles[i], and only
        // the agreement page (id 2) shows the confirm block.
        for (int i = 0; i < 4; i++) {
            LocalStorage.set(keys[i], "http://h/" + i);
            WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, with("web_id", "" + (i + 1))).setup().get();
            assertEquals(titles[i], text(page, R.id.biaoti));
            assertEquals("http://h/" + i, shadowOf(page.webView).getLastLoadedUrl());
            assertEquals(i == 1, page.findViewById(R.id.pact_web).isShown());
        }
        // A web_id that is not one of those numbers is loaded directly as the URL, with an empty
        // title.
        WebViewActivity plain = Robolectric.buildActivity(WebViewActivity.class, with("web_id", "http://h/pay")).setup().get();
        assertEquals("http://h/pay", shadowOf(plain.webView).getLastLoadedUrl());
        assertEquals("", text(plain, R.id.biaoti));

        // The error message from borrow/apply must appear as a toast. The same button is then
        // clicked again with a success reply, and it opens ApplyingActivity.
        server.error("borrow/apply", "额度不足");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                with("web_id", "2", "borrow_amount_zong", "1000")).setup().get();
        click(page.findViewById(R.id.pact_ok));
        TestServer.await(() -> "额度不足".equals(ShadowToast.getTextOfLatestToast()));
        server.ok("borrow/apply", "{}");
        click(page.findViewById(R.id.pact_ok));
        TestServer.await(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(ApplyingActivity.class.getName(), next(page).getComponent().getClassName());
        // The applied amount comes from the borrow_amount_zong extra, not from any field on the
        // page.
        assertEquals("1000", server.last("borrow/apply").get("amount"));
    }

    @Test
    public void borrowAmountOpensAgreementAndOrderOpensRepayAndRenew() {
        BorrowMoneyActivity borrow = Robolectric.buildActivity(BorrowMoneyActivity.class).setup().get();
        View nextButton = borrow.findViewById(R.id.borrow_next);
        // With no amount entered, the screen toasts a prompt and starts nothing.
        click(nextButton);
        assertEquals("请输入借款金额", ShadowToast.getTextOfLatestToast());
        assertNull(next(borrow));
        type(borrow, R.id.borrow_amount, "800");
        click(nextButton);
        // The agreement is opened as web_id "2" and carries the amount on, which is the pair that
        // webPagesByIdAndAgreementConfirmApplies feeds in.
        Intent agreement = next(borrow);
        assertEquals("2", agreement.getStringExtra("web_id"));
        assertEquals("800", agreement.getStringExtra("borrow_amount_zong"));

        server.ok("borrow/order_info", "{\"borrow_id\":\"b1\",\"borrow_amount\":\"800\",\"borrow_days\":\"7\","
                + "\"end_time\":\"2026-12-23\",\"pay_amount\":\"880\"}");
        BorrowOrderActivity order = Robolectric.buildActivity(BorrowOrderActivity.class).setup().get();
        // borrowId is set only once the order_info reply has been applied, so it serves as the
        // ready signal.
        TestServer.await(() -> order.borrowId != null);
        assertEquals("880元", text(order, R.id.order_pay));
        click(order.findViewById(R.id.order_repay));
        Intent repay = next(order);
        assertEquals(RefundActivity.class.getName(), repay.getComponent().getClassName());
        assertEquals("b1", repay.getStringExtra("id_borrow_order"));
        click(order.findViewById(R.id.order_renew));
        Intent renew = next(order);
        assertEquals(RenewActivity.class.getName(), renew.getComponent().getClassName());
        // The renew screen receives borrow_days as id_borrow_day, and RenewActivity later sends it
        // as days.
        assertEquals("7", renew.getStringExtra("id_borrow_day"));
    }

    /**
     * Only late_days varies between calls. "3" yields the overdue late-fee line and "0" the
     * no-late-fee message.
     */
    String repayInit(String lateDays) {
        return "{\"borrow_amount\":\"1000\",\"pay_amount\":\"1100\",\"service_fee\":\"100\",\"late_fee\":\"30\","
                + "\"late_days\":\"" + lateDays + "\",\"late_fee_sub\":\"减免10元\",\"paytype_list\":" + PAY_TYPES + "}";
    }

    @Test
    public void refundShowsAmountsLateFeesAndChoosesPayType() {
        server.ok("borrow/repay_init", repayInit("3"));
        RefundActivity late = Robolectric.buildActivity(RefundActivity.class, with("id_borrow_order", "b1")).setup().get();
        TestServer.await(() -> !text(late, R.id.refund_ze).isEmpty());
        assertEquals("b1", server.last("borrow/repay_init").get("borrow_id"));
        assertEquals("1000", text(late, R.id.refund_bj));
        assertEquals("100元", text(late, R.id.refund_sxf));
        // The late-fee line is late_fee + "元(已逾期" + late_days + "天）" + late_fee_sub.
        assertEquals("30元(已逾期3天）减免10元", text(late, R.id.refund_znj));

        server.ok("borrow/repay_init", repayInit("0"));
        RefundActivity activity = Robolectric.buildActivity(RefundActivity.class, with("id_borrow_order", "b1")).setup().get();
        TestServer.await(() -> !text(activity, R.id.refund_ze).isEmpty());
        assertEquals("无逾期，暂无产生滞纳金", text(activity, R.id.refund_znj));
        ListView list = activity.findViewById(R.id.listview_pay);
        // The first pay type starts out selected.
        assertTrue(marks(list)[0] && !marks(list)[1]);
        // Clicking an unselected item selects it alone. Clicking the selected item again clears
        // every mark.
        shadowOf(list).performItemClick(1);
        assertTrue(!marks(list)[0] && marks(list)[1] && !marks(list)[2]);
        shadowOf(list).performItemClick(1);
        assertFalse(marks(list)[0] || marks(list)[1] || marks(list)[2]);
        shadowOf(list).performItemClick(2);
        assertTrue(marks(list)[2]);
        // payType holds the code of the item last selected, here the third entry of PAY_TYPES.
        assertEquals("wechat", activity.payType);
    }

    @Test
    public void refundPaysByEachTypeAndChecksStatusOnReturn() {
        server.ok("borrow/repay_init", repayInit("0"));
        ActivityController<RefundActivity> controller = Robolectric.buildActivity(RefundActivity.class, with("id_borrow_order", "b1"));
        RefundActivity activity = controller.setup().get();
        TestServer.await(() -> !text(activity, R.id.refund_ze).isEmpty());
        ListView list = activity.findViewById(R.id.listview_pay);
        View pay = activity.findViewById(R.id.refund_liji);

        // With the default yemadai selection, the returned HTML form is handed to RenewWebActivity
        // in the borrow_amount_zong extra.
        server.ok("borrow/repay", "{\"pay_data\":\"<form>yemadai</form>\"}");
        click(pay);
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent yemadai = next(activity);
        assertEquals(RenewWebActivity.class.getName(), yemadai.getComponent().getClassName());
        assertEquals("<form>yemadai</form>", yemadai.getStringExtra("borrow_amount_zong"));
        assertEquals("yemadai", server.last("borrow/repay").get("pay_type"));

        // For wechat, the pay_data URL is opened in the app's web page under web_id.
        shadowOf(list).performItemClick(2);
        server.ok("borrow/repay", "{\"pay_data\":\"http://h/wechat\",\"pay_id\":\"p2\"}");
        click(pay);
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("http://h/wechat", next(activity).getStringExtra("web_id"));

        // For alipay, the URL is opened with ACTION_VIEW, and its pay_id p1 is the one the later
        // status check must send.
        shadowOf(list).performItemClick(1);
        server.ok("borrow/repay", "{\"pay_data\":\"http://h/alipay\",\"pay_id\":\"p1\"}");
        click(pay);
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent alipay = next(activity);
        assertEquals(Intent.ACTION_VIEW, alipay.getAction());
        assertEquals("http://h/alipay", alipay.getDataString());

        server.ok("borrow/get_payment_status", "{\"status\":\"unpaid\"}");
        // Coming back to the screen through the full stop and restart cycle triggers
        // borrow/get_payment_status, and an unpaid status shows a failure toast.
        controller.pause().stop().restart().start().resume();
        TestServer.await(() -> "还款失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("p1", server.last("borrow/get_payment_status").get("pay_id"));

        server.ok("borrow/get_payment_status", "{\"status\":\"haspaid\",\"more_apps\":[{\"name\":\"A\",\"url\":\"http://h/a\"}]}");
        controller.pause().stop().restart().start().resume();
        // A paid status opens the review screen with id "5".
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent done = next(activity);
        assertEquals(AuthenticatingActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("5", done.getStringExtra("authenticating_id"));
        // The request count is taken before a third return. After waiting for that count, no
        // further screen may have been started.
        int sent = server.requests.size();
        controller.pause().stop().restart().start().resume();
        server.awaitRequests(sent);
        assertNull(next(activity));

        // Built from the intent that was started, the review screen shows the repaid message and a
        // TuijianDialog, and leaves tb at 0.
        AuthenticatingActivity repaid = Robolectric.buildActivity(AuthenticatingActivity.class, done).setup().get();
        assertEquals("还款成功", text(repaid, R.id.authenticating_msg));
        assertTrue(ShadowDialog.getLatestDialog() instanceof TuijianDialog);
        assertEquals(0, repaid.getSharedPreferences(repaid.getPackageName(), Context.MODE_PRIVATE).getInt("tb", 0));
    }

    @Test
    public void renewShowsTermsPaysAndOpensRenewOk() {
        server.ok("borrow/renewal_init", "{\"borrow_amount\":\"1000\",\"borrow_days\":\"7\",\"fee\":\"50\","
                + "\"borrow_time\":\"2026-12-01\",\"end_time\":\"2026-12-08\",\"pay_amount\":\"50\",\"late_fee\":\"20\","
                + "\"late_days\":\"2\",\"paytype_list\":" + PAY_TYPES + "}");
        ActivityController<RenewActivity> controller = Robolectric.buildActivity(RenewActivity.class,
                with("id_borrow_order", "b1", "id_borrow_day", "7"));
        RenewActivity activity = controller.setup().get();
        TestServer.await(() -> !text(activity, R.id.renew_yf).isEmpty());
        // The days parameter of the init request comes from the id_borrow_day extra.
        assertEquals("7", server.last("borrow/renewal_init").get("days"));
        assertEquals("1000元", text(activity, R.id.renew_bj));
        assertEquals("7天", text(activity, R.id.renew_ts));
        assertEquals("50元", text(activity, R.id.renew_sxf));
        // The renew late-fee line has the same form as the refund one, without the sub text.
        assertEquals("20元(已逾期2天）", text(activity, R.id.renew_znj));
        ListView list = activity.findViewById(R.id.listview_pay);

        server.ok("borrow/renewal", "{\"pay_data\":\"<form>y</form>\"}");
        click(activity.findViewById(R.id.renew_liji));
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(RenewWebActivity.class.getName(), next(activity).getComponent().getClassName());

        shadowOf(list).performItemClick(2);
        server.ok("borrow/renewal", "{\"pay_data\":\"http://h/wechat\",\"pay_id\":\"p3\"}");
        click(activity.findViewById(R.id.renew_liji));
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("http://h/wechat", next(activity).getStringExtra("web_id"));
        // The renewal payment request itself carries no days field.
        assertNull(server.last("borrow/renewal").get("days"));

        server.ok("borrow/get_payment_status", "{\"status\":\"haspaid\",\"more_apps\":[]}");
        // This restart sequence has no start() call, unlike the refund test, and the paid status
        // opens RenewOkActivity.
        controller.pause().stop().restart().resume();
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent ok = next(activity);
        assertEquals(RenewOkActivity.class.getName(), ok.getComponent().getClassName());
        int sent = server.requests.size();
        controller.pause().stop().restart().resume();
        server.awaitRequests(sent);
        assertNull(next(activity));
        // The success screen shows the fee and late fee, and no dialog is expected here, unlike
        // the repay case.
        RenewOkActivity renewed = Robolectric.buildActivity(RenewOkActivity.class, ok).setup().get();
        assertEquals("50元", text(renewed, R.id.renew_ok_fee));
        assertEquals("20元", text(renewed, R.id.renew_ok_late_fee));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
