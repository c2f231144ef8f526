/*
 * Loads the current loan and lets the user go on to repay or renew it. onCreate builds a handler
 * and sends it message 1, which starts the order_info request. The reply comes back as message 2,
 * which fills the amount, days, end time and pay amount views and keeps the borrow id and days.
 * The two buttons act only after that reply has set the id, and they pass both values to
 * RefundActivity or RenewActivity.
 */
package com.altebex.piaopiao.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.altebex.piaopiao.R;
import com.altebex.piaopiao.utils.HttpView;
import com.altebex.piaopiao.utils.ToastUtils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The current loan from borrow/order_info, with repayment and renewal.
 */
public class BorrowOrderActivity extends Activity {

    /**
     * Static, and replaced each time onCreate runs, so it refers to the handler of the most
     * recently created instance.
     */
    public static Handler mHandler;
    String borrowId;
    String borrowDays;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_borrow_order);
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // The request carries only the token that HttpView adds.
                        new HttpView(BorrowOrderActivity.this, mHandler, "borrow/order_info?", new ArrayList<NameValuePair>(), 2).getHttp();
                        break;
                    case 2:
                        try {
                            JSONObject json = new JSONObject(String.valueOf(msg.obj));
                            borrowDays = json.getString("borrow_days");
                            ((TextView) findViewById(R.id.order_amount)).setText(json.getString("borrow_amount") + "元");
                            ((TextView) findViewById(R.id.order_days)).setText(borrowDays + "天");
                            ((TextView) findViewById(R.id.order_end)).setText(json.getString("end_time"));
                            ((TextView) findViewById(R.id.order_pay)).setText(json.getString("pay_amount") + "元");
                            // borrowId is set last, after every field has been read. A missing
                            // field throws before this line, so the buttons stay inactive.
                            borrowId = json.getString("borrow_id");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 888:
                        ToastUtils.showShort(BorrowOrderActivity.this, (String) msg.obj);
                        break;
                    case 404:
                        ToastUtils.showShort(BorrowOrderActivity.this, "请求失败,网络异常");
                        break;
                }
                // Returning false lets the handler's own handleMessage also run, which does
                // nothing for a plain Handler.
                return false;
            }
        });
        mHandler.sendEmptyMessage(1);
    }

    public void onViewClicked(View view) {
        if (borrowId == null) {
            return;
        }
        // Any view other than order_repay opens the renewal screen.
        Intent intent = new Intent(this, view.getId() == R.id.order_repay ? RefundActivity.class : RenewActivity.class);
        intent.putExtra("id_borrow_order", borrowId);
        intent.putExtra("id_borrow_day", borrowDays);
        startActivity(intent);
    }

    public void goback(View view) {
        finish();
    }
}
