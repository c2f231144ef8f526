/*
 * Validates the sign-in form, posts it through HttpView and handles the reply on a handler kept in
 * a static field. A reply with code 0 arrives as message 1, whose data must hold a token. The
 * token is stored as phone_token for later requests, and then the screen closes. Server errors
 * (888) and failed requests (404) only show a toast, so the user can try again.
 */
package com.altebex.piaopiao.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.altebex.piaopiao.R;
import com.altebex.piaopiao.utils.HttpView;
import com.altebex.piaopiao.utils.LocalStorage;
import com.altebex.piaopiao.utils.ToastUtils;
import com.altebex.piaopiao.utils.utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in: home/login with mobile and password stores the returned token and closes. It also
 * closes on return from RegisterActivity once that has signed the user in.
 */
public class EnterActivity extends Activity {

    EditText loginMobile;
    EditText loginPassword;
    /**
     * Static, and replaced on each onCreate, so it belongs to the newest instance.
     */
    public static Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter);
        loginMobile = findViewById(R.id.login_mobile);
        loginPassword = findViewById(R.id.login_password);
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(msg.obj));
                            // If the data has no token, getString throws, nothing is stored and
                            // the screen stays open.
                            LocalStorage.set("phone_token", jsonObject.getString("token"));
                            ToastUtils.showShort(EnterActivity.this, "登录成功");
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 888:
                        ToastUtils.showShort(EnterActivity.this, (String) msg.obj);
                        break;
                    case 404:
                        ToastUtils.showShort(EnterActivity.this, "请求失败,网络异常");
                        break;
                }
                return false;
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs when the user comes back from another screen, such as registration. A
        // non-empty stored token means someone signed in there, so this screen closes.
        if (!"".equals(LocalStorage.get("phone_token"))) {
            finish();
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_ok:
                String mobile = loginMobile.getText().toString();
                if ("".equals(mobile)) {
                    ToastUtils.showShort(this, "请输入手机号码");
                    return;
                }
                // The checks run in order: empty number, then the 11-digit pattern, then the
                // password, so only the first problem is shown. For example, "1234" fails the
                // pattern and is never sent.
                if (!utils.isMobile(mobile)) {
                    ToastUtils.showShort(this, "手机号码格式不正确");
                    return;
                }
                String password = loginPassword.getText().toString();
                if ("".equals(password)) {
                    ToastUtils.showShort(this, "请输入密码");
                    return;
                }
                List<NameValuePair> list = new ArrayList<NameValuePair>();
                list.add(new BasicNameValuePair("mobile", mobile));
                list.add(new BasicNameValuePair("password", password));
                // Success arrives as message 1, which matches the handler's token case.
                new HttpView(this, mHandler, "home/login?", list, 1).getHttp();
                break;
            case R.id.login_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
        }
    }

    public void goback(View view) {
        finish();
    }
}
