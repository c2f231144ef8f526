/*
 * Robolectric tests of three parts of the app: the launcher's switch from the home tab to the
 * account tab, the refund screen's generated view binding, and HttpView's replies from the
 * TestServer rule. Each test builds its own activity or request. Canned replies (ok, error) and
 * recorded requests (last) live on the server rule for one test only. Where a result arrives
 * later, the test holds on TestServer.await before asserting.
 */
package com.altebex.piaopiao.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.altebex.piaopiao.R;
import com.altebex.piaopiao.TestServer;
import com.altebex.piaopiao.utils.HttpView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * JUnit makes a new test instance for each test method, so every test gets a fresh server and
     * no replies carry over from another test.
     */
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void launcherOpensOnHomeAndSwitchesToAccount() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home tab starts out visible: the quota view is shown and the account entry is not.
        assertTrue(activity.findViewById(R.id.undrawn).isShown());
        assertTrue(!activity.findViewById(R.id.nav_my_rz).isShown());
        activity.findViewById(R.id.tab_account).performClick();
        // Runs the work posted to the main looper, so the tab click has taken effect before the
        // wait starts.
        shadowOf(Looper.getMainLooper()).idle();
        TestServer.await(() -> activity.findViewById(R.id.nav_my_rz).isShown());
        assertTrue(!activity.findViewById(R.id.undrawn).isShown());
    }

    @Test
    public void bindingBindsAndUnbindsOnce() {
        RefundActivity activity = Robolectric.buildActivity(RefundActivity.class).setup().get();
        View source = activity.getWindow().getDecorView();
        // A second binding over the activity's decor view, so the test can check its own unbind()
        // directly.
        RefundActivity_ViewBinding<RefundActivity> binding = new RefundActivity_ViewBinding<>(activity, source);
        View lateFee = activity.findViewById(R.id.refund_zhinajin);
        lateFee.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking the late-fee row starts an activity with web_id "1". getNextStartedActivity
        // also removes that intent from the queue.
        assertEquals("1", shadowOf(activity).getNextStartedActivity().getStringExtra("web_id"));
        assertSame(lateFee, activity.refundZhinajin);
        // After unbind, both bound fields are null and the row no longer has a click listener.
        binding.unbind();
        assertNull(activity.refundZhinajin);
        assertNull(activity.refundZnj);
        assertTrue(!lateFee.hasOnClickListeners());
        // A second unbind must throw IllegalStateException; fail() catches the case where it
        // returns normally.
        try {
            binding.unbind();
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void httpViewAnswersByCode() {
        List<Message> got = new ArrayList<>();
        // The callback copies each message with Message.obtain because the looper recycles the
        // original after dispatch, which would clear what and obj before the asserts read them.
        Handler handler = new Handler(Looper.getMainLooper(), msg -> got.add(Message.obtain(msg)));
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("mobile", "13800000000"));
        // One params list exercises both paths: home/index answers with a JSON body, and
        // user/get_info answers with an error message.
        server.ok("home/index", "{\"tel\":\"1\"}").error("user/get_info", "请先登录");
        // The last argument, 7, is the what code a successful reply carries. The path keeps its
        // trailing '?'.
        new HttpView(RuntimeEnvironment.getApplication(), handler, "home/index?", params, 7).getHttp();
        TestServer.await(() -> got.size() == 1);
        assertEquals(7, got.get(0).what);
        assertEquals("{\"tel\":\"1\"}", got.get(0).obj);
        assertEquals("13800000000", server.last("home/index").get("mobile"));
        new HttpView(RuntimeEnvironment.getApplication(), handler, "user/get_info?", params, 7).getHttp();
        TestServer.await(() -> got.size() == 2);
        // An error reply comes back with what 888 and the server's message as obj, not with the
        // caller's code 7.
        assertEquals(888, got.get(1).what);
        assertEquals("请先登录", got.get(1).obj);
        // With the server stopped, the same request reaches the handler with what 404.
        server.stop();
        new HttpView(RuntimeEnvironment.getApplication(), handler, "home/index?", params, 7).getHttp();
        TestServer.await(() -> got.size() == 3);
        assertEquals(404, got.get(2).what);
    }
}
