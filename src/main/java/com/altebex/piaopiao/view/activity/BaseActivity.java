package com.altebex.piaopiao.view.activity;

import android.app.Activity;

/**
 * The common base of the repayment, renewal, web and Alipay entry screens.
 */
public class BaseActivity extends Activity {
}
