/*
 * Robolectric tests of the splash screen's launch checks and of the first-launch intro, each run
 * against a BackendServer that setUp resets. Tests set the backend's maintenance text, version or
 * status before building an activity, so those values decide what the activity's requests get
 * back. The splash helper builds SplashScreenActivity and runs the main looper until a dialog
 * shows. Tests then read the dialog's text views, click Ok, and inspect the intent the splash
 * started. The intro tests go through Recorder.launch, which follows the splash screen to
 * MainActivity.
 */
package com.caldavan.ganggartoonandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.caldavan.ganggartoonandroid.activity.main.MainActivity;
import com.caldavan.ganggartoonandroid.activity.main.intro.fragment.IntroFragment;
import com.caldavan.ganggartoonandroid.activity.splashscreen.SplashScreenActivity;
import com.moviestorerose.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.BackendServer;

/**
 * The launch checks and the first-launch intro.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = Recorder.backend();
    }

    private Activity splash() {
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The backend's answer arrives asynchronously, so the helper waits for the dialog and not
        // only for the activity; a launch that opens no dialog fails here with Recorder.until's
        // 10-second timeout.
        Recorder.until(() -> ShadowDialog.getLatestDialog() != null);
        return splash;
    }

    private static String dialogText(int id) {
        // Reads only from the most recently shown dialog, so it must be called after the dialog
        // the caller means has appeared.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void launchReachesTheHomeTabWithTheBackendsSections() {
        MainActivity main = Recorder.launch();
        RecyclerView home = main.findViewById(R.id.fragment_home_rv);
        // Waits for four rows in the home list; the title check then takes the first
        // view_card_title_tv it finds in the view tree.
        Recorder.until(() -> home.getAdapter().getItemCount() == 4);
        assertEquals("Top Picks", ((TextView) main.findViewById(R.id.view_card_title_tv)).getText().toString());
        assertNotNull(main.findViewById(R.id.bannerHomeVP));
    }

    @Test
    public void maintenanceShowsItsDescriptionAndOkCloses() {
        backend.setMaintenance("Back at noon");
        Activity splash = splash();
        assertEquals("Back at noon", dialogText(R.id.dialog_info_tv_desc));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_info_ll_ok).performClick();
        assertTrue(splash.isFinishing());
        // Ok on the maintenance dialog finishes the splash screen and starts no activity.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void forcedUpdateOkOpensTheStoreLink() {
        // With a forced version of 999, the splash shows the dialog titled R.string.version, and
        // Ok starts an activity whose data string is the store address asserted below.
        backend.setVersion(999, true);
        Activity splash = splash();
        assertEquals(splash.getString(R.string.version), dialogText(R.id.dialog_info_tv_title));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_info_ll_ok).performClick();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals("market://details?id=com.moviestorerose.activity", store.getDataString());
    }

    @Test
    public void forcedVersionThatIsInstalledChecksMaintenanceInstead() {
        backend.setVersion(214, true);
        backend.setMaintenance("Later");
        Activity splash = splash();
        // Exactly one dialog appears: the forced version 214 brings up no update dialog, so the
        // maintenance dialog is the only one shown.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(splash.getString(R.string.maintenance), dialogText(R.id.dialog_info_tv_title));
        assertEquals("Later", dialogText(R.id.dialog_info_tv_desc));
    }

    @Test
    public void connectionErrorOkAsksAgainAndGoesOn() {
        // A 503 on the maintenance check brings up the error dialog; 200 is restored before Ok, so
        // the check that Ok sends again passes and the splash goes on to MainActivity.
        backend.setMaintenanceStatus(503);
        Activity splash = splash();
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.error), dialogText(R.id.dialog_info_tv_title));

        backend.setMaintenanceStatus(200);
        error.findViewById(R.id.dialog_info_ll_ok).performClick();
        Recorder.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingBeforeTheAnswerOrDuringTheDelayGoesOnWhenTheUserComesBack() {
        // Left at once, the answer coming in before or after the stop.
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // Stopped straight after setup: the test waits for the single /maintenance request, lets 2
        // seconds of looper time pass, and expects no activity to start while the splash is
        // stopped.
        splash.pause().stop();
        Recorder.until(() -> backend.requests("/maintenance").size() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(splash.get()).peekNextStartedActivity());

        splash.restart().resume();
        // Left while the main screen is due.
        Recorder.until(() -> !shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero());
        splash.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(splash.get()).peekNextStartedActivity());

        splash.restart().resume();
        // After the second return the main screen starts, and the final null check shows it was
        // started only once.
        Recorder.until(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(splash.get()).peekNextStartedActivity());
    }

    @Test
    public void introPagesShowOnceOverTheMainScreen() {
        MainActivity main = Recorder.launch();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("MainFragment") instanceof IntroFragment);
        TextView next = main.findViewById(R.id.btn_next);
        // Three Next taps move from page 1 to the last page, where the button reads Close.
        for (int page = 1; page < 4; page++) {
            next.performClick();
        }
        assertEquals(main.getString(R.string.close), next.getText().toString());
        next.performClick();
        Recorder.until(() -> main.getSupportFragmentManager().findFragmentByTag("MainFragment") == null);

        // A second launch shows no intro, because the first run through it persisted across
        // launches.
        MainActivity again = Recorder.launch();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("MainFragment"));
    }

    @Test
    public void skipLeavesTheIntro() {
        MainActivity main = Recorder.launch();
        main.findViewById(R.id.btn_skip).performClick();
        Recorder.until(() -> main.getSupportFragmentManager().findFragmentByTag("MainFragment") == null);
        // Skip must also clear the first-launch flag in UserPrefs, and not just remove the
        // fragment.
        assertFalse(com.caldavan.ganggartoonandroid.c.UserPrefs.getInstance().isFirstTimeLaunch());
    }
}
