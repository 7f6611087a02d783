/*
 * Pixel helpers: dpToPx hands off to DeviceUtils, and the screen sizes read the context's current
 * display metrics, so they follow its configuration at call time.
 */
package com.caldavan.ganggartoonandroid.utils;

import android.content.Context;

/**
 * Screen sizes in pixels.
 */
public class DisplayUtils {

    public static int dpToPx(Context context, int dp) {
        return DeviceUtils.dpToPx(context, dp);
    }

    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int screenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
