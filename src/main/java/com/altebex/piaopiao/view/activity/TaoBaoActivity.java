/*
 * Displays the TaoBao certification record and offers a fresh application, driving both requests
 * through a static Handler built in onCreate. The first queued code loads the record. Its reply
 * fills the username and both times, then passes the status to OperatorActivity.showStatus with
 * this screen's views. The re-apply button's reply opens AuthenticatingActivity. The screen
 * mirrors OperatorActivity but keeps its own handler field, so requests started here reply to this
 * screen's handler.
 */
package com.altebex.piaopiao.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altebex.piaopiao.R;
import com.altebex.piaopiao.utils.HttpView;
import com.altebex.piaopiao.utils.LocalStorage;
import com.altebex.piaopiao.utils.ToastUtils;
import com.altebex.piaopiao.utils.call;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * TaoBao certification status. Code 1 loads verify/taobao_info, handled as 2; code 3 applies again
 * through verify/taobao_apply, handled as 4.
 */
public class TaoBaoActivity extends Activity {

    @BindView(R.id.taobao_sj)
    TextView taobaoSj;
    @BindView(R.id.taobao_yys)
    TextView taobaoYys;
    @BindView(R.id.taobao_tj)
    TextView taobaoTj;
    @BindView(R.id.taobao_sh)
    TextView taobaoSh;
    @BindView(R.id.taobao_fail)
    TextView taobaoFail;
    @BindView(R.id.taobao_dh)
    LinearLayout taobaoDh;
    @BindView(R.id.taobao_tel)
    TextView taobaoTel;
    @BindView(R.id.taobao_kefu)
    LinearLayout taobaoKefu;
    @BindView(R.id.taobao_cx)
    Button taobaoCx;
    /**
     * The retry block uses the id operator_c, the same name OperatorActivity binds, but here it is
     * found inside activity_taobao.
     */
    @BindView(R.id.operator_c)
    LinearLayout operatorC;
    @BindView(R.id.tb_t)
    TextView tbT;

    /**
     * Replaced on each onCreate; the click handler below reads whatever value is current.
     */
    public static Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taobao);
        ButterKnife.bind(this);
        tbT.setText(getIntent().getStringExtra("authenticating_id"));
        String tel = (String) LocalStorage.get("tel_mobile");
        // An empty stored number hides the dial row, but the number is still written into
        // taobao_tel.
        if (tel.isEmpty()) {
            taobaoDh.setVisibility(View.GONE);
        }
        taobaoTel.setText(tel);
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Same code scheme as OperatorActivity: 1 and 3 start requests, and 2 and 4 take
                // their replies. 888 toasts msg.obj, and 404 shows a fixed failure text.
                switch (msg.what) {
                    case 1:
                        new HttpView(TaoBaoActivity.this, mHandler, "verify/taobao_info?", new ArrayList<NameValuePair>(), 2).getHttp();
                        break;
                    case 2:
                        try {
                            // A missing key throws at its getString, so earlier fields stay filled
                            // and the status keeps its layout look. For example, with no endtime,
                            // taobao_sh and taobao_yys are left unchanged.
                            JSONObject object = new JSONObject(String.valueOf(msg.obj));
                            taobaoSj.setText(object.getString("taobao_username"));
                            taobaoTj.setText(object.getString("addtime"));
                            taobaoSh.setText(object.getString("endtime"));
                            // Passing this screen's views lets the shared method colour taobao_yys
                            // and show or hide operator_c exactly as it does on the operator
                            // screen.
                            OperatorActivity.showStatus(object.getString("status"), object.getString("fail_reason"), taobaoYys, taobaoFail, operatorC);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        new HttpView(TaoBaoActivity.this, mHandler, "verify/taobao_apply?", new ArrayList<NameValuePair>(), 4).getHttp();
                        break;
                    case 4:
                        Intent intent = new Intent(TaoBaoActivity.this, AuthenticatingActivity.class);
                        // "3" marks the TaoBao flow, where OperatorActivity sends "2".
                        intent.putExtra("authenticating_id", "3");
                        startActivity(intent);
                        break;
                    case 888:
                        ToastUtils.showShort(TaoBaoActivity.this, (String) msg.obj);
                        break;
                    case 404:
                        ToastUtils.showShort(TaoBaoActivity.this, "请求失败,网络异常");
                        break;
                }
                return false;
            }
        });
        // Posted rather than run at once, so the load starts only after onCreate has returned.
        mHandler.sendEmptyMessage(1);
    }

    public void goback(View v) {
        finish();
    }

    /**
     * Unlike OperatorActivity, the service row is handled in this same switch rather than in its
     * own overload.
     */
    @OnClick({R.id.taobao_dh, R.id.taobao_kefu, R.id.taobao_cx})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.taobao_dh:
                new call(this).call();
                break;
            case R.id.taobao_kefu:
                new call(this).getMobile();
                break;
            case R.id.taobao_cx:
                mHandler.sendEmptyMessage(3);
                break;
        }
    }
}
