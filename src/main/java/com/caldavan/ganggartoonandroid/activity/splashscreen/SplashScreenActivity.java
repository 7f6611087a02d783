/*
 * Shows the splash screen and turns each presenter answer into navigation or a blocking dialog.
 * Every lifecycle callback is forwarded to the presenter, which uses them only to track whether
 * the screen is active. Every resume asks the presenter to fetch the maintenance status, and every
 * stop cancels any pending delayed navigation. Maintenance, error and version-update answers each
 * build a non-cancelable dialog that the user leaves through its OK button. All three go through
 * show, so at most one of them is on screen.
 */
package com.caldavan.ganggartoonandroid.activity.splashscreen;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.moviestorerose.activity.R;
import com.caldavan.ganggartoonandroid.base.BaseActivity;
import com.caldavan.ganggartoonandroid.activity.main.MainActivity;
import com.caldavan.ganggartoonandroid.e.InfoDialog;
import com.caldavan.ganggartoonandroid.helper.AnalyticsTracker;

public class SplashScreenActivity extends BaseActivity implements SplashScreenContract.View {
    /**
     * Created in onCreate before any other callback forwards to it.
     */
    private SplashScreenContract.Presenter presenter;
    /** The dialog on screen; a later answer dismisses it before showing its own. */
    private InfoDialog shownDialog;

    private void initViews() {

    }

    private void loadData() {

    }

    @Override
    public void navigateToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing after starting the main screen takes the splash out of the back stack, so Back
        // from the main screen does not return here.
        finish();
    }

    @Override
    public void showMaintenance(String description) {
        InfoDialog infoDialog = new InfoDialog(this);
        infoDialog.setTitleText(getString(R.string.maintenance));
        infoDialog.setDescription(description);
        infoDialog.setCancelable(false);
        // OK ends the splash screen here; maintenance offers no retry.
        infoDialog.setOnOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Skipped once the activity is finishing, since its window may already be going away.
        if (!isFinishing()) {
            show(infoDialog);
        }
    }

    @Override
    public void showError(String description, int titleResId) {
        InfoDialog infoDialog = new InfoDialog(this);
        infoDialog.setTitleText(getString(titleResId));
        infoDialog.setDescription(description);
        infoDialog.setCancelable(false);
        infoDialog.setOnOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks again; the presenter sends nothing if it already holds a successful answer,
                // and a new answer replaces this dialog through show.
                presenter.fetchMaintenanceStatus();
            }
        });

        if (!isFinishing()) {
            show(infoDialog);
        }
    }

    @Override
    public Activity getActivity() {
        // Gives the presenter a context for its PackageManager lookup.
        return this;
    }

    @Override
    public void showVersionUpdate(String description) {

        InfoDialog infoDialog = new InfoDialog(this);
        infoDialog.setTitleText(getString(R.string.version));
        infoDialog.setDescription(description);
        infoDialog.setOnOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPlayStore();
            }
        });

        infoDialog.setCancelable(false);
        if (!isFinishing()) {
            show(infoDialog);
        }

    }

    private void show(InfoDialog infoDialog) {
        if (shownDialog != null) {
            shownDialog.dismiss();
        }
        shownDialog = infoDialog;
        infoDialog.show();
    }

    public void openPlayStore() {
        final String appPackageName = getPackageName();
        // Tries the store app's market scheme first; with no app to handle it, startActivity
        // throws ActivityNotFoundException and the same package page opens over https instead.
        // Example: package a.b gives details?id=a.b on both URIs.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        AnalyticsTracker.trackSplashScreen(this);
        // Must exist before presenter.onCreate and every later callback, since each of them calls
        // it.
        presenter = new SplashScreenPresenter(this);

        initViews();
        loadData();

        presenter.onCreate();
    }


    @Override
    public void onDestroy() {
        // Marks the presenter inactive before teardown, so a late network answer shows no dialog.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
        // Runs after presenter.onResume has marked the screen active. The presenter skips it while
        // a successful answer holds requestDone true, for example while the maintenance dialog is
        // up.
        presenter.fetchMaintenanceStatus();

    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onStop();
        // Stops a stopped screen from opening the main screen in the background. Scheduling had
        // reset requestDone, so the next resume fetches again.
        presenter.cancelDelayedNavigation();
    }

}
