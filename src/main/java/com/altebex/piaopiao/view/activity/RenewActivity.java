/*
 * Drives a loan renewal payment screen. onCreate reads the order id and day count from the
 * launching Intent and posts code 1 to mHandler, which asks borrow/renewal_init. That reply,
 * handled as code 2, fills the amount, fee, date and late-fee views and builds the payment-type
 * list. Tapping a type sets payType, and the pay button sends borrow/renewal with that type; the
 * reply code (3, 5 or 9) picks the page to open. The alipay and wechat paths keep a pay_id, which
 * onStart uses to ask borrow/get_payment_status (codes 6 and 7) when the user returns; a paid
 * status opens RenewOkActivity.
 */
package com.altebex.piaopiao.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.altebex.piaopiao.R;
import com.altebex.piaopiao.adapter.PayAdapter;
import com.altebex.piaopiao.bean.PayBean;
import com.altebex.piaopiao.utils.HttpView;
import com.altebex.piaopiao.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RenewActivity extends BaseActivity {

    /**
     * Static and reassigned in each onCreate; HttpView receives it so it can deliver replies.
     */
    public static Handler mHandler;
    ListView lv;
    private List<PayBean> mList;
    private PayAdapter mAdapter;
    /**
     * borrowId and day come from the Intent extras id_borrow_order and id_borrow_day and are sent
     * with the init and renewal requests.
     */
    String borrowId;
    String day;
    /**
     * fee and late_fee are filled from the init reply and passed to RenewOkActivity after a
     * confirmed payment. They stay null if that reply never parsed.
     */
    String fee;
    String late_fee;
    String moreapps;
    /**
     * Set by the alipay and wechat replies and cleared once the payment is confirmed paid. A
     * non-empty value makes onStart ask for the payment status.
     */
    String payid;
    /**
     * Starts empty so the equals checks in onViewClicked work before the list loads; initList then
     * sets it to the first listed type.
     */
    String payType = "";
    @BindView(R.id.renew_bj)
    TextView renewBj;
    @BindView(R.id.renew_ts)
    TextView renewTs;
    @BindView(R.id.renew_sxf)
    TextView renewSxf;
    @BindView(R.id.renew_sq)
    TextView renewSq;
    @BindView(R.id.renew_hk)
    TextView renewHk;
    @BindView(R.id.renew_yf)
    TextView renewYf;
    @BindView(R.id.renew_znj)
    TextView renewZnj;
    @BindView(R.id.renew_liji)
    Button renewLiji;
    @BindView(R.id.renew_zhinajin)
    ImageView renewZhinajin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renew);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        borrowId = intent.getStringExtra("id_borrow_order");
        day = intent.getStringExtra("id_borrow_day");

        // lv has no binding annotation, so it is looked up directly after setContentView.
        lv = findViewById(R.id.listview_pay);
        mList = new ArrayList<PayBean>();
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                // Each code matches the last argument of the HttpView call that produced it. The
                // exceptions are 1 and 6, which are posted locally to start the init and status
                // requests. 888 and 404 only show error toasts.
                switch (msg.what) {
                    case 1:
                        List<NameValuePair> list = new ArrayList<NameValuePair>();
                        list.add(new BasicNameValuePair("borrow_id", borrowId));
                        list.add(new BasicNameValuePair("days", day));
                        new HttpView(RenewActivity.this, mHandler, "borrow/renewal_init?", list, 2).getHttp();
                        break;
                    case 2:
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(msg.obj));
                            // Each getString throws on a missing key. That skips the rest of this
                            // branch, including the payment list and the late-fee text.
                            String amount = jsonObject.getString("borrow_amount");
                            renewBj.setText(amount + "元");
                            String borrowDays = jsonObject.getString("borrow_days");
                            renewTs.setText(borrowDays + "天");
                            fee = jsonObject.getString("fee");
                            renewSxf.setText(fee + "元");
                            String borrowTime = jsonObject.getString("borrow_time");
                            renewSq.setText(borrowTime);
                            String endTime = jsonObject.getString("end_time");
                            renewHk.setText(endTime);
                            String total = jsonObject.getString("pay_amount");
                            renewYf.setText(total);

                            late_fee = jsonObject.getString("late_fee");
                            String days = jsonObject.getString("late_days");

                            // paytype_list is a JSON array string, parsed by initList into mList.
                            String paytypeList = jsonObject.getString("paytype_list");
                            initList(paytypeList);

                            // When there are no payment types, the list gets no adapter and no
                            // click listener.
                            if (!mList.isEmpty()) {
                                mAdapter = new PayAdapter(getApplicationContext(), mList);
                                lv.setAdapter(mAdapter);
                                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    // Tracks the tapped row and starts at -1 even though initList
                                    // marked row 0. So a first tap on row 0 keeps it marked and
                                    // sets currentNum to 0, and only a second tap on row 0 clears
                                    // it.
                                    int currentNum = -1;

                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // payType follows every tap; a second tap that clears the
                                        // mark clears it too.
                                        payType = mList.get(position).getStr();
                                        for (PayBean payBean : mList) {
                                            payBean.setBo(false);
                                        }
                                        if (currentNum == -1) {
                                            mList.get(position).setBo(true);
                                            currentNum = position;
                                        } else if (currentNum == position) {
                                            for (PayBean payBean : mList) {
                                                payBean.setBo(false);
                                            }
                                            currentNum = -1;
                                            payType = "";
                                        } else if (currentNum != position) {
                                            for (PayBean payBean : mList) {
                                                payBean.setBo(false);
                                            }
                                            mList.get(position).setBo(true);
                                            currentNum = position;
                                        }
                                        // The adapter redraws the rows from the updated PayBean
                                        // values.
                                        mAdapter.notifyDataSetChanged();
                                    }
                                });
                            }

                            // For example, late_fee "12" with late_days "3" shows "12元(已逾期3天）" in
                            // the second colour. Any other days value is treated as overdue; only
                            // "0" shows the fixed text.
                            if (days.equals("0")) {
                                renewZnj.setText("无逾期，暂无产生滞纳金");
                                renewZnj.setTextColor(Color.parseColor("#8B6E11"));
                            }else{
                                renewZnj.setText(late_fee+"元(已逾期"+days+"天）");
                                renewZnj.setTextColor(Color.parseColor("#D44238"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(msg.obj));
                            // Code 3 is the yemadai reply. Its pay_data goes to RenewWebActivity
                            // as the extra borrow_amount_zong, and no pay_id is kept, so onStart
                            // sends no status check for this path.
                            String data = jsonObject.getString("pay_data");
                            Intent intent = new Intent(RenewActivity.this, RenewWebActivity.class);
                            intent.putExtra("borrow_amount_zong", data);
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 5:
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(msg.obj));
                            String data = jsonObject.getString("pay_data");
                            // Code 5 is the alipay reply. pay_data is opened as a URI with
                            // ACTION_VIEW, and pay_id is stored so the next onStart asks for the
                            // status.
                            payid = jsonObject.getString("pay_id");
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 6:
                        // Sends the stored payid; only onStart posts this code.
                        List<NameValuePair> list2 = new ArrayList<NameValuePair>();
                        list2.add(new BasicNameValuePair("pay_id", payid));
                        new HttpView(RenewActivity.this, mHandler, "borrow/get_payment_status?", list2, 7).getHttp();
                        break;
                    case 7:
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(msg.obj));
                            String status = jsonObject.getString("status");
                            // Any status other than haspaid leaves payid set, so each later
                            // onStart asks again until it reads haspaid.
                            if (status.equals("haspaid")) {
                                payid = "";
                                moreapps = jsonObject.getString("more_apps");
                                // commit() writes synchronously before the next screen opens.
                                SharedPreferences.Editor editor = RenewActivity.this.getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit();
                                editor.putString("moreapps", moreapps);
                                editor.commit();
                                Intent intent = new Intent(RenewActivity.this, RenewOkActivity.class);
                                // fee and late_fee carry the values read from the init reply.
                                intent.putExtra("renew_fee",fee);
                                intent.putExtra("renew_late_fee",late_fee);
                                startActivity(intent);
                            } else {
                                ToastUtils.showShort(RenewActivity.this, "还款失败");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 9:
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(msg.obj));
                            String url = jsonObject.getString("pay_data");
                            // Code 9 is the wechat reply. The URL goes to WebViewActivity as
                            // web_id, and pay_id is stored just as on the alipay path.
                            payid = jsonObject.getString("pay_id");
                            Intent intent = new Intent(RenewActivity.this,WebViewActivity.class);
                            intent.putExtra("web_id",url);
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 888:
                        String error = (String) msg.obj;
                        ToastUtils.showShort(RenewActivity.this, error);
                        break;
                    case 404:
                        ToastUtils.showShort(RenewActivity.this, "请求失败,网络异常");
                        break;
                }
                return false;
            }
        });

        // Queues the init request on the main looper, so it runs after onCreate returns.
        mHandler.sendEmptyMessage(1);
        StatService.onResume(this);
        StatService.onPause(this);
        StatService.onPageStart(this, "16");
        StatService.onPageEnd(this, "16");
    }

    @Override
    protected void onStart() {
        // onStart also runs on first launch, when payid is still null and nothing is sent. After
        // returning from the alipay or wechat page, a payid not yet confirmed paid triggers the
        // status request.
        if (payid != null && !"".equals(payid)) {
            mHandler.sendEmptyMessage(6);
        }
        super.onStart();
    }

    public void goback(View view) {
        this.finish();
    }


    /**
     * Parses the type names in order: the first becomes payType and its PayBean is built with
     * true, the rest with false. For example, ["alipay","wechat"] sets payType to alipay and adds
     * two beans. An empty array throws at getString(0), so nothing is added and payType keeps its
     * value. mList is appended to, never cleared.
     */
    public void initList(String pay) {
        JSONArray array;
        try {
            array = new JSONArray(pay);
            payType = array.getString(0);
            for (int i = 0; i < array.length(); i++) {
                String s = array.getString(i);
                PayBean p;
                if (i == 0) {
                    p = new PayBean(s, true);
                } else {
                    p = new PayBean(s, false);
                }
                mList.add(p);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @OnClick({R.id.renew_liji, R.id.renew_zhinajin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.renew_zhinajin:
                Intent intent = new Intent(this,WebViewActivity.class);
                intent.putExtra("web_id","1");
                startActivity(intent);
                break;
            case R.id.renew_liji:
                // Each payType value sends borrow/renewal with a different reply code. Any other
                // value, including "" after a deselecting tap, sends nothing.
                if (payType.equals("yemadai")) {
                    List<NameValuePair> list2 = new ArrayList<NameValuePair>();
                    list2.add(new BasicNameValuePair("borrow_id", borrowId));
                    list2.add(new BasicNameValuePair("days", day));
                    list2.add(new BasicNameValuePair("pay_type", "yemadai"));
                    new HttpView(RenewActivity.this, mHandler, "borrow/renewal?", list2, 3).getHttp();
                } else if (payType.equals("alipay")) {
                    List<NameValuePair> list2 = new ArrayList<NameValuePair>();
                    list2.add(new BasicNameValuePair("borrow_id", borrowId));
                    list2.add(new BasicNameValuePair("days", day));
                    list2.add(new BasicNameValuePair("pay_type", "alipay"));
                    new HttpView(RenewActivity.this, mHandler, "borrow/renewal?", list2, 5).getHttp();
                }else if(payType.equals("wechat")){
                    List<NameValuePair> list2 = new ArrayList<NameValuePair>();
                    list2.add(new BasicNameValuePair("borrow_id", borrowId));
                    list2.add(new BasicNameValuePair("pay_type", "wechat"));
                    new HttpView(RenewActivity.this, mHandler, "borrow/renewal?", list2, 9).getHttp();
                }
                break;
        }
    }

}
