package com.caldavan.ganggartoonandroid.activity.splashscreen;

import android.app.Activity;

import com.caldavan.ganggartoonandroid.base.BasePresenter;

public interface SplashScreenContract {

     /**
      * Callbacks the presenter uses to drive the splash screen.
      */
     interface View2 {

          void navigateToMain();

          /**
           * Receives the maintenance description text, not a version.
           */
          void showMaintenance(String version);

          void showError(String description,int titleResId);

          Activity getActivity();

          /**
           * Receives the message to show, not a version code.
           */
          void showVersionUpdate(String versionCode);

     }

     interface Presenter extends BasePresenter {

          /**
           * Removes a pending navigation; safe to call before any was scheduled.
           */
          void cancelDelayedNavigation();

          void fetchMaintenanceStatus();

     }

}
