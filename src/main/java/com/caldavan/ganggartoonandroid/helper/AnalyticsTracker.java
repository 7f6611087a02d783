/*
 * Sends Firebase Analytics events and screen views from static methods that share one static
 * FirebaseAnalytics handle. The constructor fills that handle, so an instance must be built once
 * before any track method runs, or the call hits a null field. Click methods put a cartoon or
 * category name and id into a Bundle and pass it through logEvent. Several of them also store the
 * name as a user property. Screen methods call setCurrentScreen with the given Activity.
 */
package com.caldavan.ganggartoonandroid.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsTracker {
    private static Context context;
    private static FirebaseAnalytics analytics;

    /**
     * Writes the static fields even though it is a constructor, so building a second instance with
     * another Context replaces the handle used by every static method.
     */
    public AnalyticsTracker(Context context) {
        this.context = context;
        this.analytics = FirebaseAnalytics.getInstance(this.context);
    }

    public static void trackHomeClick() {
        Bundle params = new Bundle();
        logEvent("home_click", params);

    }

    /**
     * Sends the name and id as event parameters and also keeps the name as a user property. A user
     * property holds one value per name, so each call replaces the previous cartoon name.
     */
    public static void trackCartoonDetailClick(int cartoonId, String cartoonName){
        Bundle params = new Bundle();
        params.putString("cartoonName", cartoonName);
        params.putInt("cartoonId", cartoonId);
        analytics.setUserProperty("cartoon_detail_click", cartoonName);
        logEvent("cartoon_detail_click", params);

    }

    public static void trackSplashScreen(Activity activity) {
        // The tab screens report this same screen name and class, so analytics cannot tell them
        // apart.
        analytics.setCurrentScreen(activity,"splash_screen","splash_screen");

    }

    public static void trackCategoryClick(String categoryName) {
        Bundle params = new Bundle();
        params.putString("categoryName", categoryName);
        analytics.setUserProperty("category_click", categoryName);
        logEvent("category_click", params);

    }


    /**
     * Every event in this class reaches Firebase through here. Clicks with no parameters pass an
     * empty Bundle.
     */
    private static void logEvent(String eventName,Bundle params) {
        analytics.logEvent(eventName, params);
    }

    public static void trackLiveTvClick() {
        Bundle params = new Bundle();
        logEvent("live_tv_click", params);
    }

    public static void trackCartoonDetailBannerClick(int cartoonId, String cartoonName) {
        Bundle params = new Bundle();
        params.putString("cartoonName", cartoonName);
        params.putInt("cartoonId",cartoonId);
        analytics.setUserProperty("cartoon_detail_banner_click", cartoonName);
        logEvent("cartoon_detail_banner_click", params);
    }

    public static void trackHomeTabScreen(Activity activity) {
        analytics.setCurrentScreen(activity,"splash_screen","splash_screen");
    }

    /**
     * Logs the same event name as trackCategoryClick but with no parameters and no user property,
     * so the two differ only in whether categoryName is present.
     */
    public static void trackCategoryTabClick() {
        Bundle params = new Bundle();
        logEvent("category_click", params);
    }

    public static void trackPlayClick(int cartoonId, String cartoonName) {
        Bundle params = new Bundle();
        params.putString("cartoonName",cartoonName);
        params.putInt("cartoonId",cartoonId);
        analytics.setUserProperty("play_click", cartoonName);
        logEvent("play_click", params);

    }

    public static void trackLiveTabScreen(Activity activity) {
        analytics.setCurrentScreen(activity,"splash_screen","splash_screen");
    }

    public static void trackWishlistClick() {
        Bundle params = new Bundle();
        logEvent("wishlist_click", params);
    }

    public static void trackCardInstantPlayClick(int cartoonId, String cartoonName) {
        Bundle params = new Bundle();
        params.putString("cartoonName", cartoonName);
        params.putInt("cartoonId",cartoonId);
        analytics.setUserProperty("card_instant_play_click", cartoonName);
        logEvent("card_instant_play_click", params);
    }

    public static void trackBrowseTabScreen(Activity activity) {
        analytics.setCurrentScreen(activity,"splash_screen","splash_screen");
    }

    public static void trackSeriesClick() {
        Bundle params = new Bundle();
        logEvent("series_click", params);
    }

    public static void trackWishlistTabScreen(Activity activity) {
        analytics.setCurrentScreen(activity,"splash_screen","splash_screen");
    }
}
