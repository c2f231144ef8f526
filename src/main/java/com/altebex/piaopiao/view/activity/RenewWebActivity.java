/*
 * Renders an HTML string taken from the launching intent in a WebView with scripts enabled, and
 * finishes on goback.
 */
package com.altebex.piaopiao.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.altebex.piaopiao.R;

/**
 * Shows the payment form that the server returned as HTML ("borrow_amount_zong").
 */
public class RenewWebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renew_web);
        WebView webView = findViewById(R.id.renew_web);
        webView.getSettings().setJavaScriptEnabled(true);
        // Using the server address as base URL makes relative links and form actions in the HTML
        // resolve against that server.
        webView.loadDataWithBaseURL(getString(R.string.server_url), getIntent().getStringExtra("borrow_amount_zong"), "text/html", "utf-8", null);
    }

    public void goback(View view) {
        finish();
    }
}
