/*
 * Shows the service number stored under tel_mobile. A tap on the view bound to onViewClicked opens
 * the dialer, through call, with that same stored number.
 */
package com.altebex.piaopiao.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.altebex.piaopiao.R;
import com.altebex.piaopiao.utils.LocalStorage;
import com.altebex.piaopiao.utils.call;

/**
 * Shows the service number; a tap dials it.
 */
public class ContactUsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        ((TextView) findViewById(R.id.contact_tel)).setText((String) LocalStorage.get("tel_mobile"));
    }

    public void onViewClicked(View view) {
        new call(this).call();
    }

    public void goback(View view) {
        finish();
    }
}
