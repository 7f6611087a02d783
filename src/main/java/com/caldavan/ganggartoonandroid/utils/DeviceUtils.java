package com.caldavan.ganggartoonandroid.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.caldavan.ganggartoonandroid.helper.AppContext;

public class DeviceUtils {

    /**
     * The device's Android id, sent with every request that names the device.
     */
    public static String getDeviceId(Context context) {
        // Since Android 8 this value differs per app signing key and per user, and a factory reset
        // changes it.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The installed version name, read through the AppContext.
     */
    public static String getAppVersion() {
        Context context = AppContext.getInstance().getContext();
        try {
            // Needs AppContext to hold a context before this call. Returns null if the package
            // lookup fails.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: at density 1.5, 10 dp gives 15 px and 3 dp gives 4.5, which
        // becomes 5 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
