package com.altebex.piaopiao.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * The service number saved from home/index ("tel_mobile"): call() opens the dialer with it,
 * getMobile() shows it for the online service row.
 */
public class call {

    private Context context;

    public call(Context context) {
        this.context = context;
    }

    public void call() {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + LocalStorage.get("tel_mobile")));
        context.startActivity(intent);
    }

    public void getMobile() {
        ToastUtils.showShort(context, "客服电话：" + LocalStorage.get("tel_mobile"));
    }
}
