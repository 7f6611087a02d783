/*
 * Decides where the splash screen goes by fetching a maintenance and version record over Retrofit
 * and turning the answer into a call on the view. Under force update, an installed versionCode
 * below the server's asks for an update. Otherwise the answer either shows maintenance or
 * schedules navigation on a Handler, after 1000 ms on the force-update path or 500 ms without it.
 * An unsuccessful answer or a network failure shows a retry error. The lifecycle methods only set
 * isActive, which each view call checks when the asynchronous answer or delayed task arrives, and
 * requestDone keeps a resume from repeating a request already answered.
 */
package com.caldavan.ganggartoonandroid.activity.splashscreen;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.moviestorerose.activity.R;
import com.caldavan.ganggartoonandroid.activity.splashscreen.model.SplashResponse;
import com.caldavan.ganggartoonandroid.d.Constants;
import com.caldavan.ganggartoonandroid.helper.AppContext;
import com.caldavan.ganggartoonandroid.helper.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreenPresenter implements SplashScreenContract.Presenter {
    private SplashScreenContract.View view;

    /**
     * True from create, start, resume or attach until pause, stop, destroy or detach. It is read
     * when the answer arrives, not when the request is sent.
     */
    private boolean isActive;
    /**
     * Set by the response callback and cleared by scheduleNavigation; while it is true,
     * fetchMaintenanceStatus sends nothing.
     */
    private boolean requestDone;

    /**
     * Both stay null until the first scheduleNavigation.
     */
    private Handler handler;
    private Runnable navigationTask;

    public SplashScreenPresenter(SplashScreenContract.View view) {
        this.view = view;
    }

    @Override
    public void cancelDelayedNavigation() {
        // Does nothing before the first scheduleNavigation, while both are still null.
        if (handler != null && navigationTask != null) {
            handler.removeCallbacks(navigationTask);
        }
    }

    /**
     * Each call makes a fresh Handler and task, after removing the one still pending. requestDone
     * goes back to false, since a stop cancels the navigation and a pause drops it: the next resume
     * asks again.
     */
    public void scheduleNavigation(int delayedMillis){
        cancelDelayedNavigation();
        requestDone = false;
        // new Handler() binds to the calling thread's Looper. Here that is the thread running the
        // Retrofit callback, which on Android is the main thread, so navigateToMain runs on the UI
        // thread.
        handler = new Handler();
        navigationTask = new Runnable() {
            @Override
            public void run() {
                // Checked when the task runs, not when it is posted, so a pause during the delay
                // drops the navigation until the next resume.
                if (isActive) {
                    view.navigateToMain();
                }
            }
        };
        handler.postDelayed(navigationTask, delayedMillis);
    }
    @Override
    public void fetchMaintenanceStatus() {
        // While no successful answer is held, each call enqueues a fresh request.
        if (!requestDone) {
            Call<SplashResponse> responseCall = RetrofitClient.getInstance().getApiService().getPageByUrl(Constants.Host.maintenanceUrl);
            responseCall.enqueue(new Callback<SplashResponse>() {
                @Override
                public void onResponse(Call<SplashResponse> call, Response<SplashResponse> response) {
                    // Only a successful response that reaches an active screen stops later retries
                    requestDone = response.isSuccessful() && isActive;
                    if (response.isSuccessful()) {
                        SplashResponse maintenanceResponse = response.body();

                        // The installed versionCode is checked first. Installed 12 against server
                        // 15 shows only the update dialog. Installed 15 against 15 falls through
                        // to the maintenance check, and without maintenance, to navigation after
                        // 1000 ms.
                        if (maintenanceResponse.isForceUpdate()) {
                            try {
                                PackageManager manager = view.getActivity().getPackageManager();
                                // Flag 0 asks for no extra PackageInfo fields; only versionCode is
                                // read.
                                PackageInfo info = manager.getPackageInfo(view.getActivity().getPackageName(), 0);

                                if (info.versionCode < maintenanceResponse.getVersionCode()) {
                                    if (isActive) {
                                        view.showVersionUpdate("กรุณาติดตั้งแอพเวอร์ชั่นล่าสุด");
                                    }
                                }else {
                                    if (maintenanceResponse.isMaintain()) {
                                        if (isActive) {
                                            view.showMaintenance(maintenanceResponse.getDescMaintain());
                                        }
                                    } else {
                                        scheduleNavigation(1000);
                                    }
                                }

                            } catch (PackageManager.NameNotFoundException e) {
                                // Failing to look up the app's own package ends in an error dialog
                                // titled with the version string.
                                e.printStackTrace();
                                if (isActive) {
                                    view.showError("The system can not get versionCode, \nPlease try again later.",R.string.version);
                                }
                            }
                        } else {
                            // Without force update the version is not compared; only maintenance,
                            // or navigation after 500 ms, follows.
                            if (maintenanceResponse.isMaintain()) {
                                if (isActive) {
                                    view.showMaintenance(maintenanceResponse.getDescMaintain());
                                }
                            } else {
                                scheduleNavigation(500);
                            }
                        }
                    } else {
                        // An HTTP status outside 200 to 299 leaves requestDone false, so both the
                        // dialog's retry and the next resume request again.
                        if (isActive) {
                            view.showError(AppContext.getInstance().getContext().getString(R.string.text_connection_failures_please_retry),R.string.error);
                        }
                    }
                }

                @Override
                public void onFailure(Call<SplashResponse> call, Throwable t) {
                    // A transport failure, such as no connection, shows the same retry error and
                    // leaves requestDone untouched.
                    if (isActive) {
                        view.showError(AppContext.getInstance().getContext().getString(R.string.text_connection_failures_please_retry),R.string.error);
                    }
                }
            });
        }
    }

    /**
     * Each lifecycle method only sets isActive; none of them touches the request or the pending
     * task.
     */
    @Override
    public void onCreate() {
        isActive = true;
    }

    @Override
    public void onStart() {
        isActive = true;
    }

    @Override
    public void onResume() {
        isActive = true;
    }

    @Override
    public void onPause() {
        isActive = false;
    }

    @Override
    public void onStop() {
        isActive = false;
    }

    @Override
    public void onDestroy() {
        isActive = false;
    }

    @Override
    public void attach() {
        isActive = true;
    }

    @Override
    public void detach() {
        isActive = false;
    }
}
