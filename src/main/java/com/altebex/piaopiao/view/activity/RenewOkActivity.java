package com.altebex.piaopiao.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.altebex.piaopiao.R;
import com.altebex.piaopiao.view.TuijianDialog;

/**
 * The renewal is done: its fee and late fee, and the recommended apps saved by the renewal screen.
 */
public class RenewOkActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renew_ok);
        ((TextView) findViewById(R.id.renew_ok_fee)).setText(getIntent().getStringExtra("renew_fee") + "元");
        ((TextView) findViewById(R.id.renew_ok_late_fee)).setText(getIntent().getStringExtra("renew_late_fee") + "元");
        TuijianDialog.showSaved(this);
    }

    public void goback(View view) {
        finish();
    }
}
