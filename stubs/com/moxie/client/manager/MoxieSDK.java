/*
 * Stand-in for the Moxie data-import SDK (a sign-in service, not served here). start() opens no
 * screen: it reports the import of the parameters' function as done (code 1, that task type)
 * through the callback.
 */
package com.moxie.client.manager;

import android.app.Activity;

import com.moxie.client.model.MxParam;

public class MoxieSDK {

    private static final MoxieSDK INSTANCE = new MoxieSDK();

    public static MoxieSDK getInstance() {
        return INSTANCE;
    }

    public void start(Activity activity, MxParam param, MoxieCallBack callBack) {
        callBack.callback(new MoxieContext(), new MoxieCallBackData(1, true, "", param.getFunction()));
    }
}
