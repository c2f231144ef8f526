/*
 * Drives the account screens under Robolectric against TestServer, answering with replies each
 * test sets at its start. Helpers click views and idle the main looper, take started intents and
 * probe timers. With them, each test types into forms, submits, waits on the server or the screen,
 * and checks toasts, started activities, stored tokens and the fields each request carried. The
 * tests cover the account tab signed out and signed in, the about and contact pages, registration
 * checks and flow, and sign-in, refusal and sign-out.
 */
package com.altebex.piaopiao.view.activity;

import com.altebex.piaopiao.R;
import com.altebex.piaopiao.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.altebex.piaopiao.utils.LocalStorage;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Rule
    public TestServer server = new TestServer();

    /** Clicks a view as a user would, and lets the click's debounce pass. */
    public static void click(View view) {
        // performClick runs the listener even on a disabled view, so the form tests can reach the
        // checks with empty fields. Idling afterwards runs the debounce reset that ButterKnife's
        // listener posted, which lets the next click through.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the screen's back view. */
    static void back(Activity activity) {
        ArrayList<View> found = new ArrayList<>();
        // Matches any view whose text contains the back label. get(0) fails with
        // IndexOutOfBoundsException when the screen has none.
        activity.getWindow().getDecorView().findViewsWithText(found, "返回", View.FIND_VIEWS_WITH_TEXT);
        click(found.get(0));
    }

    static Intent next(Activity activity) {
        // Each call removes the intent it returns from the queue and gives null when none is left,
        // so successive calls see successive starts.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Whether the timer was cancelled: a cancelled one refuses new tasks. */
    static boolean cancelled(Timer timer) {
        try {
            // On a live timer this only adds a no-op task a minute ahead; a cancelled timer throws
            // IllegalStateException instead.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 60000);
            return false;
        } catch (IllegalStateException e) {
            return true;
        }
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    MainActivity accountTab() {
        // setup() takes the activity through create, start, resume and visible, so its views are
        // attached and isShown gives real answers.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(activity.findViewById(R.id.tab_account));
        return activity;
    }

    @Test
    public void signedOutMenuRowsOpenTheirScreens() {
        MainActivity activity = accountTab();
        assertTrue(activity.findViewById(R.id.nav_my_rz).isShown());
        assertFalse(activity.findViewById(R.id.nav_my_tel).isShown());
        // rows and screens pair by index; while signed out, both nav_my_rz and my_approve are
        // expected to open EnterActivity.
        int[] rows = {R.id.nav_my_rz, R.id.my_approve, R.id.my_feilvchaxun, R.id.my_guanyu, R.id.my_lianxi, R.id.my_sezhi};
        Class<?>[] screens = {EnterActivity.class, EnterActivity.class, WebViewActivity.class, AboutUsActivity.class,
                ContactUsActivity.class, InstallActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(activity.findViewById(rows[i]));
            assertEquals(screens[i].getName(), next(activity).getComponent().getClassName());
        }
    }

    @Test
    public void signedInHeaderAndCertifyRow() {
        // Set before the activity is built, so the first user/get_info request already carries the
        // token, as the check on its token field confirms.
        LocalStorage.set("phone_token", "t1");
        server.ok("user/get_info", "{\"mobile\":\"13800000000\",\"name\":\"张三\",\"credit_limit\":\"0\","
                + "\"can_borrow_amount\":\"0\",\"v_status\":\"no\",\"is_apply_borrow\":\"yes\"}");
        MainActivity activity = accountTab();
        // Waits until the reply has filled the header; TestServer.await idles the main looper
        // between checks.
        TestServer.await(() -> ((TextView) activity.findViewById(R.id.nav_my_tel)).getText().toString().equals("13800000000"));
        assertEquals("张三", ((TextView) activity.findViewById(R.id.nav_my_dr)).getText().toString());
        assertFalse(activity.findViewById(R.id.nav_my_rz).isShown());
        assertEquals("t1", server.last("user/get_info").get("token"));

        // With v_status no, the row is expected to toast and open ApproveActivity. The next step
        // changes only the stored tb flag, and the expected toast changes with it.
        click(activity.findViewById(R.id.my_approve));
        assertEquals("您尚未完成认证，请先认证", ShadowToast.getTextOfLatestToast());
        assertEquals(ApproveActivity.class.getName(), next(activity).getComponent().getClassName());
        // commit writes synchronously, so the flag is in place before the next click.
        activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).edit().putInt("tb", 1).commit();
        click(activity.findViewById(R.id.my_approve));
        assertEquals("借款申请中，请耐心等待", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutPageGoesBack() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        back(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void contactUsDialsTheServiceNumber() {
        LocalStorage.set("tel_mobile", "4001234567");
        ContactUsActivity activity = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        TextView tel = activity.findViewById(R.id.contact_tel);
        assertEquals("4001234567", tel.getText().toString());
        // The click goes to the text view's parent, the row that holds the listener. The expected
        // intent is ACTION_DIAL with a tel: URI built from the stored number.
        click((View) tel.getParent());
        Intent dial = next(activity);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
    }

    @Test
    public void registerChecksTheFormInOrder() {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        Button ok = activity.findViewById(R.id.edit_register_ok);
        Button sms = activity.findViewById(R.id.edit_register_validcode);
        // Each row holds the mobile, code, password, confirmation and expected toast. Each row
        // passes every earlier check and breaks the next one, so the toasts prove the order of the
        // checks. 12345678901 has eleven digits yet fails, so the format check is more than a
        // length test.
        String[][] cases = {
                {"", "1", "p", "p", "请输入手机号码"},
                {"12345678901", "1", "p", "p", "手机号码格式不正确"},
                {"13800000000", "", "p", "p", "请输入验证码"},
                {"13800000000", "1", "", "p", "请输入密码"},
                {"13800000000", "1", "p", "", "请输入确定密码"},
                {"13800000000", "1", "p", "q", "密码输入不正确"},
        };
        for (String[] c : cases) {
            type(activity, R.id.edit_register_mobile, c[0]);
            type(activity, R.id.edit_register_valid, c[1]);
            type(activity, R.id.edit_register_password, c[2]);
            type(activity, R.id.edit_ok_password, c[3]);
            click(ok);
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }
        type(activity, R.id.edit_register_mobile, "");
        click(sms);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        // Ten digits: the code button applies the same format check as submit.
        type(activity, R.id.edit_register_mobile, "1380000000");
        click(sms);
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        // None of the rejected forms or code requests may reach the server.
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void submitIsEnabledOnlyWithAllFourFields() {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        Button ok = activity.findViewById(R.id.edit_register_ok);
        assertFalse(ok.isEnabled());
        int[] fields = {R.id.edit_register_mobile, R.id.edit_register_valid, R.id.edit_register_password, R.id.edit_ok_password};
        for (int field : fields) {
            // Checked before each field is typed, so with zero to three fields filled the button
            // stays disabled.
            assertFalse(ok.isEnabled());
            type(activity, field, "1");
        }
        assertTrue(ok.isEnabled());
        // Clearing any one of the four fields disables it again.
        type(activity, R.id.edit_register_valid, "");
        assertFalse(ok.isEnabled());
    }

    @Test
    public void registrationSendsCodeCountsDownStoresTokenAndCloses() {
        // ok returns the server itself, so replies for several paths can be chained.
        server.ok("home/reg_send_sms", "{}").ok("home/register", "{\"token\":\"abc\"}");
        ActivityController<EnterActivity> enter = Robolectric.buildActivity(EnterActivity.class).setup();
        click(enter.get().findViewById(R.id.login_register));
        Intent register = next(enter.get());
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        // The sign-in screen is paused and stopped as if covered by the register screen, so
        // restarting it later shows what it does on return.
        enter.pause().stop();
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class, register).setup();
        RegisterActivity activity = controller.get();
        Button sms = activity.findViewById(R.id.edit_register_validcode);
        type(activity, R.id.edit_register_mobile, "13800000000");
        click(sms);
        // The countdown text appears before the request completes. awaitRequests then makes sure
        // the request and its reply have run before the mobile field is checked.
        TestServer.await(() -> sms.getText().toString().equals("59秒"));
        assertFalse(sms.isClickable());
        server.awaitRequests(1);
        assertEquals("13800000000", server.last("home/reg_send_sms").get("mobile"));
        // dispatchMessage runs the handler synchronously with code 3 and obj 0, after which the
        // button is expected back to its idle text and clickable.
        Message end = Message.obtain(RegisterActivity.mHandler, 3, 0);
        RegisterActivity.mHandler.dispatchMessage(end);
        assertEquals("发送验证码", sms.getText().toString());
        assertTrue(sms.isClickable());
        // Kept so the test can see that a second send cancels the running timer instead of leaving
        // it alongside a new one.
        Timer first = activity.timer;
        click(sms);
        assertTrue(cancelled(first));

        click(activity.findViewById(R.id.edit_read));
        assertEquals("4", next(activity).getStringExtra("web_id"));

        type(activity, R.id.edit_register_valid, "123456");
        type(activity, R.id.edit_register_password, "pw");
        type(activity, R.id.edit_ok_password, "pw");
        click(activity.findViewById(R.id.edit_register_ok));
        // Submission is expected to close the screen once home/register answers, with the reply's
        // token stored.
        TestServer.await(activity::isFinishing);
        assertEquals("abc", LocalStorage.get("phone_token"));
        assertEquals("123456", server.last("home/register").get("smscode"));
        // Resumed after registration, the sign-in screen is expected to finish as well.
        enter.restart().resume();
        assertTrue(enter.get().isFinishing());
        // Destroying the activity must cancel the timer that the last send started.
        controller.pause().stop().destroy();
        assertTrue(cancelled(activity.timer));
    }

    @Test
    public void signInChecksStoresTokenAndSignOutClearsIt() {
        server.ok("home/login", "{\"token\":\"tok\"}");
        EnterActivity activity = Robolectric.buildActivity(EnterActivity.class).setup().get();
        // Each row fails one check, and the last row leaves a valid mobile in the field, which the
        // successful sign-in below reuses.
        String[][] cases = {{"", "p", "请输入手机号码"}, {"138", "p", "手机号码格式不正确"}, {"13800000000", "", "请输入密码"}};
        for (String[] c : cases) {
            type(activity, R.id.login_mobile, c[0]);
            type(activity, R.id.login_password, c[1]);
            click(activity.findViewById(R.id.login_ok));
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        type(activity, R.id.login_password, "pw");
        click(activity.findViewById(R.id.login_ok));
        TestServer.await(activity::isFinishing);
        assertEquals("tok", LocalStorage.get("phone_token"));
        assertEquals("pw", server.last("home/login").get("password"));

        // Sign-out from the settings screen is expected to reset the stored token to an empty
        // string and close that screen.
        InstallActivity install = Robolectric.buildActivity(InstallActivity.class).setup().get();
        click(install.findViewById(R.id.install_logout));
        assertEquals("", LocalStorage.get("phone_token"));
        assertTrue(install.isFinishing());
    }

    @Test
    public void signInRefusedShowsTheServersMessage() {
        // code 1 with this msg: the toast must show the server's own text, and the sign-in screen
        // must stay open.
        server.error("home/login", "密码错误");
        EnterActivity activity = Robolectric.buildActivity(EnterActivity.class).setup().get();
        type(activity, R.id.login_mobile, "13800000000");
        type(activity, R.id.login_password, "bad");
        click(activity.findViewById(R.id.login_ok));
        TestServer.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }
}
