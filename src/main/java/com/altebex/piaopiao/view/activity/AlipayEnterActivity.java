/*
 * Shows the Alipay entry screen with its info rows and sends an apply request. onCreate binds the
 * views, shows the id and the stored phone number, then posts code 3. Code 3 requests
 * verify/alipay_info, and its reply under code 4 fills lv_alipay_main. Tapping enter_refer posts
 * code 1, which sends verify/alipay_apply, and the reply under code 2 opens AuthenticatingActivity
 * with authenticating_id "4". Codes 888 and 404 become toasts.
 */
package com.altebex.piaopiao.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlipayEnterActivity extends BaseActivity {

    @BindView(R.id.enter_phone)
    LinearLayout enterPhone;
    @BindView(R.id.enter_refer)
    Button enterRefer;
    @BindView(R.id.enter_tel)
    TextView enterTel;
    @BindView(R.id.zaixian_kefu)
    LinearLayout zaixianKefu;
    @BindView(R.id.zfb_tt)
    TextView zfbTt;

    private List<Alipay> mList;
    private AlipayAdapter mAdapter;

    /**
     * Static, so enter_refer clicks post to the handler of the most recently created instance.
     */
    public static Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alipay_enter);
        ButterKnife.bind(this);
        // Set by callers such as AlipayCertificationActivity and used only for zfbTt.
        String authenticatingId = getIntent().getStringExtra("authenticating_id");
        zfbTt.setText(authenticatingId);
        String tel = (String) LocalStorage.get("tel_mobile");
        if (tel.isEmpty() || tel.equals("")) {
            enterPhone.setVisibility(View.GONE);
        }
        enterTel.setText(tel);
        // The callback returns false for every code, and unlisted codes do nothing.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 888:
                        String error = (String) msg.obj;
                        ToastUtils.showShort(AlipayEnterActivity.this, error);
                        break;
                    case 404:
                        ToastUtils.showShort(AlipayEnterActivity.this, "请求失败,网络异常");
                        break;
                    case 4:
                        try {
                            // credit_limit, transferred_amount and borrow_info must all be
                            // present, or JSONException skips the list.
                            JSONObject object = new JSONObject(String.valueOf(msg.obj));
                            String credit_limit = object.getString("credit_limit");
                            String transferred_amount = object.getString("transferred_amount");
                            String borrow_info = object.getString("borrow_info");
                            mList = new ArrayList<Alipay>();
                            // borrow_info is parsed as a JSON array, and each element becomes one
                            // Alipay row, with an empty title or value where a key is missing.
                            JSONArray items = new JSONArray(borrow_info);
                            for (int i = 0; i < items.length(); i++) {
                                JSONObject json = items.getJSONObject(i);
                                String title = json.optString("title");
                                String value = json.optString("value");
                                Alipay m = new Alipay(title, value);
                                mList.add(m);
                            }
                            initView();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;

                    case 3:
                        ArrayList<NameValuePair> infoList = new ArrayList<>();
                        new HttpView(AlipayEnterActivity.this, mHandler, "verify/alipay_info?", infoList, 4).getHttp();
                        break;
                    case 1:
                        // Sends both credential fields blank, and case 2 handles the reply.
                        List<NameValuePair> params = new ArrayList<>();
                        params.add(new BasicNameValuePair("alipay_username", ""));
                        params.add(new BasicNameValuePair("alipay_password", ""));
                        new HttpView(AlipayEnterActivity.this, mHandler, "verify/alipay_apply?", params, 2).getHttp();
                        break;
                    case 2:
                        try {
                            // The reply must parse as a JSON object before the app navigates.
                            // Otherwise only a stack trace is printed and the user stays on this
                            // screen.
                            JSONObject obj1 = new JSONObject(String.valueOf(msg.obj));
                            Intent intent = new Intent(AlipayEnterActivity.this, AuthenticatingActivity.class);
                            intent.putExtra("authenticating_id", "4");
                            startActivity(intent);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }

                return false;

            }
        });
        StatService.onResume(this);
        StatService.onPause(this);

        StatService.onPageStart(this, "25");
        StatService.onPageEnd(this, "25");
        // Posted last, so the info request runs after onCreate returns.
        mHandler.sendEmptyMessage(3);
    }

    public void goback(View v) {
        finish();
    }

    @OnClick({R.id.enter_phone, R.id.enter_refer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.enter_phone:
                new call(this).call();
                break;
            case R.id.enter_refer:
                // Each accepted tap queues its own apply request through code 1.
                mHandler.sendEmptyMessage(1);
                break;
        }
    }

    /**
     * The binding class calls this overload, with no view, for zaixian_kefu.
     */
    @OnClick(R.id.zaixian_kefu)
    public void onViewClicked() {
        new call(this).getMobile();
    }

    /**
     * Works like the certification screen's initView but on lv_alipay_main. An empty list leaves
     * the ListView untouched, and case 4 must already have set mList.
     */
    public void initView() {
        ListView listView = findViewById(R.id.lv_alipay_main);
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

}
