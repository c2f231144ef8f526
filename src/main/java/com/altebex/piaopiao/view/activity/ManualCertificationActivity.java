/*
 * Collects the certification form, checks it, uploads it and moves on to the review screen. Each
 * picked photo is read in full, kept as Base64 in its slot of photos and shown in its image view.
 * The submit button checks the fields and photo slots in order and sends message 1, whose handler
 * builds the request. A reply with code 0 comes back as 2 and opens AuthenticatingActivity with id
 * "1". The service-number rows use call to dial or show the stored number, and the dial row is
 * hidden when no number is stored.
 */
package com.altebex.piaopiao.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altebex.piaopiao.R;
import com.altebex.piaopiao.utils.HttpView;
import com.altebex.piaopiao.utils.LocalStorage;
import com.altebex.piaopiao.utils.ToastUtils;
import com.altebex.piaopiao.utils.call;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Manual certification: name, ID number, bank card, its mobile and three ID photos, sent to
 * verify/manual_apply. Code 1 sends the form, 2 is its reply.
 */
public class ManualCertificationActivity extends Activity {

    /**
     * Shows the title passed in as authenticating_id.
     */
    @BindView(R.id.sm_t)
    TextView smT;
    @BindView(R.id.smrz_card_yhk)
    EditText yhk;
    @BindView(R.id.smrz_card_eid)
    EditText yuliushoujihao;
    @BindView(R.id.manual_name)
    EditText manualName;
    @BindView(R.id.manual_hm)
    EditText manualHm;
    @BindView(R.id.manual_zm)
    ImageView manualZm;
    @BindView(R.id.manual_fm)
    ImageView manualFm;
    @BindView(R.id.manual_sc)
    ImageView manualSc;
    @BindView(R.id.manual_dh)
    LinearLayout manualDh;
    @BindView(R.id.manual_sq)
    Button manualSq;
    @BindView(R.id.manual_tel)
    TextView manualTel;
    @BindView(R.id.zaixian_kefu)
    LinearLayout zaixianKefu;

    /**
     * Static, and replaced on each onCreate, so it refers to the newest instance's handler.
     */
    public static Handler mHandler;
    /**
     * Base64 of the front, back and hand-held photos, in that order; null until picked.
     */
    String[] photos = new String[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_certification);
        // Binding must follow setContentView, because the bound views are looked up in that layout
        // and the lines below use them.
        ButterKnife.bind(this);
        smT.setText(getIntent().getStringExtra("authenticating_id"));
        String tel = (String) LocalStorage.get("tel_mobile");
        // LocalStorage gives an empty string for an unset key, so a missing number hides the dial
        // row instead of showing a blank one.
        if (tel.isEmpty()) {
            manualDh.setVisibility(View.GONE);
        }
        manualTel.setText(tel);
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        List<NameValuePair> params = new ArrayList<>();
                        params.add(new BasicNameValuePair("name", manualName.getText().toString()));
                        params.add(new BasicNameValuePair("id_card", manualHm.getText().toString()));
                        params.add(new BasicNameValuePair("bank_card", yhk.getText().toString()));
                        params.add(new BasicNameValuePair("bank_mobile", yuliushoujihao.getText().toString()));
                        // The photos are Base64 without line breaks; HttpView URL-encodes them, so
                        // '+', '/' and '=' are escaped in the body.
                        params.add(new BasicNameValuePair("id_front", photos[0]));
                        params.add(new BasicNameValuePair("id_back", photos[1]));
                        params.add(new BasicNameValuePair("id_hand", photos[2]));
                        new HttpView(ManualCertificationActivity.this, mHandler, "verify/manual_apply?", params, 2).getHttp();
                        break;
                    case 2:
                        Intent intent = new Intent(ManualCertificationActivity.this, AuthenticatingActivity.class);
                        // AuthenticatingActivity shows the under-review message for any id other
                        // than "5".
                        intent.putExtra("authenticating_id", "1");
                        startActivity(intent);
                        break;
                    case 888:
                        ToastUtils.showShort(ManualCertificationActivity.this, (String) msg.obj);
                        break;
                    case 404:
                        ToastUtils.showShort(ManualCertificationActivity.this, "请求失败,网络异常");
                        break;
                }
                return false;
            }
        });
    }

    public void goback(View v) {
        finish();
    }

    /**
     * The online service row only shows the number in a toast; manual_dh, by contrast, opens the
     * dialer.
     */
    @OnClick(R.id.zaixian_kefu)
    public void onViewClicked() {
        new call(this).getMobile();
    }

    @OnClick({R.id.manual_zm, R.id.manual_fm, R.id.manual_sc, R.id.manual_dh, R.id.manual_sq})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.manual_zm:
                pickPhoto(0);
                break;
            case R.id.manual_fm:
                pickPhoto(1);
                break;
            case R.id.manual_sc:
                pickPhoto(2);
                break;
            case R.id.manual_dh:
                new call(this).call();
                break;
            case R.id.manual_sq:
                // Only the first missing item is reported, and message 1 is sent only when all
                // four fields and all three photos are present.
                if (manualName.getText().toString().isEmpty()) {
                    ToastUtils.showShort(this, "请输入真实姓名");
                } else if (manualHm.getText().toString().isEmpty()) {
                    ToastUtils.showShort(this, "请输入身份证号码");
                } else if (yhk.getText().toString().isEmpty()) {
                    ToastUtils.showShort(this, "请输入银行卡号");
                } else if (yuliushoujihao.getText().toString().isEmpty()) {
                    ToastUtils.showShort(this, "请输入预留手机号");
                } else if (photos[0] == null) {
                    ToastUtils.showShort(this, "请上传身份证正面照");
                } else if (photos[1] == null) {
                    ToastUtils.showShort(this, "请上传身份证反面照");
                } else if (photos[2] == null) {
                    ToastUtils.showShort(this, "请上传手持身份证照");
                } else {
                    mHandler.sendEmptyMessage(1);
                }
                break;
        }
    }

    /**
     * The slot index doubles as the request code, so onActivityResult knows which slot and image
     * view the picked image belongs to.
     */
    private void pickPhoto(int index) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, index);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result with no uri, leaves the slot as it was.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try {
            InputStream in = getContentResolver().openInputStream(data.getData());
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // The whole file is read into memory so that the same bytes feed both the Base64 text
            // and the preview bitmap.
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            byte[] image = bytes.toByteArray();
            // This replaces any earlier photo in the slot.
            photos[requestCode] = Base64.encodeToString(image, Base64.NO_WRAP);
            ImageView[] views = {manualZm, manualFm, manualSc};
            // If the bytes cannot be decoded as an image, the bitmap is null and the view shows
            // nothing, but the Base64 has already been kept.
            views[requestCode].setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
        } catch (IOException e) {
            e.printStackTrace();
            // On a read error, the slot keeps its earlier value (null if there was none), so
            // submit still asks for that photo.
            ToastUtils.showShort(this, "图片读取失败");
        }
    }
}
