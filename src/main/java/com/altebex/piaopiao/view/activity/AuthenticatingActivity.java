package com.altebex.piaopiao.view.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.altebex.piaopiao.R;
import com.altebex.piaopiao.view.TuijianDialog;

/**
 * "authenticating_id" 5: the repayment is done, with the recommended apps saved by the repayment
 * screen. Otherwise the certification is under review, and "tb" = 1 records it.
 */
public class AuthenticatingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authenticating);
        TextView message = findViewById(R.id.authenticating_msg);
        if ("5".equals(getIntent().getStringExtra("authenticating_id"))) {
            message.setText("还款成功");
            TuijianDialog.showSaved(this);
        } else {
            message.setText("认证资料已提交，正在审核中");
            getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putInt("tb", 1).commit();
        }
    }

    public void goback(View view) {
        finish();
    }
}
