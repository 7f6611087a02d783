/*
 * Robolectric tests drive MainActivity against a BackendServer obtained from Recorder, checking
 * how a title's episode is played in the draggable player panel. Playback is observed through the
 * stream-link requests and the playback reports the backend records. setUp makes each test start
 * as the demo user, and single tests overwrite the token for logged-out or expired cases. play()
 * chains the helpers: it opens a title's detail (fragment tag "MainFragment"), waits for its title
 * text and taps play. control() then reaches into the player (tag "topFragment"), and most checks
 * wait with Recorder.until for a report count before asserting.
 */
package com.caldavan.ganggartoonandroid.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.caldavan.ganggartoonandroid.Recorder;
import com.caldavan.ganggartoonandroid.activity.main.bottom.BottomFragment;
import com.caldavan.ganggartoonandroid.activity.splashscreen.SplashScreenActivity;
import com.caldavan.ganggartoonandroid.c.UserPrefs;
import com.github.pedrovgs.DraggablePanel;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.moviestorerose.activity.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Playing an episode in the player panel.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    /**
     * Replaced in every setUp, so requests recorded by one test never show up in another test's
     * counts.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = Recorder.backend();
        // Prefs are written before any test launches MainActivity, so a test that wants another
        // login state sets the token again before calling Recorder.launch.
        UserPrefs.getInstance().setFirstTimeLaunch(false);
        UserPrefs.getInstance().setUserToken(backend.tokenOf(BackendServer.DEMO_EMAIL));
        UserPrefs.getInstance().setEmail(BackendServer.DEMO_EMAIL);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Returns null while no fragment carries the tag, so callers can poll it inside Recorder.until
     * without a NullPointerException.
     */
    private static View detail(MainActivity main) {
        Fragment shown = main.getSupportFragmentManager().findFragmentByTag("MainFragment");
        return shown == null ? null : shown.getView();
    }

    /**
     * Unlike detail, there is no null check here: the tag lookup must succeed, so use it only once
     * the player fragment exists.
     */
    private static View top(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("topFragment").getView();
    }

    private static DraggablePanel panel(MainActivity main) {
        return main.findViewById(R.id.draggable_panel);
    }

    /**
     * Opens the detail of a title, as the home page's cards do, and taps its play button.
     */
    private static void play(MainActivity main, int id) {
        // Waiting for a non-empty title keeps the tap from reaching the play button before the
        // detail has filled in its data.
        main.openProductFragment(id, "");
        Recorder.until(() -> detail(main) != null
                && text(detail(main).findViewById(R.id.fragment_cartoon_detail_title_tv)).length() > 0);
        detail(main).findViewById(R.id.fragment_cartoon_detail_play_li).performClick();
    }

    /**
     * A control of the player; the controls fade out after 3 s, and a tap on the video shows them.
     */
    private static View control(MainActivity main, int id) {
        // Each check that finds the control missing taps the video area again, because the
        // controls hide after a few seconds; the view is looked up afresh after the wait rather
        // than reusing a stale result.
        Recorder.until(() -> {
            if (top(main).findViewById(id) == null) {
                top(main).findViewById(R.id.player_container).performClick();
            }
            return top(main).findViewById(id) != null;
        });
        return top(main).findViewById(id);
    }

    /**
     * The reports of the playback of an episode that the stand-in received from the app.
     */
    private List<String> reports(int episodeId) {
        List<String> bodies = new ArrayList<>();
        // A request is counted only when its path starts with the episode path plus
        // "?client=android", so other requests recorded under the same path stay out of the list.
        for (RecordedRequest r : backend.requests("/v1/user/playMovie/" + episodeId)) {
            if (r.getPath().startsWith("/v1/user/playMovie/" + episodeId + "?client=android")) {
                // The okio body is cloned before reading, because reading consumes a Buffer;
                // without the clone a second call to reports would see empty bodies.
                bodies.add(r.getBody().clone().readUtf8());
            }
        }
        return bodies;
    }

    private static List<String> items(ListView list) {
        List<String> found = new ArrayList<>();
        // String.valueOf turns a null adapter item into "null" instead of throwing.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            found.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return found;
    }

    private static ListView dialogList() {
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    private static void choose(ListView list, int position) {
        // The row view is built through the adapter and the position is passed as both position
        // and id, as a real tap on that row would deliver them to the dialog's item listener.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void aFreeEpisodePlaysInThePanelAndReportsWithATransaction() {
        // Starts from the first card on the home page; a single report for episode 1051 and a
        // single stream-link request show the play went through once.
        MainActivity main = Recorder.launch();
        Recorder.until(() -> main.findViewById(R.id.view_card_li_layout) != null);
        main.findViewById(R.id.view_card_li_layout).performClick();
        Recorder.until(() -> detail(main) != null
                && text(detail(main).findViewById(R.id.fragment_cartoon_detail_title_tv)).length() > 0);
        detail(main).findViewById(R.id.fragment_cartoon_detail_play_li).performClick();
        Recorder.until(() -> reports(1051).size() == 1);
        assertEquals(1, backend.requests("/v1/movies/streamlinks/1051").size());
        assertTrue(panel(main).isMaximized());
        assertEquals("Ep 1: The Lost Cat", text(control(main, R.id.tv_title)));
        assertEquals(View.GONE, top(main).findViewById(R.id.progress_bar_container).getVisibility());
        // No cast device: the episode plays here, not behind the cast prompt.
        assertEquals(View.GONE, top(main).findViewById(R.id.cast_video_episode_fr_layout).getVisibility());

        // Advancing the main looper by 60 s lets the periodic report fire. The second report must
        // carry the transaction id "tx-1", and the backend must hold a position of at least 60 s
        // for the demo user.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        Recorder.until(() -> reports(1051).size() == 2);
        assertTrue(reports(1051).get(1).contains("\"transactionId\":\"tx-1\""));
        assertTrue(backend.lastPosition(BackendServer.DEMO_EMAIL, 1051) >= 60);
    }

    @Test
    public void loggedOutPlayAsksForLogin() {
        // With no token, play stops at a login toast: no stream links are fetched and the panel
        // stays closed at the right.
        UserPrefs.getInstance().setUserToken(null);
        MainActivity main = Recorder.launch();
        play(main, 105);
        assertEquals(main.getString(R.string.text_login), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests("/v1/movies/streamlinks").isEmpty());
        assertTrue(panel(main).isClosedAtRight());
    }

    @Test
    public void anExpiredLoginIsAskedToLogInAgain() {
        // An unknown token is only refused once the server answers, so the test waits for the
        // toast instead of checking it at once, and no report reaches the backend.
        UserPrefs.getInstance().setUserToken("expired-token");
        MainActivity main = Recorder.launch();
        play(main, 105);
        Recorder.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(main.getString(R.string.text_login), ShadowToast.getTextOfLatestToast());
        assertTrue(reports(1051).isEmpty());
    }

    @Test
    public void aSeriesResumesAtItsLastEpisodeAndPosition() throws IOException {
        // Reports 300 s of play on episode 1052 directly over OkHttp before launch, so the backend
        // already holds a last episode and position for the series. Playing title 105 must then
        // start 1052, and its first report body must equal this one exactly.
        Request played = new Request.Builder().url(backend.url("/v1/user/playMovie/1052"))
                .header("G-Authorization", backend.tokenOf(BackendServer.DEMO_EMAIL))
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"movieTimeSec\":300}")).build();
        new OkHttpClient().newCall(played).execute().close();
        MainActivity main = Recorder.launch();
        play(main, 105);
        Recorder.until(() -> reports(1052).size() == 1);
        assertEquals("{\"movieTimeSec\":300}", reports(1052).get(0));
        assertEquals("Ep 2: Lemonade Stand", text(control(main, R.id.tv_title)));
    }

    @Test
    public void nextPreviousAndTheEndMoveThroughTheEpisodes() {
        MainActivity main = Recorder.launch();
        play(main, 105);
        // Each episode start posts one report, so next gives 1052 its first report and prev gives
        // 1051 its second.
        Recorder.until(() -> reports(1051).size() == 1);
        control(main, R.id.btn_next).performClick();
        Recorder.until(() -> reports(1052).size() == 1);
        assertEquals("Ep 2: Lemonade Stand", text(control(main, R.id.tv_title)));
        control(main, R.id.btn_prev).performClick();
        Recorder.until(() -> reports(1051).size() == 2);
        assertEquals("Ep 1: The Lost Cat", text(control(main, R.id.tv_title)));

        // Dragging the seek bar to its end ends the episode, and the next one plays.
        SeekBar seekBar = (SeekBar) control(main, R.id.seekbar);
        // Calls the listener directly with fromUser true at the maximum progress, as a drag to the
        // end would.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, seekBar.getMax(), true);
        // The check is at least two because 1052 already reported once after the earlier next.
        Recorder.until(() -> reports(1052).size() >= 2);
        assertEquals("Ep 2: Lemonade Stand", text(control(main, R.id.tv_title)));
    }

    @Test
    public void previousWithNoEpisodeChosenFromTheListKeepsWaitingForAChoice() {
        MainActivity main = Recorder.launch();
        play(main, 105);
        Recorder.until(() -> reports(1051).size() == 1);
        control(main, R.id.btn_next).performClick();
        Recorder.until(() -> reports(1052).size() == 1);
        // The detail page's episode row opens the list with no episode chosen.
        detail(main).findViewById(R.id.fragment_cartoon_detail_series_selection_fl).performClick();
        View previous = control(main, R.id.btn_prev);
        assertTrue(previous.isEnabled());
        previous.performClick();
        // The condition holds at once, so the wait only gates the assertions below; no further
        // request is awaited.
        Recorder.until(() -> true);
        assertEquals(1, backend.requests("/v1/movies/streamlinks/1051").size());
        assertEquals(View.VISIBLE, top(main).findViewById(R.id.player_select_episode_fr_layout).getVisibility());
    }

    @Test
    public void anEpisodeThatStartedWhileTheAppWasAwayReportsOnceAMinuteOnReturn() {
        // Built through its own controller instead of Recorder.launch so the test can drive pause,
        // stop, start and resume itself.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, Recorder.mainIntent()).setup();
        MainActivity main = controller.get();
        play(main, 105);
        Recorder.until(() -> reports(1051).size() == 1);
        control(main, R.id.btn_next).performClick();
        // The user leaves the app before the next episode answers, so it starts while away.
        controller.pause().stop();
        // The first report for 1052 arrives while the activity is stopped.
        Recorder.until(() -> reports(1052).size() == 1);
        controller.start().resume();
        // On return a second report comes. Then 50 s of idling must leave the count at 2, and 15 s
        // more (65 s in all) must bring it to 3.
        Recorder.until(() -> reports(1052).size() == 2);
        // Back, it reports again after a minute's play, and not before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        Recorder.until(() -> true);
        assertEquals(2, reports(1052).size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        Recorder.until(() -> reports(1052).size() == 3);
    }

    @Test
    public void aMainScreenRestoredFromSavedStateLeavesNoOldEpisodeListOnTheBus() {
        // As when the system ended the app in the background and the user comes back to it.
        Bundle saved = new Bundle();
        // The first activity only exists to fill the bundle; the second is built without setup so
        // the lifecycle callback is in place before restoring.
        Robolectric.buildActivity(MainActivity.class, Recorder.mainIntent()).setup().saveInstanceState(saved);
        ActivityController<MainActivity> restored = Robolectric.buildActivity(MainActivity.class, Recorder.mainIntent());
        List<Fragment> destroyed = new ArrayList<>();
        restored.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
                        destroyed.add(f);
                    }
                }, false);
        // Restoring with the bundle recreates the saved fragments, and any the new screen replaces
        // are destroyed and recorded above.
        restored.setup(saved);
        // The restored list gives way to the one the new screen makes.
        assertTrue(destroyed.stream().anyMatch(f -> f instanceof BottomFragment));
        // Every destroyed fragment must also be off the default EventBus, otherwise it could still
        // receive events after destruction.
        for (Fragment f : destroyed) {
            assertFalse(EventBus.getDefault().isRegistered(f));
        }
    }

    @Test
    public void theSettingsMenuListsLanguagesAndQualitiesAndSwitchesTheStream() {
        MainActivity main = Recorder.launch();
        play(main, 105);
        Recorder.until(() -> reports(1051).size() == 1);
        control(main, R.id.btn_more).performClick();
        // The settings dialog has two entries. The first opens the language list, and choosing the
        // second language (English) starts a new stream. Its report has no transactionId, unlike a
        // periodic report.
        assertEquals(Arrays.asList("ภาษา", "ความละเอียด"), items(dialogList()));
        choose(dialogList(), 0);
        assertEquals(Arrays.asList("Thai", "English"), items(dialogList()));
        choose(dialogList(), 1);
        // The new stream is a new playback: its first report opens another transaction.
        Recorder.until(() -> reports(1051).size() == 2);
        assertFalse(reports(1051).get(1).contains("transactionId"));

        // The second entry lists the qualities; choosing the second one (480p) starts another
        // stream, which brings the third report for 1051.
        control(main, R.id.btn_more).performClick();
        choose(dialogList(), 1);
        assertEquals(Arrays.asList("720p", "480p"), items(dialogList()));
        choose(dialogList(), 1);
        Recorder.until(() -> reports(1051).size() == 3);
    }

    @Test
    public void aPlayerErrorShowsTheOverlayAndRetryPlaysAgain() {
        MainActivity main = Recorder.launch();
        play(main, 105);
        Recorder.until(() -> reports(1051).size() == 1);
        // Arms a failure for the next prepare, so moving to episode 1052 shows the error overlay
        // with this message and posts no report.
        SimpleExoPlayer.failNextPrepare("The stream broke off");
        control(main, R.id.btn_next).performClick();
        // The overlay view is kept from before the retry, so the GONE check at the end tests that
        // same view.
        View error = top(main).findViewById(R.id.rl_error_container);
        Recorder.until(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("The stream broke off", text(top(main).findViewById(R.id.tv_error_desc)));
        assertTrue(reports(1052).isEmpty());

        // The retry button prepares the episode again; this time it plays, posts its first report
        // and hides the overlay.
        top(main).findViewById(R.id.ll_error_action_btn).performClick();
        Recorder.until(() -> reports(1052).size() == 1);
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void thePanelMinimisesMaximisesAndCloses() {
        MainActivity main = Recorder.launch();
        play(main, 105);
        Recorder.until(() -> reports(1051).size() == 1);
        control(main, R.id.btn_minimize).performClick();
        assertTrue(panel(main).isMinimized());

        // A tap on the minimised player brings it back.
        View player = (View) top(main).getParent();
        // The point lies 75% across and down the player's parent. A DOWN and an UP there with one
        // timestamp make a tap, which must maximise the minimised panel.
        float[] at = {player.getX() + player.getWidth() * 0.75f, player.getY() + player.getHeight() * 0.75f};
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            panel(main).getDraggableView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0], at[1], 0));
        }
        assertTrue(panel(main).isMaximized());

        // Closing to the left hides the draggable view. After 120 s of idling there must still be
        // only the one report from the start, because the player is released.
        panel(main).closeToLeft();
        assertEquals(View.GONE, panel(main).getDraggableView().getVisibility());
        // Closed, the player is released: no more playback reports come.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        Recorder.until(() -> true);
        assertEquals(1, reports(1051).size());
    }

    @Test
    public void rotatingToLandscapeWhileMaximisedGoesFullScreenAndBack() {
        // Starting through SplashScreenActivity from a launcher intent, then building MainActivity
        // from the intent the splash started, builds the main screen from the intent a real launch
        // would use.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.moviestorerose.activity", SplashScreenActivity.class.getName());
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();
        Recorder.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        MainActivity main = controller.get();
        play(main, 105);
        Recorder.until(() -> reports(1051).size() == 1);
        // The episode list lives in the fragment tagged "bottomFragment" and is on screen in
        // portrait.
        View episodes = main.getSupportFragmentManager().findFragmentByTag("bottomFragment").getView();
        assertTrue(episodes.isShown());

        // setQualifiers changes the resources' configuration and configurationChange delivers it.
        // In landscape the window gains FLAG_FULLSCREEN, the episode list is hidden and
        // btn_error_minimize is gone.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertFalse(episodes.isShown());
        assertEquals(View.GONE, top(main).findViewById(R.id.btn_error_minimize).getVisibility());

        // Back in portrait the fullscreen flag is cleared again and the episode list shows.
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
        assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertTrue(episodes.isShown());
    }

    @Test
    public void rotatingWhileTheMainScreenOpensGoesFullScreen() {
        // The lifecycle is driven up to resume without visible(), so the configuration change
        // lands before the first layout.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, Recorder.mainIntent())
                .create().start().postCreate(null).resume();
        // The player's controls are made once the screen is first laid out, after this turn.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
        // visible() comes after the rotation, so the controls are made in landscape.
        controller.visible();
        MainActivity main = controller.get();
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // Nothing was played, so the window is fullscreen while the panel is still closed at the
        // right.
        assertTrue(panel(main).isClosedAtRight());
    }

    @Test
    public void aSubscriberOnlyEpisodeShowsTheServersMessage() {
        MainActivity main = Recorder.launch();
        // Title 106's play is refused: the toast shows the server's message and no report is
        // posted for its episode 1061.
        play(main, 106);
        Recorder.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Please subscribe to watch this episode", ShadowToast.getTextOfLatestToast());
        assertTrue(reports(1061).isEmpty());
    }
}
