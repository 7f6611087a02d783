/*
 * Defines the two sides of the splash screen: the presenter fetches the status and schedules or
 * cancels navigation, and the view shows each answer as navigation or a dialog.
 */
package com.caldavan.ganggartoonandroid.activity.splashscreen;

import android.app.Activity;

import com.caldavan.ganggartoonandroid.base.BasePresenter;

public interface SplashScreenContract {

     interface View {

          void navigateToMain();

          void showMaintenance(String description);

          void showError(String description,int titleResId);

          Activity getActivity();

          void showVersionUpdate(String message);

     }

     interface Presenter extends BasePresenter {

          void cancelDelayedNavigation();

          void fetchMaintenanceStatus();

     }

}
