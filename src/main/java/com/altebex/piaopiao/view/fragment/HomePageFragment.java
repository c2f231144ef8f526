/*
 * Hosts the home page: it loads home and user data from the server, fills the credit labels,
 * routes the four entry clicks and offers an app update. Data moves through mHandler as numbered
 * messages: onStart and the borrow click send 5, which requests "home/index" with reply code 2.
 * Case 2 stores the update info and links, sends 4 when a phone token exists, and then shows
 * either the update dialog or the recommended-apps dialog. Case 4 requests "user/get_info" with
 * reply code 3, which fills v_status, is_apply_borrow and can_borrow_amount for the click checks.
 * The update path runs showUpdateDialog, downloadApk, then startDownload or install.
 */
package com.altebex.piaopiao.view.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altebex.piaopiao.R;
import com.altebex.piaopiao.utils.HttpView;
import com.altebex.piaopiao.utils.LocalStorage;
import com.altebex.piaopiao.utils.ToastUtils;
import com.altebex.piaopiao.view.TuijianDialog;
import com.altebex.piaopiao.view.activity.ApproveActivity;
import com.altebex.piaopiao.view.activity.BorrowMoneyActivity;
import com.altebex.piaopiao.view.activity.BorrowOrderActivity;
import com.altebex.piaopiao.view.activity.EnterActivity;
import com.altebex.piaopiao.view.activity.WebViewActivity;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

public class HomePageFragment extends Fragment {
    @BindView(R.id.chaxun)
    LinearLayout chaxun;
    @BindView(R.id.huankuan)
    LinearLayout huankuan;
    @BindView(R.id.approve_ok)
    LinearLayout approveOk;
    @BindView(R.id.undrawn)
    TextView undrawn;
    @BindView(R.id.remaining_undrawn)
    TextView remainingUndrawn;
    @BindView(R.id.borrow_money_ok)
    LinearLayout borrow_money_ok;
    /**
     * Latest version number from the home reply; it is compared with the installed version and
     * names the downloaded APK file.
     */
    int version;
    String versionCode,moreapps;
    String v_status;
    /**
     * Both are set only by message 3, so they stay null until the user-info reply has arrived.
     */
    String is_apply_borrow,can_borrow_amount;
    /**
     * Built once per view in onCreateView and reused each time message 2 shows the
     * recommended-apps dialog.
     */
    public TuijianDialog.Builder builder;
    private TuijianDialog tuijianDialog;

    /**
     * 安装apk的请求码
     */
    private static final int INSTALL_APK_REQUESTCODE = 10001;
    /**
     * 获取安装app未知来源的请求码
     */
    private static final int GET_UNKNOWN_APP_SOURCES = 10002;
    /**
     * Taken from the home reply in message 2 and read later by the update dialog and the download.
     */
    String download_url,update_msg;
    private DownloadManager dm;
    /**
     * Download id returned by DownloadManager.enqueue; the completion receiver does not compare
     * against it.
     */
    private long enqueue;

    /**
     * Created anew on each downloadApk call and registered on the activity; it installs on any
     * download-complete broadcast.
     */
    private BroadcastReceiver receiver;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_homepage,container,false);
        ButterKnife.bind(this,view);
        // The activity is passed for both constructor arguments; the builder must exist before
        // message 2 arrives, because that handler calls it without a null check.
        builder = new TuijianDialog.Builder(getActivity(),getActivity());

        return view;
    }

    /**
     * Set to true after the recommended-apps dialog first shows, so later refreshes do not show it
     * again; nothing in this class resets it.
     */
    public boolean isShowing=false;

    @Override
    public void onStart() {
        // Reloads the home data every time the fragment becomes visible, before the superclass
        // start runs.
        mHandler.sendEmptyMessage(5);
        super.onStart();
    }

    /**
     * Every branch except "chaxun" first needs a non-empty "phone_token" in LocalStorage and
     * otherwise opens EnterActivity to sign in.
     */
    @OnClick({R.id.chaxun, R.id.huankuan, R.id.approve_ok, R.id.borrow_money_ok})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.chaxun:
                Intent intent=new Intent(getActivity(),WebViewActivity.class);
                intent.putExtra("web_id","1");
                startActivity(intent);

                break;
            case R.id.huankuan:
                String phoneToken = (String) LocalStorage.get("phone_token");
                if (phoneToken!=null&&!"".equals(phoneToken)){
                    // With a token but no v_status yet (message 3 not answered), the click does
                    // nothing.
                    if (v_status!=null&&!"".equals(v_status)){
                        if (v_status.equals("yes")) {

                            // Resets the stored "moreapps" list to an empty JSON array before
                            // opening the order list.
                            SharedPreferences sp1 = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor1 = sp1.edit();
                            editor1.putString("moreapps", "[]");// 存入json串
                            editor1.commit();
                            startActivity(new Intent(getActivity(), BorrowOrderActivity.class));

                        }else {

                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
                            // "tb" in the package-named preferences picks the message: 1 says an
                            // application is pending, and any other value or a missing key
                            // (default 0) says verification is unfinished. Both cases then open
                            // ApproveActivity.
                            int tb = sharedPreferences.getInt("tb",0);
                            if (tb == 1) {
                                Toast.makeText(getActivity(), "借款申请中，请耐心等待", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), "您尚未完成认证，请先认证", Toast.LENGTH_SHORT).show();
                            }

                            Intent intent1 = new Intent(getActivity(), ApproveActivity.class);
                            intent1.putExtra("v_status","showtoast");
                            startActivity(intent1);

                        }
                    }

                }else {
                    startActivity(new Intent(getActivity(), EnterActivity.class));
                }
                break;
            case R.id.approve_ok:
                String phone_Token = (String) LocalStorage.get("phone_token");
                if (phone_Token != null&&!"".equals(phone_Token)) {
                    Intent intent1 = new Intent(getActivity(), ApproveActivity.class);
                    intent1.putExtra("v_status","showtoast");
                    startActivity(intent1);
                } else {
                    startActivity(new Intent(getActivity(), EnterActivity.class));
                }
                break;

            case R.id.borrow_money_ok:
                // The refresh only queues a message, so the checks below still use the values
                // loaded by the previous reply.
                mHandler.sendEmptyMessage(5);// 刷新首页数据
                String phoneToken1 = (String) LocalStorage.get("phone_token");
                if (phoneToken1!=null&& !"".equals(phoneToken1)){
                    if (v_status!=null&&!"".equals(v_status)){
                        if (v_status.equals("yes")) {
                            // A remaining amount of exactly "0" blocks borrowing; otherwise
                            // is_apply_borrow "no" blocks it, and any other value opens
                            // BorrowMoneyActivity.
                            if (can_borrow_amount.equals("0")){
                                Toast.makeText(getActivity(), "您的额度已用完，请先还款。",Toast.LENGTH_LONG).show();
                            }else {
                                if (is_apply_borrow.equals("no")) {
                                    Toast.makeText(getActivity(), "借款申请失败，如有疑问请联系客服！",Toast.LENGTH_LONG).show();
                                } else {
                                    startActivity(new Intent(getActivity(), BorrowMoneyActivity.class));
                                }
                            }
                        } else {
                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
                            int tb = sharedPreferences.getInt("tb",0);
                            if (tb == 1) {
                                Toast.makeText(getActivity(), "借款申请中，请耐心等待", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), "您尚未完成认证，请先认证", Toast.LENGTH_SHORT).show();
                            }

                            Intent intent1 = new Intent(getActivity(), ApproveActivity.class);
                            intent1.putExtra("v_status","showtoast");
                            startActivity(intent1);

                        }
                    }
                } else {
                    startActivity(new Intent(getActivity(), EnterActivity.class));

                }
                break;
        }
    }


    /**
     * Message router on the fragment's thread: 5 and 4 start requests that are answered as 2 and
     * 3, and 404 reports a network failure.
     */
    public Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case 2:
                    // 首页数据返回
                    try {
                        // msg.obj is turned into text and parsed as JSON; a missing key or
                        // malformed text jumps to the catch, so the fields after that point keep
                        // their old values.
                        JSONObject jsonObject = new JSONObject(String.valueOf(msg.obj));
                        version = jsonObject.getInt("version");
                        download_url = jsonObject.getString("download_url");
                        update_msg = jsonObject.getString("update_msg");

                        // 保存客服电话
                        LocalStorage.set("tel_mobile", jsonObject.getString("tel"));
                        // 获取包含文件地址的json对象
                        JSONObject path = jsonObject.getJSONObject("urls");
                        // 保存四个地址
                        LocalStorage.set("fee_mobile", path.getString("fee"));
                        LocalStorage.set("contract_mobile", path.getString("contract"));
                        LocalStorage.set("secret_mobile", path.getString("secret"));
                        LocalStorage.set("privacy_mobile", path.getString("privacy"));


                        // The installed version is read as a string and parsed to an int; for
                        // example server version 12 against stored "11" shows the update dialog.
                        versionCode = (String) LocalStorage.get("versionCode_packInfo");
                        int av = Integer.parseInt(versionCode);
                        String phoneToken= (String) LocalStorage.get("phone_token");//获取用户token

                        // The user-info request is chained only for users who have signed in, so
                        // the borrow state stays unset for guests.
                        if (phoneToken!=null&&!phoneToken.equals("")){
                            mHandler.sendEmptyMessage(4);
                        }

                        // When an update is offered, the recommended-apps dialog is skipped for
                        // this reply.
                        if (version>av){
                            showUpdateDialog();
                        }else {
                            moreapps = jsonObject.getString("more_apps");//推荐的APP

                            // "more_apps" is treated as a JSON array string; an empty string or
                            // "[]" means there is nothing to recommend.
                            if (!moreapps.isEmpty()&&!moreapps.equals("[]")){

                                builder.setNegativeListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                                builder.setContent(moreapps);

                                tuijianDialog = builder.create();

                                // Shown only once: the flag blocks later replies even after the
                                // user dismisses the dialog.
                                if (!tuijianDialog.isShowing()&&!isShowing){
                                    tuijianDialog.show();
                                    isShowing=true;


                                }

                            }
                            break;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case 3:
                    // 更新最新的用户借款状态
                    try {
                        // Stores the user's mobile and name, then updates the two amount labels
                        // only when can_borrow_amount is non-empty.
                        JSONObject json = new JSONObject(String.valueOf(msg.obj));
                        LocalStorage.set("secret_mobile_idd", json.getString("mobile"));
                        LocalStorage.set("secret_name_na", json.getString("name"));

                        String credit_limit = json.getString("credit_limit");//授信额度
                        can_borrow_amount = json.getString("can_borrow_amount");//可借额度

                        if (can_borrow_amount!=null&&!"".equals(can_borrow_amount)){

                            remainingUndrawn.setText(can_borrow_amount);
                            undrawn.setText(credit_limit);
                        }

                        v_status = json.getString("v_status");


                        is_apply_borrow = json.getString("is_apply_borrow");


                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    break;
                case 4:
                    // 转发下一条消息查看用户是否认证
                    ArrayList<NameValuePair> bodys = new ArrayList<>();
                    // Empty parameter list; the reply code 3 routes the answer to the user-state
                    // case above.
                    new HttpView(getActivity(), mHandler, "user/get_info?", bodys, 3).getHttp();
                    break;
                case 5:
                    // 接收更新首页消息
                    ArrayList<NameValuePair> homeindex = new ArrayList<>();
                    // Reply code 2 routes the answer to the home-data case.
                    new HttpView(getActivity(), mHandler, "home/index?", homeindex, 2).getHttp();
                    break;
                case 404://网络异常
                    ToastUtils.showShort(getActivity(), "请求失败,网络异常");
                    break;
            }
            // Returning false also lets the Handler run its own handleMessage after this callback.
            return false;
        }
    });

    /**
     * Non-cancelable dialog with only an update button, so the user cannot dismiss it by tapping
     * outside or pressing back.
     */
    private void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setTitle("更新提示");
        builder.setMessage(update_msg);
        builder.setPositiveButton("立刻更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Reads the mShowing field declared in the dialog's superclass. Any exception
                    // here is swallowed, so the button is then not hidden and no download starts.
                    Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                    field.setAccessible(true);
                    // 将mShowing变量设为false，表示对话框已关闭
                    field.set(dialog, false);
                    // Hiding the positive button after the call keeps the user from starting a
                    // second download from the same dialog.
                    dialog.dismiss();
                    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.GONE);
                    downloadApk();
                } catch (Exception e) {

                }
            }

        });
        builder.show();
    }

    /**
     * Registers the completion receiver first, then asks for storage write permission; a denial
     * does nothing. Always returns 1.
     */
    private int downloadApk( ) {

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                install(context);
            }
        };
        // Registered on the activity rather than the fragment, so it outlives this view unless it
        // is unregistered.
        getActivity().registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));



        RxPermissions.getInstance(getActivity())
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            // The file name must match the ones in install and startDownload;
                            // version 12 gives "com.altebex.piaopiao12.apk" in the public
                            // Downloads folder.
                            File name = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "com.altebex.piaopiao" + version + ".apk");

                            // An APK already downloaded for this version is installed directly
                            // instead of being fetched again.
                            if (!name.exists()) {
                                startDownload(download_url);
                            } else {
                                //安装应用
                                install(getContext());
                            }
                        }
                    }
                });

        return 1;
    }

    //调用系统自带的安装方法安装apk
    public void install(Context context) {
        // Opens the APK for the current version with the system package installer, with no check
        // that the file exists.
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "com.altebex.piaopiao" + version + ".apk");

        // From Android 7.0 on, file URIs cannot be shared with other apps, so a FileProvider
        // content URI is used; the authority string must match the app's provider declaration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //7.0以上跳转到系统安装页面
            Uri uri = FileProvider.getUriForFile(getActivity(), "com.altebex.piaopiao.fileprovider", apk);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // New-task flag is needed because the call may come from the download receiver rather
            // than a visible screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.setDataAndType(uri, "application/vnd.android.package-archive");

            startActivity(intent);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only INSTALL_APK_REQUESTCODE is handled: a grant installs the APK, and a denial opens
        // the unknown-sources settings screen, whose result code is GET_UNKNOWN_APP_SOURCES.
        switch (requestCode) {
            case INSTALL_APK_REQUESTCODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //安装应用
                    install(getContext());
                } else {
                    //跳转到设置界面
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                    startActivityForResult(intent, GET_UNKNOWN_APP_SOURCES);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Queues the APK download with the system DownloadManager; completion is picked up by the
     * receiver that downloadApk registered.
     */
    private void startDownload(String url) {

        //获取系统的服务
        dm = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        //建立一个下载的请求
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // Sets the APK MIME type on the download so the installer intent's type matches the stored
        // file.
        request.setMimeType("application/vnd.android.package-archive");
        //第二个参数，就算该文件已经存在，他还是会在文件名后加上序列号；
        //Environment.DIRECTORY_DOWNLOADS 会存入sdcard/DIRECTORY_DOWNLOADS,没有这段话会存入到内部存储
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "com.altebex.piaopiao" + version + ".apk");


        // 下载过程中和下载完成后都在通知栏显示；
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Title shown in the system download notification while the download runs and after it
        // ends.
        request.setTitle("下载新版本");
        //添加请求，并得到唯一的ID，到时候可以通过ID对他再进行各种操作；
        enqueue = dm.enqueue(request);
    }


}
