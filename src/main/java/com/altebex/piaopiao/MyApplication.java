package com.altebex.piaopiao;

import android.app.Application;
import android.content.pm.PackageManager;

import com.altebex.piaopiao.utils.LocalStorage;

/**
 * Opens LocalStorage and stores this build's versionCode under "versionCode_packInfo", which the
 * home page compares with the server's version.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        LocalStorage.init(this);
        try {
            int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            LocalStorage.set("versionCode_packInfo", String.valueOf(versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
