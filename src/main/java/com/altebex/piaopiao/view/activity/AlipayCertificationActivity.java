/*
 * Shows the result of the user's Alipay verification and offers a retry screen, a phone call and
 * online help. onCreate binds the views, fills in the id from the intent and the phone number from
 * LocalStorage, then posts code 1 to its handler. Code 1 requests verify/alipay_info, and the
 * reply handled under code 2 fills the list and colours the status label. Codes 9 and 10 fetch
 * parameters and start a MoxieSDK session, and that session's success callback opens
 * AuthenticatingActivity. Code 888 shows its message text as a toast and code 404 shows a
 * network-failure toast.
 */
package com.altebex.piaopiao.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.moxie.client.manager.MoxieCallBack;
import com.moxie.client.manager.MoxieCallBackData;
import com.moxie.client.manager.MoxieContext;
import com.moxie.client.manager.MoxieSDK;
import com.moxie.client.model.MxParam;
import com.altebex.piaopiao.R;
import com.altebex.piaopiao.adapter.AlipayAdapter;
import com.altebex.piaopiao.bean.Alipay;
import com.altebex.piaopiao.utils.HttpView;
import com.altebex.piaopiao.utils.LocalStorage;
import com.altebex.piaopiao.utils.ToastUtils;
import com.altebex.piaopiao.utils.call;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlipayCertificationActivity extends Activity {

    /**
     * Bound fields are not private because the binding class in this package assigns them
     * directly, and each id must exist in the layout or binding throws.
     */
    @BindView(R.id.alipay_dh)
    LinearLayout alipayDh;
    @BindView(R.id.alipay_cx)
    Button alipayCx;
    @BindView(R.id.alipay_tel)
    TextView alipayTel;
    @BindView(R.id.alipay_zt)
    TextView appZfb;
    @BindView(R.id.alipay_c)
    LinearLayout alipayC;
    @BindView(R.id.zaixian_kefu)
    LinearLayout zaixianKefu;
    @BindView(R.id.alipay_fail)
    TextView alipayFail;
    @BindView(R.id.zfb_tou)
    TextView zfbTou;

    /**
     * Filled from borrow_info in case 2 and null until that reply arrives, so initView may only
     * run after it is set.
     */
    private List<Alipay> mList;
    private AlipayAdapter mAdapter;

    /**
     * Public and static, so it is reachable without an instance, and each onCreate replaces it
     * with the handler of the newest screen.
     */
    public static Handler mHandler;
    /**
     * Comes from the launching intent, is shown in zfbTou and is forwarded unchanged to
     * AlipayEnterActivity.
     */
    String authenticatingId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alipay_certification);
        // Must come after setContentView, because binding looks up views in the inflated layout.
        ButterKnife.bind(this);

        authenticatingId = getIntent().getStringExtra("authenticating_id");
        zfbTou.setText(authenticatingId);
        final String tel = (String) LocalStorage.get("tel_mobile");
        // With no stored number the call row is hidden, but the text below is still set.
        if (tel.isEmpty() || tel.equals("")) {
            alipayDh.setVisibility(View.GONE);
        }
        alipayTel.setText(tel);
        // The callback returns false for every code, so Handler's own handleMessage still runs
        // afterwards, and unlisted codes do nothing.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    //支付宝认证
                    case 1:
                        // Requests the current verification info with no parameters, passing
                        // mHandler and 2, the code that case 2 below handles.
                        ArrayList<NameValuePair> infoList = new ArrayList<>();
                        new HttpView(AlipayCertificationActivity.this, mHandler, "verify/alipay_info?", infoList, 2).getHttp();
                        break;
                    case 888:
                        String error = (String) msg.obj;
                        ToastUtils.showShort(AlipayCertificationActivity.this, error);
                        break;
                    case 404:
                        ToastUtils.showShort(AlipayCertificationActivity.this, "请求失败,网络异常");
                        break;
                    case 2:
                        try {
                            // Every getString key below must be present. A missing key throws
                            // JSONException and skips the rest of this case, so a reply that lacks
                            // status still shows the list but leaves the label unchanged.
                            JSONObject object = new JSONObject(String.valueOf(msg.obj));
                            String alipay_username = object.getString("alipay_username");
                            String addtime = object.getString("addtime");
                            String endtime = object.getString("endtime");
                            String borrow_info = object.getString("borrow_info");
                            mList = new ArrayList<Alipay>();
                            JSONArray items = new JSONArray(borrow_info);
                            // optString yields an empty title or value when a row lacks the key,
                            // so such rows are still listed.
                            for (int i = 0; i < items.length(); i++) {
                                JSONObject json = items.getJSONObject(i);
                                String title = json.optString("title");
                                String value = json.optString("value");
                                Alipay m = new Alipay(title, value);
                                mList.add(m);
                            }
                            // Runs before status is read, so the rows appear even if a later key
                            // is missing.
                            initView();
                            String status = object.getString("status");
                            String fail_reason = object.getString("fail_reason");
                            // waiting and yes give a green label and hide alipayC. no gives a red
                            // label with fail_reason and keeps alipayC visible. never hides
                            // alipayC and shows the reason in red. Any other value leaves the
                            // layout as it is.
                            if (status.equals("waiting")) {
                                appZfb.setText("申请中");
                                appZfb.setTextColor(Color.parseColor("#04AE29"));
                                alipayC.setVisibility(View.GONE);
                            } else if (status.equals("yes")) {
                                appZfb.setText("已通过");
                                appZfb.setTextColor(Color.parseColor("#04AE29"));
                                alipayC.setVisibility(View.GONE);
                            } else if (status.equals("no")) {
                                appZfb.setText("申请失败");
                                alipayFail.setText(fail_reason);
                                appZfb.setTextColor(Color.parseColor("#D44238"));
                            } else if (status.equals("never")) {
                                alipayC.setVisibility(View.GONE);
                                appZfb.setText("审核不通过");
                                alipayFail.setText(fail_reason);
                                appZfb.setTextColor(Color.parseColor("#D44238"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        break;

                    //支付宝魔蝎认证
                    case 9:
                        // Requests the MoxieSDK session parameters, and code 10 handles the reply.
                        ArrayList<NameValuePair> paramsList = new ArrayList<>();
                        new HttpView(AlipayCertificationActivity.this, mHandler, "verify/alipay_init?", paramsList, 10).getHttp();
                        break;
                    //魔蝎认证
                    case 10:
                        try {
                            // user_id, api_key, theme_color and agreement_url must all be present
                            // or no session starts. The function is fixed to alipay, which is the
                            // task type the success callback checks for.
                            JSONObject object = new JSONObject(String.valueOf(msg.obj));
                            String user_id = object.getString("user_id");
                            String api_key = object.getString("api_key");
                            String theme_color = object.getString("theme_color");
                            String agreement_url = object.getString("agreement_url");
                            MxParam mxParam = new MxParam();
                            mxParam.setUserId(user_id);
                            mxParam.setApiKey(api_key);
                            mxParam.setFunction("alipay");
                            mxParam.setThemeColor(theme_color);
                            mxParam.setAgreementUrl(agreement_url);
                            startMoxie(mxParam);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;

                }
                return false;
            }
        });
        // The message is queued rather than handled inline, so the request starts after onCreate
        // returns and the views above are ready.
        mHandler.sendEmptyMessage(1);


        StatService.onResume(this);
        StatService.onPause(this);

        StatService.onPageStart(this, "26");
        StatService.onPageEnd(this, "26");
    }

    public void goback(View v) {
        finish();
    }

    /**
     * The binding class calls this no-argument overload for zaixian_kefu.
     */
    @OnClick(R.id.zaixian_kefu)
    public void onViewClicked() {
        new call(this).getMobile();
    }

    /**
     * alipay_dh and alipay_cx share this handler and are told apart by their id.
     */
    @OnClick({R.id.alipay_dh, R.id.alipay_cx})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.alipay_dh:
                new call(this).call();
                break;
            case R.id.alipay_cx:
                // Opens the entry screen with the same id, which that screen shows in zfbTt.
                Intent intent = new Intent(this, AlipayEnterActivity.class);
                intent.putExtra("authenticating_id", authenticatingId);
                startActivity(intent);
                break;
        }
    }

    /**
     * Shows mList in lv_alipay_finish_main. With an empty list no adapter is set and the ListView
     * keeps whatever it had, and mList must not be null.
     */
    public void initView() {
        ListView listView = findViewById(R.id.lv_alipay_finish_main);
        if (!mList.isEmpty()) {
            mAdapter = new AlipayAdapter(this, mList);
            listView.setAdapter(mAdapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                }
            });
        }
    }


    /**
     * 魔蝎数据采集
     */
    private void startMoxie(MxParam mxParam) {
        // Starts the MoxieSDK flow from this activity, and results come back through callback and
        // onError below.
        MoxieSDK.getInstance().start(AlipayCertificationActivity.this, mxParam, new MoxieCallBack() {
            @Override
            public boolean callback(MoxieContext context, MoxieCallBackData data) {
                //在这里记录日志,可以不关闭
                if (data == null) {
                    // A null callback is reported as not handled.
                    return false;
                }
                Log.d("AlipayCertification", "MoxieSDK Callback Data : " + data.toString());

                // Codes 0, -2, -3 and -4 show failure toasts, and -4 adds the SDK message. Code 2
                // only reads the login flag. These codes and any unlisted one return false, and
                // only code 1 closes the SDK page and returns true.
                switch (data.getCode()) {
                    case 2:
                        boolean isLoginDone = data.isLoginDone();
                        break;
                    case 0:
                        ToastUtils.showShort(AlipayCertificationActivity.this, "导入失败");
                        break;
                    case -2:
                        ToastUtils.showShort(AlipayCertificationActivity.this, "导入失败(平台方服务问题)");
                        break;
                    case -3:
                        ToastUtils.showShort(AlipayCertificationActivity.this, "导入失败(魔蝎数据服务异常)");
                        break;
                    case -4:
                        ToastUtils.showShort(AlipayCertificationActivity.this, "导入失败(" + data.getMessage() + ")");
                        break;
                    //通知成功关闭菜单
                    case 1:
                        String taskType = data.getTaskType();
                        // An alipay task opens AuthenticatingActivity and finishes this screen,
                        // while any other task type shows only a generic success toast. In both
                        // cases context.finish below closes the SDK page.
                        switch (taskType) {
                            case "alipay":
                                ToastUtils.showShort(AlipayCertificationActivity.this, "支付宝导入成功");
                                //跳转页面
                                Intent intent = new Intent(AlipayCertificationActivity.this, AuthenticatingActivity.class);
                                startActivity(intent);
                                finish();
                                break;
                            default:
                                ToastUtils.showShort(AlipayCertificationActivity.this, "导入成功");
                                break;
                        }
                        context.finish();
                        return true;//记得返回真
                }
                return false;
            }

            @Override
            public boolean onError(MoxieContext context, int errorCode, Throwable cause) {
                // Error code 1 is reported as handled without the default handling, and every
                // other code goes to MoxieCallBack's default onError.
                if (errorCode == 1) {
                    return true;
                }
                return super.onError(context, errorCode, cause);
            }
        });
    }
}
