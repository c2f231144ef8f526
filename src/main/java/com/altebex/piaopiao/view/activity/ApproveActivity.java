/*
 * Routes each certification row to its screen and passes along the row's visible text.
 * onViewClicked is wired from the layout. It matches the view id against the manual, operator and
 * Taobao rows and sends any other id to Alipay certification.
 */
package com.altebex.piaopiao.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.altebex.piaopiao.R;

/**
 * Certification centre: each row opens its certification screen with the row's title as
 * "authenticating_id".
 */
public class ApproveActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approve);
    }

    public void onViewClicked(View view) {
        Class<?> screen;
        switch (view.getId()) {
            case R.id.approve_manual:
                screen = ManualCertificationActivity.class;
                break;
            case R.id.approve_operator:
                screen = OperatorActivity.class;
                break;
            case R.id.approve_taobao:
                screen = TaoBaoActivity.class;
                break;
            default:
                screen = AlipayCertificationActivity.class;
                break;
        }
        Intent intent = new Intent(this, screen);
        // The cast requires every clicked view to be a TextView. ManualCertificationActivity
        // displays this text in its sm_t view.
        intent.putExtra("authenticating_id", ((TextView) view).getText().toString());
        startActivity(intent);
    }

    public void goback(View view) {
        finish();
    }
}
