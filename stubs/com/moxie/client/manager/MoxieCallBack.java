/*
 * Stand-in for the Moxie data-import SDK's MoxieCallBack (a sign-in service, not served here).
 */
package com.moxie.client.manager;

public abstract class MoxieCallBack {

    public abstract boolean callback(MoxieContext context, MoxieCallBackData data);

    public boolean onError(MoxieContext context, int errorCode, Throwable cause) {
        return false;
    }
}
