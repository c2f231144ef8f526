/*
 * Gives a device identifier: it prefers the telephony device id and falls back to the secure
 * Android id when that id is null or reading it throws SecurityException.
 */
package com.altebex.piaopiao.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class Imei {

    /**
     * The device id, or Settings.Secure.ANDROID_ID where Android refuses it.
     */
    public static String getIMEI(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = manager.getDeviceId();
            // A null id also falls through to the Android id below.
            if (deviceId != null) {
                return deviceId;
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
