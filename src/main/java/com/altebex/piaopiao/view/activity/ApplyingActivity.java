/*
 * Shows the activity_applying layout; its one action, goback, closes the screen and returns to
 * whichever screen opened it.
 */
package com.altebex.piaopiao.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.altebex.piaopiao.R;

/**
 * Says that the loan application is under way.
 */
public class ApplyingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applying);
    }

    public void goback(View view) {
        finish();
    }
}
