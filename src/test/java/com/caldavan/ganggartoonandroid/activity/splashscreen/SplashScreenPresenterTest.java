package com.caldavan.ganggartoonandroid.activity.splashscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.caldavan.ganggartoonandroid.Recorder;
import com.moviestorerose.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenPresenterTest {
    private BackendServer backend;
    private Recorder view;
    private SplashScreenPresenter presenter;

    @Before
    public void setUp() {
        backend = Recorder.backend();
        final Activity activity = Robolectric.buildActivity(Activity.class).get();
        view = new Recorder().answer("getActivity", () -> activity);
        presenter = new SplashScreenPresenter(view.as(SplashScreenContract.View2.class));
        presenter.onCreate();
    }

    private void fetch() {
        final int told = view.names.size();
        presenter.fetchMaintenanceStatus();
        // Done once the view was told something more or the navigation was scheduled.
        Recorder.until(() -> view.names.size() > told || shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
    }

    @Test
    public void upToDateAppGoesOnToTheMainScreen() {
        fetch();
        assertFalse(view.called("navigateToMain"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(view.called("navigateToMain"));
    }

    @Test
    public void maintenanceShowsTheServersDescription() {
        backend.setMaintenance("Back at noon");
        fetch();
        assertEquals("Back at noon", view.last("showMaintenance")[0]);
    }

    @Test
    public void newerForcedVersionAsksForTheUpdate() {
        backend.setVersion(999, true);
        fetch();
        assertTrue(view.called("showVersionUpdate"));
        assertFalse(view.called("showMaintenance"));
    }

    @Test
    public void forcedVersionThatIsInstalledChecksMaintenanceInstead() {
        backend.setVersion(214, true);
        backend.setMaintenance("Later");
        fetch();
        assertEquals("Later", view.last("showMaintenance")[0]);
    }

    @Test
    public void httpErrorOffersARetryThatAsksAgain() {
        backend.setMaintenanceStatus(500);
        fetch();
        assertEquals(R.string.error, view.last("showError")[1]);

        backend.setMaintenanceStatus(200);
        fetch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(view.called("navigateToMain"));
    }
}
