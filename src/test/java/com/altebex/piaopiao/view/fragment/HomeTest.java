/*
 * Robolectric tests of the home fragment inside MainActivity. They cover how it stores home data,
 * the update flow (download, permission, install), the recommended-apps dialog, and which screen
 * each button opens for signed-out, unverified and verified users. index() and user() build the
 * JSON that the TestServer rule serves, and launch() starts the activity and waits for that data.
 * next() and installed() take started intents off the activity's queue for checking. The server
 * reply must be set before setup(), because setup starts the first home request.
 */
package com.altebex.piaopiao.view.fragment;

import static com.altebex.piaopiao.view.activity.AccountTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import com.altebex.piaopiao.R;
import com.altebex.piaopiao.TestServer;
import com.altebex.piaopiao.utils.LocalStorage;
import com.altebex.piaopiao.view.TuijianDialog;
import com.altebex.piaopiao.view.activity.ApproveActivity;
import com.altebex.piaopiao.view.activity.BorrowMoneyActivity;
import com.altebex.piaopiao.view.activity.BorrowOrderActivity;
import com.altebex.piaopiao.view.activity.EnterActivity;
import com.altebex.piaopiao.view.activity.MainActivity;
import com.altebex.piaopiao.view.activity.WebViewActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The content URI the install intent must carry: the file-provider path of the downloaded
     * version-2 package.
     */
    static final String APK = "content://com.altebex.piaopiao.fileprovider/download/com.altebex.piaopiao2.apk";
    @Rule
    public TestServer server = new TestServer();

    @Before
    public void start() {
        // One external storage for every test: FileProvider keeps its first root.
        File external = new File("target/external").getAbsoluteFile();
        // target/external stays on disk between tests, so files left over from an earlier download
        // are removed first. Otherwise an existing package would change the update path being
        // tested.
        new File(external, "Download/com.altebex.piaopiao1.0.apk").delete();
        new File(external, "Download/com.altebex.piaopiao2.apk").delete();
        ShadowEnvironment.setExternalStorageDirectory(external.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(external.toPath());
    }

    /**
     * Builds the home/index reply. In these tests, version 1 brings up no update dialog and
     * version 2 does. moreApps is inserted as raw JSON, so callers pass "[]" or an array literal.
     */
    static String index(int version, String moreApps) {
        return "{\"version\":" + version + ",\"download_url\":\"http://127.0.0.1:8080/download/app.apk\","
                + "\"update_msg\":\"新版本\",\"tel\":\"4001234567\",\"urls\":{\"fee\":\"http://h/fee\","
                + "\"contract\":\"http://h/contract\",\"secret\":\"http://h/secret\",\"privacy\":\"http://h/privacy\"},"
                + "\"more_apps\":" + moreApps + "}";
    }

    /**
     * Builds the user/get_info reply with every field as a string. Example: user("yes", "3000",
     * "yes") is verified, may borrow 3000, and has is_apply_borrow "yes".
     */
    static String user(String vStatus, String canBorrow, String isApplyBorrow) {
        return "{\"mobile\":\"13800000000\",\"name\":\"张三\",\"credit_limit\":\"5000\",\"can_borrow_amount\":\""
                + canBorrow + "\",\"v_status\":\"" + vStatus + "\",\"is_apply_borrow\":\"" + isApplyBorrow + "\"}";
    }

    /**
     * Assumes the first fragment is the home page. If it is not, the cast throws
     * ClassCastException.
     */
    static HomePageFragment home(Activity activity) {
        return (HomePageFragment) ((MainActivity) activity).getSupportFragmentManager().getFragments().get(0);
    }

    /**
     * Pops the next started intent and returns its class name. If the intent has no component,
     * such as a settings or view intent, it returns the action instead. It returns null when
     * nothing was started.
     */
    static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    /** The package the activity sent to the installer, the one activity that it started. */
    static String installed(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The install intent must be the only one queued, so nothing else was started after it.
        assertNull(next(activity));
        assertEquals("application/vnd.android.package-archive", intent.getType());
        return intent.getDataString();
    }

    /** The launcher, signed in when userInfo is given, once the home data (and user) has come. */
    MainActivity launch(String index, String userInfo) {
        server.ok("home/index", index);
        if (userInfo != null) {
            // A stored token makes the app request user info, which the second reply answers.
            LocalStorage.set("phone_token", "t1");
            server.ok("user/get_info", userInfo);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Signed out, the wait ends once tel_mobile is no longer the empty string. Signed in, it
        // ends once the fragment has read v_status.
        TestServer.await(() -> userInfo == null ? !"".equals(LocalStorage.get("tel_mobile")) : home(activity).v_status != null);
        return activity;
    }

    @Test
    public void homeDataStoresNumbersAndFillsQuota() {
        MainActivity activity = launch(index(1, "[]"), user("yes", "3000", "yes"));
        // The quota view shows credit_limit (5000), and the remaining view shows can_borrow_amount
        // (3000).
        assertEquals("5000", ((TextView) activity.findViewById(R.id.undrawn)).getText().toString());
        assertEquals("3000", ((TextView) activity.findViewById(R.id.remaining_undrawn)).getText().toString());
        assertEquals("4001234567", LocalStorage.get("tel_mobile"));
        assertEquals("http://h/fee", LocalStorage.get("fee_mobile"));
        assertEquals("http://h/contract", LocalStorage.get("contract_mobile"));
        assertEquals("http://h/secret", LocalStorage.get("secret_mobile"));
        assertEquals("http://h/privacy", LocalStorage.get("privacy_mobile"));
        assertEquals("yes", home(activity).is_apply_borrow);
        // Version 1 and an empty more_apps mean no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());

        // With the server stopped, calling onStart again re-requests the home data, and the
        // failure surfaces as a toast.
        server.stop();
        home(activity).onStart();
        TestServer.await(() -> "请求失败,网络异常".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void newerVersionDownloadsWithPermissionAndInstallsWhenDone() throws Exception {
        // Permission is granted before launch, so the update dialog's positive button downloads at
        // once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        // An older package under a different name does not stop the download; one request is still
        // enqueued.
        new File(downloads, "com.altebex.piaopiao1.0.apk").createNewFile();
        MainActivity activity = launch(index(2, "[]"), null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("新版本", shadowOf(dialog).getMessage().toString());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals("http://127.0.0.1:8080/download/app.apk", shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
        // The destination name ends in piaopiao2.apk, which matches version 2 in the reply and the
        // APK constant.
        assertTrue(shadowOf(shadowOf(dm).getRequest(0)).getDestination().getPath().endsWith("/com.altebex.piaopiao2.apk"));
        assertNull(next(activity));

        // A completed download is signalled by broadcast. Idling the main looper delivers it
        // before installed() reads the queue.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(APK, installed(activity));
    }

    @Test
    public void updateWithoutPermissionWaitsAndAFileAlreadyThereInstalls() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        server.ok("home/index", index(2, "[]"));
        MainActivity activity = controller.setup().get();
        TestServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Without the storage permission, the positive button neither downloads nor starts
        // anything.
        assertEquals(0, shadowOf(dm).getRequestCount());
        assertNull(next(activity));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        // The package named for version 2 is already present when the dialog comes back.
        new File(downloads, "com.altebex.piaopiao2.apk").createNewFile();
        // The first dialog is kept so the wait below can tell when a new one appears after the
        // restart.
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        // A full stop-and-restart cycle fetches the home data again and shows a new update dialog.
        controller.pause().stop().restart().start().resume();
        TestServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != first);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // With the file present, the click installs it and enqueues no download.
        assertEquals(0, shadowOf(dm).getRequestCount());
        assertEquals(APK, installed(activity));
    }

    @Test
    public void permissionResultInstallsOrOpensUnknownSourcesSettings() {
        MainActivity activity = launch(index(2, "[]"), null);
        String[] permissions = {Manifest.permission.REQUEST_INSTALL_PACKAGES};
        // Request code 10001 with REQUEST_INSTALL_PACKAGES. Granted leads to the install intent;
        // denied leads to the unknown-sources settings screen, which next() reports as an action.
        home(activity).onRequestPermissionsResult(10001, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(APK, installed(activity));
        home(activity).onRequestPermissionsResult(10001, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, next(activity));
    }

    @Test
    public void recommendedAppsShowOnceAndClose() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // One recommended app and version 1, so the dialog that appears is TuijianDialog and not
        // the update dialog.
        server.ok("home/index", index(1, "[{\"name\":\"应用A\",\"url\":\"http://127.0.0.1/a\"}]"));
        MainActivity activity = controller.setup().get();
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof TuijianDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView apps = dialog.findViewById(R.id.tuijian_list);
        // Tapping the first row opens that app's url with ACTION_VIEW.
        shadowOf(apps).performItemClick(0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://127.0.0.1/a", open.getDataString());
        click(dialog.findViewById(R.id.tuijian_close));
        assertFalse(dialog.isShowing());

        controller.pause().stop().restart().start().resume();
        // Waits for the second home request, made on restart, so a repeated dialog would already
        // be counted. The count of 1 shows the list is shown only once.
        server.awaitRequests(2);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void signedOutButtonsAskForSignIn() {
        MainActivity activity = launch(index(1, "[]"), null);
        // The query button works signed out and opens a page with web_id "1".
        click(activity.findViewById(R.id.chaxun));
        assertEquals("1", shadowOf(activity).getNextStartedActivity().getStringExtra("web_id"));
        // Each of the other three buttons sends a signed-out user to EnterActivity. next() pops
        // each intent, so every click is checked on its own.
        for (int button : new int[]{R.id.huankuan, R.id.approve_ok, R.id.borrow_money_ok}) {
            click(activity.findViewById(button));
            assertEquals(EnterActivity.class.getName(), next(activity));
        }
    }

    @Test
    public void unverifiedButtonsOpenCertification() {
        MainActivity activity = launch(index(1, "[]"), user("no", "0", "yes"));
        click(activity.findViewById(R.id.huankuan));
        assertEquals("您尚未完成认证，请先认证", ShadowToast.getTextOfLatestToast());
        assertEquals(ApproveActivity.class.getName(), next(activity));
        click(activity.findViewById(R.id.approve_ok));
        assertEquals(ApproveActivity.class.getName(), next(activity));
        // commit() writes synchronously, so the next click already sees tb set to 1, and the
        // borrow button then shows a different toast.
        activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).edit().putInt("tb", 1).commit();
        click(activity.findViewById(R.id.borrow_money_ok));
        assertEquals("借款申请中，请耐心等待", ShadowToast.getTextOfLatestToast());
        assertEquals(ApproveActivity.class.getName(), next(activity));
    }

    @Test
    public void verifiedBorrowAndRepayBranches() {
        // Each row is can_borrow_amount, is_apply_borrow, expected toast. A null toast means no
        // toast and BorrowMoneyActivity opens. Example: "0","yes" gives the used-up quota toast
        // and starts nothing.
        String[][] cases = {{"0", "yes", "您的额度已用完，请先还款。"}, {"3000", "no", "借款申请失败，如有疑问请联系客服！"}, {"3000", "yes", null}};
        for (String[] c : cases) {
            // Resets toasts so a toast from the previous row cannot satisfy the null case.
            ShadowToast.reset();
            MainActivity activity = launch(index(1, "[]"), user("yes", c[0], c[1]));
            click(activity.findViewById(R.id.borrow_money_ok));
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertEquals(c[2] == null ? BorrowMoneyActivity.class.getName() : null, next(activity));
        }
        MainActivity activity = launch(index(1, "[]"), user("yes", "3000", "yes"));
        // moreapps is set to "[1]" beforehand so the check below can show that the repay path
        // rewrote it to "[]".
        activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).edit().putString("moreapps", "[1]").commit();
        click(activity.findViewById(R.id.huankuan));
        assertEquals(BorrowOrderActivity.class.getName(), next(activity));
        assertEquals("[]", activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getString("moreapps", null));
    }
}
