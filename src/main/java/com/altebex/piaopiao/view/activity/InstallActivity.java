/*
 * Sign-out overwrites phone_token with an empty string and closes. Later requests then send an
 * empty token, and EnterActivity's onRestart check treats the user as signed out.
 */
package com.altebex.piaopiao.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.altebex.piaopiao.R;
import com.altebex.piaopiao.utils.LocalStorage;

/**
 * Settings: signing out forgets the token.
 */
public class InstallActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install);
    }

    public void logout(View view) {
        LocalStorage.set("phone_token", "");
        finish();
    }

    public void goback(View view) {
        finish();
    }
}
