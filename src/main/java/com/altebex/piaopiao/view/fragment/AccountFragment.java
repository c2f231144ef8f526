/*
 * Shows the account tab. Signed-out users see a sign-in prompt, while signed-in users see their
 * phone number and name fetched from the server, and a set of entries opens other screens. Sign-in
 * state means LocalStorage holds a non-empty phone_token, checked on every onStart and again on
 * the approve entry. The handler drives the fetch: message 3 posts user/get_info through HttpView
 * with the code 2. Case 2 then parses the reply, caches the values in LocalStorage and updates the
 * header.
 */
package com.altebex.piaopiao.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.altebex.piaopiao.R;
import com.altebex.piaopiao.utils.HttpView;
import com.altebex.piaopiao.utils.LocalStorage;
import com.altebex.piaopiao.utils.ToastUtils;
import com.altebex.piaopiao.view.activity.AboutUsActivity;
import com.altebex.piaopiao.view.activity.ApproveActivity;
import com.altebex.piaopiao.view.activity.ContactUsActivity;
import com.altebex.piaopiao.view.activity.EnterActivity;
import com.altebex.piaopiao.view.activity.InstallActivity;
import com.altebex.piaopiao.view.activity.WebViewActivity;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountFragment extends Fragment {

    /**
     * Root view inflated in onCreateView; the bound fields below point into it.
     */
    View view;
    @BindView(R.id.nav_my_rz)
    TextView navMyRz;
    @BindView(R.id.nav_my_dr)
    TextView navMyDr;
    @BindView(R.id.nav_my_tel)
    TextView navMyTel;
    @BindView(R.id.my_approve)
    LinearLayout myApprove;
    @BindView(R.id.my_feilvchaxun)
    LinearLayout myfeilvchaxun;
    @BindView(R.id.my_guanyu)
    LinearLayout myGuanyu;
    @BindView(R.id.my_lianxi)
    LinearLayout myLianxi;
    @BindView(R.id.my_sezhi)
    LinearLayout mySezhi;
    /**
     * Last values read from a user/get_info reply; they stay null until one parses.
     */
    String mobile;
    String name;
    String phoneToken;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout parameters from the container are not applied to the
        // root.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_account, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        // Runs on every start, so the header follows a sign-in or sign-out done on other screens
        // while this fragment was stopped.
        phoneToken = (String) LocalStorage.get("phone_token");
        if (phoneToken == null || phoneToken.equals("")) {
            navMyRz.setVisibility(View.VISIBLE);
            navMyTel.setVisibility(View.GONE);
            navMyDr.setVisibility(View.GONE);
        } else {
            // Only queues the fetch. The header keeps its previous state until a parseable reply
            // reaches case 2.
            mHandler.sendEmptyMessage(3);
        }
        super.onStart();
    }

    @OnClick({R.id.nav_my_rz, R.id.my_approve, R.id.my_feilvchaxun, R.id.my_guanyu, R.id.my_lianxi, R.id.my_sezhi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.nav_my_rz://去认证或登录页面
                startActivity(new Intent(getActivity(), EnterActivity.class));
                break;
            case R.id.my_approve://去认证
                phoneToken = (String) LocalStorage.get("phone_token");
                // The token is read again because it may have changed since onStart; null and
                // empty both count as signed out.
                if (phoneToken != null && !"".equals(phoneToken)) {
                    //selectState==1 表示借款申请中
                    int selectState = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getInt("tb", 0);
                    if (selectState == 1) {
                        Toast.makeText(getActivity(), "借款申请中，请耐心等待", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "您尚未完成认证，请先认证", Toast.LENGTH_SHORT).show();
                    }
                    startActivity(new Intent(getActivity(), ApproveActivity.class));
                } else {
                    Intent intent = new Intent(getActivity(), EnterActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.my_feilvchaxun://费率查询
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                // web_id "1" makes WebViewActivity show the rate page from the fee_mobile URL.
                intent.putExtra("web_id", "1");
                startActivity(intent);
                break;
            case R.id.my_guanyu://关于我们
                Intent intent1 = new Intent(getActivity(), AboutUsActivity.class);
                startActivity(intent1);
                break;
            case R.id.my_lianxi://联系我们
                Intent intent2 = new Intent(getActivity(), ContactUsActivity.class);
                startActivity(intent2);
                break;
            case R.id.my_sezhi://设置
                Intent intent3 = new Intent(getActivity(), InstallActivity.class);
                startActivity(intent3);
                break;
        }
    }

    /**
     * Created with the fragment, using the Looper of the thread that constructs it. The same
     * handler is passed to HttpView, and case 2 handles the reply.
     */
    public Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2://获取资料
                    try {
                        JSONObject jsonObj = new JSONObject(String.valueOf(msg.obj));
                        // getString throws if either key is missing, which skips the caching and
                        // the header update entirely.
                        mobile = jsonObj.getString("mobile");
                        name = jsonObj.getString("name");
                        LocalStorage.set("secret_mobile_idd", mobile);
                        LocalStorage.set("secret_name_na", name);
                        // An empty mobile is still cached but leaves the header unchanged.
                        if (mobile != null && !"".equals(mobile)) {
                            navMyRz.setVisibility(View.GONE);
                            navMyTel.setVisibility(View.VISIBLE);
                            navMyDr.setVisibility(View.VISIBLE);
                            navMyTel.setText(mobile);
                            navMyDr.setText(name);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3://获取个人信息
                    ArrayList<NameValuePair> params = new ArrayList<>();
                    // Sends an empty parameter list, with 2 as the code that case 2 handles.
                    new HttpView(getActivity(), mHandler, "user/get_info?", params, 2).getHttp();
                    break;
                case 888://提示
                    String str = (String) msg.obj;
                    ToastUtils.showShort(getActivity(), str);
                    break;
                case 404://错误提示
                    ToastUtils.showShort(getActivity(), "请求失败,网络异常");
                    break;
            }
            // Returning false lets the Handler's default handleMessage run afterwards, which does
            // nothing.
            return false;
        }
    });
}
