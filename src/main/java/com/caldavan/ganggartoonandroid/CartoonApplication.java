package com.caldavan.ganggartoonandroid;

import android.app.Application;

import com.caldavan.ganggartoonandroid.helper.AnalyticsTracker;
import com.caldavan.ganggartoonandroid.helper.AppContext;
import com.facebook.FacebookSdk;

/**
 * Sets up what every screen needs before the first one runs: the AppContext, the analytics
 * tracker and the Facebook SDK (its app id comes from the manifest).
 */
public class CartoonApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // AppContext is filled before anything else, because MainPresenterImpl reads this context
        // when it builds request tokens.
        AppContext.getInstance().setContext(getApplicationContext());
        new AnalyticsTracker(getApplicationContext());
        FacebookSdk.sdkInitialize(getApplicationContext());
    }
}
