/*
 * Shows a web page chosen by the web_id extra and, on the loan contract page, lets the user agree
 * and submit a loan application. onCreate maps the ID to a title and a URL read from LocalStorage,
 * creates the handler, and then init configures the WebView and loads it. Clicking the agree
 * button sends message 1 to the handler, which posts a borrow/apply request through HttpView with
 * the handler and the code 2. Case 2 expects a JSON reply in msg.obj, and cases 888 and 404 show
 * toasts.
 */
package com.altebex.piaopiao.view.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.altebex.piaopiao.R;
import com.altebex.piaopiao.utils.HttpView;
import com.altebex.piaopiao.utils.LocalStorage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends BaseActivity {

    /**
     * url is set once in onCreate and is the page that init loads; web is the raw web_id extra.
     */
    String url;
    String web;
    String titleText;
    /**
     * Loan amount from the borrow_amount_zong extra, sent unchanged as the amount parameter; it is
     * null when the extra is absent.
     */
    String money;
    @BindView(R.id.biaoti)
    TextView biaoti;
    /**
     * Static, so each onCreate replaces it, and onViewClicked posts through whichever handler is
     * stored here.
     */
    public static Handler mHandler;
    @BindView(R.id.pact_ok)
    Button pactOk;
    @BindView(R.id.pact_web)
    LinearLayout pactWeb;
    @BindView(R.id.webView)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        web = intent.getStringExtra("web_id");
        money = intent.getStringExtra("borrow_amount_zong");

        // Example: web_id "2" picks the contract title and the contract_mobile URL. It is the only
        // case that makes the agree row visible.
        if (web.equals("1")) {
            titleText = "费率查询";
            url = (String) LocalStorage.get("fee_mobile");
        } else if (web.equals("2")) {
            pactWeb.setVisibility(View.VISIBLE);
            titleText = "借款协议";
            url = (String) LocalStorage.get("contract_mobile");
        } else if (web.equals("3")) {
            titleText = "借款秘籍";
            url = (String) LocalStorage.get("secret_mobile");
        } else if (web.equals("4")) {
            titleText = "用户注册协议";
            url = (String) LocalStorage.get("privacy_mobile");
        } else {
            // titleText stays null on this path, so the title is blank until the page reports its
            // own title.
            url = web;
        }
        // Returning false after every case lets the plain Handler's own handleMessage run as well,
        // which does nothing because it is not overridden. Unknown what values are ignored.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        //点击同意借款协议
                        List<NameValuePair> params = new ArrayList<>();
                        params.add(new BasicNameValuePair("amount", money));
                        new HttpView(WebViewActivity.this, mHandler, "borrow/apply?", params, 2).getHttp();
                        break;
                    case 2:
                        // The reply is only parsed to check that it is JSON. ApplyingActivity
                        // opens only when parsing succeeds, and a JSONException just logs.
                        try {
                            JSONObject jsonObj = new JSONObject(String.valueOf(msg.obj));
                            Intent intent = new Intent(WebViewActivity.this, ApplyingActivity.class);
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 888://提示
                        String str = (String) msg.obj;
                        Toast.makeText(WebViewActivity.this, str, Toast.LENGTH_LONG).show();
                        break;
                    case 404://错误提示
                        Toast.makeText(WebViewActivity.this, "请求失败,网络异常", Toast.LENGTH_LONG).show();
                        break;
                }
                return false;
            }
        });
        init();

        // Reports resume, pause, page start and page end back to back, so the page is recorded as
        // opened and closed during onCreate.
        StatService.onResume(this);
        StatService.onPause(this);
        StatService.onPageStart(this, "30");
        StatService.onPageEnd(this, "30");
    }


    private void init() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            // 网页跳转
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    view.loadUrl(request.getUrl().toString());
                } else {
                    view.loadUrl(request.toString());
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);// 网页加载完成
                String title = view.getTitle();// 获取网页的标题
                if (!TextUtils.isEmpty(title)) {
                    biaoti.setText(title);
                }
            }
        });
        biaoti.setText(titleText);
    }

    /**
     * 回退
     *
     * @param view
     */
    public void goback(View view) {
        // Closes this screen.
        finish();
    }

    @OnClick(R.id.pact_ok)
    public void onViewClicked() {
        mHandler.sendEmptyMessage(1);
    }
}
