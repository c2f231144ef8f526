/*
 * Shows the operator certification record and lets the user apply again, with every network step
 * sent through one static Handler. onCreate binds the views and fills the service-number row from
 * LocalStorage. It then builds the handler and queues the load code. The load's reply fills the
 * phone, contacts and time fields and passes the status to showStatus. The re-apply button queues
 * a second request, and that request's reply opens AuthenticatingActivity. TaoBaoActivity reuses
 * showStatus with its own views.
 */
package com.altebex.piaopiao.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
 * Operator certification status. Code 1 loads verify/operator_info, handled as 2; code 3 applies
 * again through verify/operator_apply, handled as 4.
 */
public class OperatorActivity extends Activity {

    @BindView(R.id.operator_dh)
    LinearLayout operatorDh;
    @BindView(R.id.operator_cx)
    Button operatorCx;
    @BindView(R.id.operator_tel)
    TextView operatorTel;
    @BindView(R.id.operator_sj)
    TextView operatorSj;
    @BindView(R.id.operator_txl)
    TextView operatorTxl;
    @BindView(R.id.operator_yys)
    TextView operatorYys;
    @BindView(R.id.operator_tj)
    TextView operatorTj;
    @BindView(R.id.operator_sh)
    TextView operatorSh;
    @BindView(R.id.operator_c)
    LinearLayout operatorC;
    @BindView(R.id.zaixian_kefu)
    LinearLayout zaixianKefu;
    @BindView(R.id.operator_fail)
    TextView operatorFail;
    @BindView(R.id.yys_t)
    TextView yysT;

    /**
     * Static, so each new instance's onCreate replaces it. The click handler below and the
     * HttpView requests use whichever handler onCreate created last.
     */
    public static Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operator);
        ButterKnife.bind(this);
        // The title comes from the launching intent. Without the extra, getStringExtra gives null,
        // and setText then shows an empty view.
        yysT.setText(getIntent().getStringExtra("authenticating_id"));
        String tel = (String) LocalStorage.get("tel_mobile");
        // An empty stored number hides the whole dial row, though the number is still set into its
        // text view below.
        if (tel.isEmpty()) {
            operatorDh.setVisibility(View.GONE);
        }
        operatorTel.setText(tel);
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Codes pair up as request and reply: 1 and 3 start requests, and 2 and 4 take
                // what comes back. 888 shows msg.obj as a toast, and 404 shows a fixed
                // network-failure text.
                switch (msg.what) {
                    case 1:
                        new HttpView(OperatorActivity.this, mHandler, "verify/operator_info?", new ArrayList<NameValuePair>(), 2).getHttp();
                        break;
                    case 2:
                        try {
                            // getString throws JSONException for a missing key, so fields are
                            // filled in order up to the first missing one. For example, with no
                            // addtime, mobile and contacts show, but both times and the status
                            // keep their layout values.
                            JSONObject object = new JSONObject(String.valueOf(msg.obj));
                            operatorSj.setText(object.getString("mobile"));
                            operatorTxl.setText(object.getString("contacts"));
                            operatorTj.setText(object.getString("addtime"));
                            operatorSh.setText(object.getString("endtime"));
                            showStatus(object.getString("status"), object.getString("fail_reason"), operatorYys, operatorFail, operatorC);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        new HttpView(OperatorActivity.this, mHandler, "verify/operator_apply?", new ArrayList<NameValuePair>(), 4).getHttp();
                        break;
                    case 4:
                        // The extra "2" tags this flow for AuthenticatingActivity; TaoBaoActivity
                        // passes "3" instead.
                        Intent intent = new Intent(OperatorActivity.this, AuthenticatingActivity.class);
                        intent.putExtra("authenticating_id", "2");
                        startActivity(intent);
                        break;
                    case 888:
                        ToastUtils.showShort(OperatorActivity.this, (String) msg.obj);
                        break;
                    case 404:
                        ToastUtils.showShort(OperatorActivity.this, "请求失败,网络异常");
                        break;
                }
                // Returning false lets Handler.handleMessage run as well, which does nothing for a
                // plain Handler built from a callback.
                return false;
            }
        });
        // Queued rather than run at once, so the first request starts after onCreate returns, with
        // every view already bound.
        mHandler.sendEmptyMessage(1);
    }

    /**
     * Shows a certification status as AlipayCertificationActivity does: waiting and yes are green
     * and hide the retry block; no is red with the reason and keeps it; never is red with the
     * reason and hides it. Any other status leaves the views as laid out.
     */
    static void showStatus(String status, String fail_reason, TextView statusView, TextView failView, View retry) {
        // Matching is exact and case-sensitive, so "Yes" or "waiting " falls through every branch.
        // Because only "no" leaves retry visible, that is the one status from which the user can
        // press operator_cx to apply again.
        if (status.equals("waiting")) {
            statusView.setText("申请中");
            statusView.setTextColor(Color.parseColor("#04AE29"));
            retry.setVisibility(View.GONE);
        } else if (status.equals("yes")) {
            statusView.setText("已通过");
            statusView.setTextColor(Color.parseColor("#04AE29"));
            retry.setVisibility(View.GONE);
        } else if (status.equals("no")) {
            statusView.setText("申请失败");
            failView.setText(fail_reason);
            statusView.setTextColor(Color.parseColor("#D44238"));
        } else if (status.equals("never")) {
            retry.setVisibility(View.GONE);
            statusView.setText("审核不通过");
            failView.setText(fail_reason);
            statusView.setTextColor(Color.parseColor("#D44238"));
        }
    }

    /**
     * Takes a View to fit the signature that a layout onClick attribute needs; the argument is
     * unused.
     */
    public void goback(View v) {
        finish();
    }

    /**
     * A separate overload bound to a single id, so it needs no View or switch; the dial row and
     * the re-apply button share the overload below.
     */
    @OnClick(R.id.zaixian_kefu)
    public void onViewClicked() {
        new call(this).getMobile();
    }

    @OnClick({R.id.operator_dh, R.id.operator_cx})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.operator_dh:
                new call(this).call();
                break;
            case R.id.operator_cx:
                // Goes through the handler instead of starting HttpView here, so the re-apply
                // request and its reply follow the same code path as the initial load.
                mHandler.sendEmptyMessage(3);
                break;
        }
    }
}
