/*
 * Robolectric tests for the certification screens: the approve menu, the Alipay status, entry and
 * import flows, manual identity certification, the operator screen and the Taobao screen. Each
 * test stubs a reply for a server path with server.ok before building or clicking, because the
 * screens request data on setup or on click and update their views asynchronously. It then waits
 * on a view, toast or started intent and asserts on it. Three helpers repeat the checks shared
 * across screens: statuses, serviceRows and appliesThenReviews. They rely on the tel_mobile value
 * that start stores before every test.
 */
package com.altebex.piaopiao.view.activity;

import static com.altebex.piaopiao.view.activity.AccountTest.click;
import static com.altebex.piaopiao.view.activity.AccountTest.next;
import static com.altebex.piaopiao.view.activity.AccountTest.type;
import static com.altebex.piaopiao.view.activity.LoanTest.text;
import static com.altebex.piaopiao.view.activity.LoanTest.with;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.altebex.piaopiao.R;
import com.altebex.piaopiao.TestServer;
import com.altebex.piaopiao.utils.LocalStorage;

import java.io.ByteArrayInputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CertificationTest {
    /**
     * Each row holds the status code sent by the server, the label the screen must show, the
     * expected text colour, and whether the retry block is visible. Only "no" shows the retry
     * block, while both "no" and "never" are drawn in the red colour.
     */
    static final String[][] STATUSES = {
            {"waiting", "申请中", "#04AE29", "false"}, {"yes", "已通过", "#04AE29", "false"},
            {"no", "申请失败", "#D44238", "true"}, {"never", "审核不通过", "#D44238", "false"}};
    /**
     * Per-test fake server: ok or error stubs a reply for a path, and last(path).get(key) reads a
     * field of the most recent request sent to that path.
     */
    @Rule
    public TestServer server = new TestServer();

    @Before
    public void start() {
        // serviceRows expects both the dial URI and the service toast to be built from this stored
        // number. alipayStatusListAndOnToEntry later clears it to check that the dial row hides.
        LocalStorage.set("tel_mobile", "4001234567");
    }

    /**
     * The extra JSON in more is spliced in after fail_reason and before the closing brace, so it
     * must start with a comma. For example, info("yes", ",\"a\":1") ends in
     * "\"fail_reason\":\"资料不符\",\"a\":1}".
     */
    static String info(String status, String more) {
        return "{\"addtime\":\"2026-12-01\",\"endtime\":\"2026-12-02\",\"status\":\"" + status
                + "\",\"fail_reason\":\"资料不符\"" + more + "}";
    }

    /** For each status: starts the screen and checks the status text, colour, reason and retry block. */
    <T extends Activity> void statuses(Class<T> screen, String path, String more, int status, int fail, int retry) {
        // A fresh activity is built for every status, and the reply is stubbed first because the
        // screen fetches its info during setup.
        for (String[] s : STATUSES) {
            server.ok(path, info(s[0], more));
            T activity = Robolectric.buildActivity(screen, with("authenticating_id", "认证")).setup().get();
            TextView view = activity.findViewById(status);
            // The status view stays empty until the asynchronous reply is applied, so asserting
            // before this wait would read an empty label.
            TestServer.await(() -> view.getText().length() > 0);
            assertEquals(s[1], view.getText().toString());
            assertEquals(Color.parseColor(s[2]), view.getCurrentTextColor());
            // The fail reason from info is shown only for the "no" and "never" statuses, and the
            // view must be empty for the others.
            assertEquals(s[0].equals("no") || s[0].equals("never") ? "资料不符" : "", text(activity, fail));
            assertEquals(Boolean.parseBoolean(s[3]), activity.findViewById(retry).isShown());
        }
    }

    /** The tel row dials, the online service row shows the number, the header shows the id. */
    void serviceRows(Activity activity, int header, int tel, int kefu) {
        // The header shows the authenticating_id extra that statuses and the tests pass in as
        // "认证".
        assertEquals("认证", text(activity, header));
        click(activity.findViewById(tel));
        // The tel row starts a dial intent whose data is "tel:" followed by the number stored in
        // start.
        assertEquals("tel:4001234567", next(activity).getDataString());
        click(activity.findViewById(kefu));
        // The online service row starts no screen and only toasts the same stored number.
        assertEquals("客服电话：4001234567", ShadowToast.getTextOfLatestToast());
    }

    /** Clicks the button and checks that the reply opens AuthenticatingActivity with the id. */
    void appliesThenReviews(Activity activity, int button, String path, String id) {
        // An empty JSON object is enough for the apply call to count as a success and move on to
        // the review screen.
        server.ok(path, "{}");
        click(activity.findViewById(button));
        // The apply reply arrives asynchronously, so the test waits until an activity start has
        // been queued before reading it.
        TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent review = next(activity);
        assertEquals(AuthenticatingActivity.class.getName(), review.getComponent().getClassName());
        assertEquals(id, review.getStringExtra("authenticating_id"));
        // Confirms that the click really sent a request to this apply path, rather than the screen
        // opening review on its own.
        assertTrue(server.last(path) != null);
    }

    @Test
    public void approveRowsOpenEachCertificationWithItsTitle() {
        // The approve menu is built without extras, and each row passes its own label on as the
        // title.
        ApproveActivity activity = Robolectric.buildActivity(ApproveActivity.class).setup().get();
        int[] rows = {R.id.approve_manual, R.id.approve_operator, R.id.approve_taobao, R.id.approve_alipay};
        Class<?>[] screens = {ManualCertificationActivity.class, OperatorActivity.class, TaoBaoActivity.class,
                AlipayCertificationActivity.class};
        // rows and screens are parallel arrays: clicking rows[i] must start screens[i] with that
        // row's text as authenticating_id.
        for (int i = 0; i < rows.length; i++) {
            click(activity.findViewById(rows[i]));
            Intent intent = next(activity);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertEquals(text(activity, rows[i]), intent.getStringExtra("authenticating_id"));
        }
    }

    @Test
    public void alipayStatusListAndOnToEntry() {
        // Adds a username and exactly one borrow_info entry, which is why the finished list is
        // expected to hold one item.
        String more = ",\"alipay_username\":\"u\",\"borrow_info\":[{\"title\":\"额度\",\"value\":\"5000\"}]";
        statuses(AlipayCertificationActivity.class, "verify/alipay_info", more, R.id.alipay_zt, R.id.alipay_fail, R.id.alipay_c);
        AlipayCertificationActivity activity = Robolectric.buildActivity(AlipayCertificationActivity.class,
                with("authenticating_id", "认证")).setup().get();
        TestServer.await(() -> ((ListView) activity.findViewById(R.id.lv_alipay_finish_main)).getAdapter() != null);
        assertEquals(1, ((ListView) activity.findViewById(R.id.lv_alipay_finish_main)).getAdapter().getCount());
        assertEquals("4001234567", text(activity, R.id.alipay_tel));
        serviceRows(activity, R.id.zfb_tou, R.id.alipay_dh, R.id.zaixian_kefu);
        click(activity.findViewById(R.id.alipay_cx));
        Intent entry = next(activity);
        assertEquals(AlipayEnterActivity.class.getName(), entry.getComponent().getClassName());
        assertEquals("认证", entry.getStringExtra("authenticating_id"));

        // With an empty stored number the dial row must be hidden, even on a screen built without
        // any extras.
        LocalStorage.set("tel_mobile", "");
        AlipayCertificationActivity noTel = Robolectric.buildActivity(AlipayCertificationActivity.class).setup().get();
        assertFalse(noTel.findViewById(R.id.alipay_dh).isShown());
    }

    @Test
    public void alipayImportRunsThroughTheSdkToReview() {
        AlipayCertificationActivity activity = Robolectric.buildActivity(AlipayCertificationActivity.class).setup().get();
        server.ok("verify/alipay_init", "{\"user_id\":\"u1\",\"api_key\":\"k\",\"theme_color\":\"#41BFE8\"}");
        // Message 9 on the static handler starts the import, which first calls verify/alipay_init.
        AlipayCertificationActivity.mHandler.sendEmptyMessage(9);
        // The first init reply has no agreement_url, so after the second recorded request the
        // screen must neither start anything nor finish.
        server.awaitRequests(2);
        assertNull(next(activity));
        assertFalse(activity.isFinishing());

        // Adding agreement_url lets the import complete: the screen toasts success, finishes and
        // opens the review screen.
        server.ok("verify/alipay_init", "{\"user_id\":\"u1\",\"api_key\":\"k\",\"theme_color\":\"#41BFE8\",\"agreement_url\":\"http://h/a\"}");
        AlipayCertificationActivity.mHandler.sendEmptyMessage(9);
        TestServer.await(activity::isFinishing);
        assertEquals("支付宝导入成功", ShadowToast.getTextOfLatestToast());
        assertEquals(AuthenticatingActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void alipayEntryAppliesAndReviewMarksTb() {
        // Two borrow_info entries are sent here, so the entry list adapter must report a count of
        // two.
        server.ok("verify/alipay_info", "{\"credit_limit\":\"5000\",\"transferred_amount\":\"0\","
                + "\"borrow_info\":[{\"title\":\"a\",\"value\":\"1\"},{\"title\":\"b\",\"value\":\"2\"}]}");
        AlipayEnterActivity activity = Robolectric.buildActivity(AlipayEnterActivity.class, with("authenticating_id", "认证")).setup().get();
        ListView list = activity.findViewById(R.id.lv_alipay_main);
        TestServer.await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        serviceRows(activity, R.id.zfb_tt, R.id.enter_phone, R.id.zaixian_kefu);
        // The entry screen applies through verify/alipay_apply and hands review the id "4".
        appliesThenReviews(activity, R.id.enter_refer, "verify/alipay_apply", "4");
        // The stubbed info carries no alipay_username, so the apply request sends it as an empty
        // string.
        assertEquals("", server.last("verify/alipay_apply").get("alipay_username"));

        AuthenticatingActivity review = Robolectric.buildActivity(AuthenticatingActivity.class, with("authenticating_id", "4")).setup().get();
        assertEquals("认证资料已提交，正在审核中", text(review, R.id.authenticating_msg));
        // A review screen opened with id "4" stores tb = 1 in the preferences file named after the
        // package. The repay test in LoanTest expects 0 for id "5".
        assertEquals(1, review.getSharedPreferences(review.getPackageName(), Context.MODE_PRIVATE).getInt("tb", 0));
    }

    /**
     * Clicking a photo view must launch an image picker. The test then registers the bytes under a
     * content URI derived from the view id and feeds that URI back as an OK result, so the screen
     * reads the image through the content resolver.
     */
    void pick(ManualCertificationActivity activity, int photo, byte[] image) {
        click(activity.findViewById(photo));
        Intent pick = next(activity);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        Uri uri = Uri.parse("content://images/" + photo);
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(image));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void manualCertificationChecksEachFieldThenApplies() {
        ManualCertificationActivity activity = Robolectric.buildActivity(ManualCertificationActivity.class,
                with("authenticating_id", "认证")).setup().get();
        serviceRows(activity, R.id.sm_t, R.id.manual_dh, R.id.zaixian_kefu);
        View submit = activity.findViewById(R.id.manual_sq);
        // The order must match the screen's validation order. Each submit click toasts only the
        // first missing field, the test fills that field, and the next click must report the next
        // one.
        Object[][] steps = {
                {"请输入真实姓名", R.id.manual_name}, {"请输入身份证号码", R.id.manual_hm},
                {"请输入银行卡号", R.id.smrz_card_yhk}, {"请输入预留手机号", R.id.smrz_card_eid},
                {"请上传身份证正面照", R.id.manual_zm}, {"请上传身份证反面照", R.id.manual_fm},
                {"请上传手持身份证照", R.id.manual_sc}};
        for (Object[] step : steps) {
            click(submit);
            assertEquals(step[0], ShadowToast.getTextOfLatestToast());
            int id = (Integer) step[1];
            // Text fields get the value "v" + id, so each field's value is unique and can be
            // checked in the request. Other views are treated as photo pickers.
            if (activity.findViewById(id) instanceof TextView) {
                type(activity, id, "v" + id);
            } else {
                // The last byte is the view id cast to byte, i.e. its low 8 bits, which ties each
                // image to its field.
                pick(activity, id, new byte[]{1, 2, (byte) id});
            }
        }
        // Once all seven fields are filled, the submit click reaches verify/manual_apply and
        // review opens with id "1".
        appliesThenReviews(activity, R.id.manual_sq, "verify/manual_apply", "1");
        assertEquals("v" + R.id.manual_name, server.last("verify/manual_apply").get("name"));
        // The hand-held photo is uploaded as unwrapped Base64 of exactly the bytes supplied by
        // pick for manual_sc.
        assertEquals(Base64.encodeToString(new byte[]{1, 2, (byte) R.id.manual_sc}, Base64.NO_WRAP),
                server.last("verify/manual_apply").get("id_hand"));
    }

    @Test
    public void operatorStatusRetryAndServiceRows() {
        // Adds the mobile and contacts fields that the operator screen shows beyond the common
        // status fields.
        String more = ",\"mobile\":\"13800000000\",\"contacts\":\"120\"";
        statuses(OperatorActivity.class, "verify/operator_info", more, R.id.operator_yys, R.id.operator_fail, R.id.operator_c);
        OperatorActivity activity = Robolectric.buildActivity(OperatorActivity.class, with("authenticating_id", "认证")).setup().get();
        // The contacts view is filled from the same reply, so waiting on it ensures the other
        // fields are already set.
        TestServer.await(() -> text(activity, R.id.operator_txl).length() > 0);
        assertEquals("13800000000", text(activity, R.id.operator_sj));
        // operator_tj shows the addtime value from info.
        assertEquals("2026-12-01", text(activity, R.id.operator_tj));
        serviceRows(activity, R.id.yys_t, R.id.operator_dh, R.id.zaixian_kefu);
        appliesThenReviews(activity, R.id.operator_cx, "verify/operator_apply", "2");
    }

    @Test
    public void taobaoStatusRetryAndServiceRows() {
        // The Taobao screen reuses the operator_c view id for its retry block.
        statuses(TaoBaoActivity.class, "verify/taobao_info", ",\"taobao_username\":\"tb_user\"", R.id.taobao_yys, R.id.taobao_fail, R.id.operator_c);
        TaoBaoActivity activity = Robolectric.buildActivity(TaoBaoActivity.class, with("authenticating_id", "认证")).setup().get();
        TestServer.await(() -> text(activity, R.id.taobao_sj).length() > 0);
        assertEquals("tb_user", text(activity, R.id.taobao_sj));
        // taobao_sh shows the endtime value from info, not the addtime.
        assertEquals("2026-12-02", text(activity, R.id.taobao_sh));
        serviceRows(activity, R.id.tb_t, R.id.taobao_dh, R.id.taobao_kefu);
        // Taobao applies with review id "3", alongside "1" for manual, "2" for operator and "4"
        // for Alipay.
        appliesThenReviews(activity, R.id.taobao_cx, "verify/taobao_apply", "3");
    }
}
