/*
 * Reads the amount typed into borrow_amount. When the amount is not empty, it opens
 * WebViewActivity with web_id "2" and the amount as borrow_amount_zong.
 */
package com.altebex.piaopiao.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.altebex.piaopiao.R;
import com.altebex.piaopiao.utils.ToastUtils;

/**
 * Takes the amount to borrow and opens the loan agreement with it.
 */
public class BorrowMoneyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_borrow_money);
    }

    public void onViewClicked(View view) {
        String amount = ((EditText) findViewById(R.id.borrow_amount)).getText().toString();
        // Only emptiness is checked; any other text, including whitespace, is passed on unchanged.
        if ("".equals(amount)) {
            ToastUtils.showShort(this, "请输入借款金额");
            return;
        }
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("web_id", "2");
        intent.putExtra("borrow_amount_zong", amount);
        startActivity(intent);
    }

    public void goback(View view) {
        finish();
    }
}
