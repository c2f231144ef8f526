/*
 * Runs a phone-number registration screen: the user enters a mobile number, requests an SMS code,
 * types the code and a password twice, then submits. Both requests go through HttpView with the
 * shared mHandler. Every reply, error and countdown tick comes back as a Message whose what code
 * picks a branch in that handler. After a code request, a Timer counts down and posts ticks to the
 * handler, which relabels the code button on the main thread. Text watchers on all four fields
 * keep the submit button enabled only while each field has text.
 */
package com.altebex.piaopiao.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.altebex.piaopiao.R;
import com.altebex.piaopiao.utils.HttpView;
import com.altebex.piaopiao.utils.Imei;
import com.altebex.piaopiao.utils.LocalStorage;
import com.altebex.piaopiao.utils.ToastUtils;
import com.altebex.piaopiao.utils.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity {

    @BindView(R.id.edit_read)
    LinearLayout editRead;
    @BindView(R.id.edit_register_mobile)
    EditText editRegisterMobile;
    @BindView(R.id.edit_register_validcode)
    Button editRegisterValidcode;
    @BindView(R.id.edit_register_valid)
    EditText editRegisterValid;
    @BindView(R.id.edit_register_password)
    EditText editRegisterPassword;
    @BindView(R.id.edit_register_ok)
    Button editRegisterOk;
    @BindView(R.id.textView8)
    TextView textView8;
    @BindView(R.id.edit_ok_password)
    EditText editOkPassword;
    /**
     * Holds the current countdown. It is replaced on each code request and cancelled in onDestroy,
     * so no ticks outlive the screen.
     */
    Timer timer;
    /**
     * Static so the timer task and the HttpView calls can reach it. It is reassigned on every
     * onCreate, so it always points at the newest instance.
     */
    public static Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        // Built on the main thread during onCreate, so its callback runs there. The timer task
        // runs on the Timer's own thread and changes the button only by posting messages here.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                // Codes 1 and 2 match the last argument passed to HttpView for the code request
                // and for registration. 888 carries an error string to show, and 404 shows a
                // network-failure toast.
                switch (msg.what) {
                    case 1:
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(msg.obj));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(msg.obj));
                            // A missing token key throws JSONException, so nothing is stored and
                            // the screen stays open.
                            String phone_token = jsonObject.getString("token");
                            // The token is saved under phone_token before finish() closes the
                            // screen.
                            LocalStorage.set("phone_token", phone_token);
                            ToastUtils.showShort(RegisterActivity.this, "成功注册");
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 888:
                        String error = (String) msg.obj;
                        ToastUtils.showShort(RegisterActivity.this, error);
                        break;
                    case 404:
                        ToastUtils.showShort(RegisterActivity.this, "请求失败,网络异常");
                        break;
                    case 3:
                        // msg.obj is the boxed counter from the timer task. For example, 59 shows
                        // "59秒" with the button locked, and 0 restores the original label and
                        // makes the button clickable again.
                        int i = (int) msg.obj;
                        String value = "";
                        if (i <= 0) {
                            value = "发送验证码";
                            editRegisterValidcode.setClickable(true);
                        } else {
                            value = i + "秒";
                            editRegisterValidcode.setClickable(false);
                        }
                        editRegisterValidcode.setText(value);
                        break;
                }
                // Returning false also lets the Handler run its own handleMessage, which does
                // nothing for a plain Handler.
                return false;
            }
        });
        // Watchers are attached after ButterKnife.bind, because the field references are null
        // until bind assigns them.
        addTextWatchers();
        StatService.onResume(this);
        StatService.onPause(this);
        StatService.onPageStart(this, "4");
        StatService.onPageEnd(this, "4");

    }


    @OnClick({R.id.edit_read, R.id.edit_register_ok, R.id.edit_register_validcode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.edit_read:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("web_id", "4");
                startActivity(intent);
                break;
            case R.id.edit_register_ok:
                String mobile = editRegisterMobile.getText().toString();
                // The checks run in field order and stop at the first failure, each with its own
                // toast. They repeat the emptiness test of enableSubmitIfReady and add the format
                // and match tests.
                if (mobile == null || "".equals(mobile)) {
                    ToastUtils.showShort(this, "请输入手机号码");
                    return;
                }
                // utils.isMobile decides the accepted number format; the same test guards the SMS
                // request below.
                if (!utils.isMobile(mobile)) {
                    ToastUtils.showShort(this, "手机号码格式不正确");
                    return;
                }
                String valid_code = editRegisterValid.getText().toString();
                if (valid_code == null || "".equals(valid_code)) {
                    ToastUtils.showShort(this, "请输入验证码");
                    return;
                }
                String password = editRegisterPassword.getText().toString();
                if (password == null || "".equals(password)) {
                    ToastUtils.showShort(this, "请输入密码");
                    return;
                }
                String okpassword = editOkPassword.getText().toString();
                if (okpassword == null || "".equals(okpassword)) {
                    ToastUtils.showShort(this, "请输入确定密码");
                    return;
                }

                // The two passwords must match exactly, and only the first one is sent.
                if(!password.equals(okpassword)){
                    ToastUtils.showShort(this, "密码输入不正确");
                    return;
                }


                // Form fields for home/register. The reply comes back under code 2, the branch
                // that stores the token and closes the screen.
                List<NameValuePair> list = new ArrayList<NameValuePair>();
                list.add(new BasicNameValuePair("mobile", mobile));
                list.add(new BasicNameValuePair("password", password));
                list.add(new BasicNameValuePair("smscode", valid_code));
                list.add(new BasicNameValuePair("device_id", Imei.getIMEI(this)));
                list.add(new BasicNameValuePair("baidu_push_channel_id", ""));
                new HttpView(this, mHandler, "home/register?", list, 2).getHttp();
                break;
            case R.id.edit_register_validcode:
                String m = editRegisterMobile.getText().toString();
                if (m == null || "".equals(m)) {
                    ToastUtils.showShort(this, "请输入手机号码");
                    return;
                }
                if (!utils.isMobile(m)) {
                    ToastUtils.showShort(this, "手机号码格式不正确");
                    return;
                }
                List<NameValuePair> list2 = new ArrayList<NameValuePair>();
                list2.add(new BasicNameValuePair("mobile", m));
                // No reply branch stops the countdown, so it runs its full course even when the
                // send fails or returns an error.
                new HttpView(this, mHandler, "home/reg_send_sms?", list2, 1).getHttp();
                // Cancelling the old timer first means a repeat request never leaves two
                // countdowns posting to the button.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                TimerTask timerTask = new TimerTask() {
                    // The counter is decremented before posting. The first tick (delay 0)
                    // therefore shows "59秒", and the tick about 59 s later posts 0. Once it goes
                    // below 0, the task cancels itself.
                    int counter = 60;

                    @Override
                    public void run() {

                        counter--;
                        if (counter < 0) {
                            cancel();
                            return;
                        }
                        Message message = mHandler.obtainMessage();
                        message.obj = counter;
                        message.what = 3;
                        mHandler.sendMessage(message);
                    }
                };
                // With a delay of 0 and a period of 1000 ms, the first tick fires at once and then
                // one fires per second.
                timer.schedule(timerTask, 0l, 1000l);
                break;
        }
    }


    /**
     * Called from every watcher. It toggles both clickable and enabled and switches between the
     * two background colours, so a partly filled form cannot be submitted by tapping.
     */
    public void enableSubmitIfReady() {
        // all four fields must be filled in
        boolean isReady = editRegisterMobile.getText().toString().length() > 0
                && editRegisterValid.getText().toString().length() > 0
                && editRegisterPassword.getText().toString().length() > 0
                && editOkPassword.getText().toString().length() > 0;
        if (isReady) {
            editRegisterOk.setClickable(true);
            editRegisterOk.setEnabled(true);
            editRegisterOk.setBackgroundColor(Color.parseColor("#41bfe8"));//设置背景色
            editRegisterOk.setTextColor(Color.parseColor("#ffffff"));//设置字体颜色
        } else {
            editRegisterOk.setClickable(false);
            editRegisterOk.setEnabled(false);
            editRegisterOk.setBackgroundColor(Color.parseColor("#C3C3C3"));//设置背景色
            editRegisterOk.setTextColor(Color.parseColor("#ffffff"));//设置字体颜色
        }
    }

    /**
     * Each field gets the same watcher shape: enableSubmitIfReady runs before and after every
     * edit. Only the after call sees the new text, so that call decides the final button state.
     */
    private void addTextWatchers() {
        editRegisterMobile.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                enableSubmitIfReady();

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                enableSubmitIfReady();

            }
        });
        editRegisterValid.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                enableSubmitIfReady();

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                enableSubmitIfReady();

            }
        });
        editRegisterPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                enableSubmitIfReady();

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                enableSubmitIfReady();

            }
        });
        editOkPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                enableSubmitIfReady();

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                enableSubmitIfReady();

            }
        });
    }

    /**
     * Stops the countdown so its task no longer posts ticks to mHandler once the screen is gone.
     */
    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Closes the screen. The View parameter is the shape a click handler named in layout XML
     * needs.
     */
    public void goback(View view) {
        this.finish();
    }
}
