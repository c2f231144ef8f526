/*
 * Shows the amounts owed on one borrow order, lets the user pick a payment method and starts
 * repayment, all driven through a single static Handler. onCreate builds the Handler and posts
 * message 1, which requests repay_init. Case 2 parses that reply, fills the amount views and
 * builds the payment-method list with its first entry selected. Tapping refund_liji sends
 * borrow/repay with the chosen payType, and each method has its own reply case that opens a page.
 * For alipay and wechat the returned pay_id is kept in payid, so onRestart can poll the payment
 * status through cases 6 and 7 when the user comes back.
 */
package com.altebex.piaopiao.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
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

public class RefundActivity extends BaseActivity {

	@BindView(R.id.refund_zhinajin)
	ImageView refundZhinajin;
	@BindView(R.id.refund_liji)
	Button refundLiji;
	@BindView(R.id.refund_ze)
	TextView refundZe;
	@BindView(R.id.refund_bj)
	TextView refundBj;
	@BindView(R.id.refund_sxf)
	TextView refundSxf;
	@BindView(R.id.refund_znj)
	TextView refundZnj;
	ListView lv;
	private List<PayBean> mList;
	private PayAdapter mAdapter;
	/**
	 * Static and reassigned by each onCreate; it is handed to every HttpView request together with
	 * the code of the case that parses the reply.
	 */
	public static Handler mHandler;
	String borrowId;
	/**
	 * Set by the alipay and wechat replies and cleared only when the status check reports haspaid;
	 * while it is non-empty, every onRestart polls the payment status again.
	 */
	String payid;
	private int pay_type_flag = 0;
	/**
	 * Holds the selected method string: the first list entry after initList, the tapped entry, or
	 * an empty string after a tap deselects; onViewClicked acts only on yemadai, alipay or wechat.
	 */
	String payType = "";
	String moreapps;
	private View hv;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)  {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refund);
		ButterKnife.bind(this);
		// The borrow id from extra "id_borrow_order", sent as borrow_id.
		borrowId = this.getIntent().getStringExtra("id_borrow_order");
		lv = findViewById(R.id.listview_pay);
		mList = new ArrayList<PayBean>();
		mHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 1:// 请求发送
					// Case 1 only issues the request; the reply is tagged 2, which the next case
					// parses.
					List<NameValuePair> list = new ArrayList<>();
					list.add(new BasicNameValuePair("borrow_id", borrowId));
					new HttpView(RefundActivity.this, mHandler, "borrow/repay_init?", list, 2).getHttp();
					break;
				case 2:
					try {
						// Each getString throws if its key is absent. A reply missing a later key
						// such as pay_amount leaves refundBj already updated, while the total, the
						// fee, the list and the late-fee text keep their previous content.
						JSONObject json_msg = new JSONObject(String.valueOf(msg.obj));
						String borrow = json_msg.getString("borrow_amount");
						refundBj.setText(borrow);
						String zong = json_msg.getString("pay_amount");
						refundZe.setText(zong);
						String sxf = json_msg.getString("service_fee");
						refundSxf.setText(sxf + "元");// 服务费
						String late_fee = json_msg.getString("late_fee");
						String late_days = json_msg.getString("late_days");
						String late_fee_sub = json_msg.getString("late_fee_sub");
						String paytype_list = json_msg.getString("paytype_list");
						// initList appends to mList. An empty or unparsable paytype_list leaves
						// mList empty, and then no adapter or item listener is installed.
						initList(paytype_list);
						// 支付方式列表
						if (!mList.isEmpty()) {
							mAdapter = new PayAdapter(RefundActivity.this.getApplicationContext(),mList);
							lv.setAdapter(mAdapter);
							lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								// Starts at -1 even though initList preselects entry 0, so the
								// first tap on entry 0 keeps it selected and only a second tap on
								// it deselects.
								int currentNum = -1;

								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

									// payType is taken before the branches; only a tap on the
									// already selected position resets it to empty.
									payType = mList.get(position).getStr();
									for (PayBean mc : mList) {
										mc.setBo(false);
									}
									// Example: tapping 2 selects entry 2; tapping 2 again clears
									// all marks and payType; tapping 1 after tapping 2 moves the
									// mark to entry 1.
									if (currentNum == -1) {
										mList.get(position).setBo(true);
										currentNum = position;
									} else if (currentNum == position) {
										for (PayBean mc : mList) {
											mc.setBo(false);
										}
										currentNum = -1;
										payType = "";
									} else if (currentNum != position) {
										for (PayBean mc : mList) {
											mc.setBo(false);
										}
										mList.get(position).setBo(true);
										currentNum = position;
									}
									// The list is redrawn because only the PayBean flags changed,
									// not the list itself.
									mAdapter.notifyDataSetChanged();
								}
							});
						}
						// late_days is compared as a string, so only exactly "0" counts as not
						// overdue; for example, late_fee 30 and late_days 2 render "30元(已逾期2天）" in
						// red, followed by late_fee_sub in green.
						if (late_days.equals("0")) {
							refundZnj.setText("无逾期，暂无产生滞纳金");
							refundZnj.setTextColor(Color.parseColor("#8B6E11"));
						} else {
							String html = "<font color='#D44238'>" + late_fee + "元(" + "已逾期" + late_days + "天）"
									+ "</font>" + "<font color='#04AE29'>" + late_fee_sub + "</font>";
							refundZnj.setText(Html.fromHtml(html));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 3:
					try {
						JSONObject json_msg2 = new JSONObject(String.valueOf(msg.obj));
						String pay_data = json_msg2.getString("pay_data");
						// The yemadai reply sets no payid, so returning from this page triggers no
						// status check.
						Intent intent = new Intent(RefundActivity.this, RenewWebActivity.class);
						intent.putExtra("borrow_amount_zong", pay_data);
						startActivity(intent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 5:
					try {
						JSONObject json_msg3 = new JSONObject(String.valueOf(msg.obj));
						String pay = json_msg3.getString("pay_data");
						payid = json_msg3.getString("pay_id");
						// pay_data is opened as a URI by whichever app handles ACTION_VIEW for it;
						// pay_id is stored before this so that onRestart can check the result.
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pay));
						startActivity(intent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 6:
					List<NameValuePair> list6 = new ArrayList<>();
					list6.add(new BasicNameValuePair("pay_id", payid));
					new HttpView(RefundActivity.this, mHandler, "borrow/get_payment_status?", list6, 7).getHttp();
					break;
				case 7:
					try {
						JSONObject json_msg7 = new JSONObject(String.valueOf(msg.obj));
						String status = json_msg7.getString("status");
						// Any status other than haspaid keeps payid, so the next return to this
						// activity polls again.
						if (status.equals("haspaid")) {//当status=haspaid时为成功，其他状态为失败
							payid = "";
							moreapps = json_msg7.getString("more_apps");
							// more_apps is saved under moreapps in preferences named after the
							// package; commit writes synchronously before AuthenticatingActivity
							// opens.
							SharedPreferences sp = RefundActivity.this.getSharedPreferences(RefundActivity.this.getPackageName(),
									Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = sp.edit();
							editor.putString("moreapps", moreapps);
							editor.commit();
							Intent intent = new Intent(RefundActivity.this, AuthenticatingActivity.class);
							intent.putExtra("authenticating_id", "5");//5表示还款
							startActivity(intent);
						} else {
							ToastUtils.showShort(RefundActivity.this,"还款失败");
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 9:
					try {
						JSONObject json_msg9 = new JSONObject(String.valueOf(msg.obj));
						String url = json_msg9.getString("pay_data");
						payid = json_msg9.getString("pay_id");
						Intent intent = new Intent(RefundActivity.this, WebViewActivity.class);
						intent.putExtra("web_id", url);
						startActivity(intent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 404:
					ToastUtils.showShort(RefundActivity.this,"请求失败,网络异常");
					break;
				case 888:
					// Case 888 expects msg.obj to be a String; any other type would fail this
					// cast.
					String error = (String) msg.obj;
					ToastUtils.showShort(RefundActivity.this,error);
					break;
				default:
					break;
				}
				// Returning false lets the Handler's own handleMessage run after this callback as
				// well.
				return false;
			}
		});

		// Sent after the Handler exists, so the first request is queued rather than made directly
		// inside onCreate.
		mHandler.sendEmptyMessage(1);
		// The tracking calls run back to back, so the page is recorded as started and ended at the
		// same moment during onCreate.
		StatService.onResume(this);
		StatService.onPause(this);
		StatService.onPageStart(this, "15");
		StatService.onPageEnd(this, "15");
	}

	@Override
	protected void onRestart() {
		// Runs on return from the payment page. It is skipped while no payid is pending, for
		// example before any payment, after yemadai or once the payment is confirmed paid.
		if(payid != null && !"".equals(payid)){
			mHandler.sendEmptyMessage(6);
		}
		super.onRestart();
	}

	public void goback(View v) {
		finish();
	}

	// 为list赋值
	public void initList(String str)  {
		try {
			JSONArray array = new JSONArray(str);
			// Read before the loop; on an empty array getString(0) throws, the catch runs, and
			// payType and mList stay unchanged.
			payType = array.getString(0);//默认支付方式
			for (int x = 0; x < array.length(); x++) {
				PayBean bean = null;
				String str1 = array.getString(x);
				if (x == 0) {
					// Entry 0 is created selected to match the default payType set above.
					bean = new PayBean(str1, true);//默认选中第一种支付方式
				} else {
					bean = new PayBean(str1, false);
				}
				mList.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@OnClick({ R.id.refund_liji, R.id.refund_zhinajin })
	public void onViewClicked(View view) {

		switch (view.getId()) {
		case R.id.refund_liji:
			// The three branches differ only in pay_type and in the reply code: 3 for yemadai, 5
			// for alipay, 9 for wechat. An empty or other payType sends nothing.
			if (payType.equals("yemadai")) {
				List<NameValuePair> list = new ArrayList<>();
				list.add(new BasicNameValuePair("borrow_id", borrowId));
				list.add(new BasicNameValuePair("pay_type", "yemadai"));
				new HttpView(RefundActivity.this, mHandler, "borrow/repay?", list, 3).getHttp();
			} else if (payType.equals("alipay")) {
				List<NameValuePair> list = new ArrayList<>();
				list.add(new BasicNameValuePair("borrow_id", borrowId));
				list.add(new BasicNameValuePair("pay_type", "alipay"));
				new HttpView(RefundActivity.this, mHandler, "borrow/repay?", list, 5).getHttp();
			} else if (payType.equals("wechat")) {
				List<NameValuePair> list = new ArrayList<>();
				list.add(new BasicNameValuePair("borrow_id", borrowId));
				list.add(new BasicNameValuePair("pay_type", "wechat"));
				new HttpView(RefundActivity.this, mHandler, "borrow/repay?", list, 9).getHttp();
			}
			break;
		case R.id.refund_zhinajin:
			// Opens the web page chosen by web_id "1" without any network call.
			Intent intent = new Intent(RefundActivity.this, WebViewActivity.class);
			intent.putExtra("web_id", "1");
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
