/*
 * Drives MainActivity under Robolectric against the backend from Recorder.backend() and checks the
 * cartoon detail fragment. The fragment is opened either from a home card or directly with
 * openProductFragment. The tests cover its text fields, heart, bookmark, episode list, play
 * button, restore before load, and error retry. For logged-in cases, logIn writes the demo user's
 * token and email into the UserPrefs singleton, so it has to run before Recorder.launch. The
 * helpers read views by id. detail finds the fragment tagged "MainFragment" and returns null until
 * that fragment has a view, which keeps the wait conditions free of null checks.
 */
package com.caldavan.ganggartoonandroid.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caldavan.ganggartoonandroid.Recorder;
import com.caldavan.ganggartoonandroid.c.UserPrefs;
import com.github.pedrovgs.DraggablePanel;
import com.moviestorerose.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import backend.BackendServer;

/**
 * The cartoon detail page, opened from a card of the home page.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = Recorder.backend();
        // Set in every test before any launch, so each run starts with the first-launch flag
        // already cleared.
        UserPrefs.getInstance().setFirstTimeLaunch(false);
    }

    private void logIn() {
        // Only writes prefs: the backend's token for the demo email and the email itself; an
        // activity launched afterwards starts in the logged-in state.
        UserPrefs.getInstance().setUserToken(backend.tokenOf(BackendServer.DEMO_EMAIL));
        UserPrefs.getInstance().setEmail(BackendServer.DEMO_EMAIL);
    }

    private static String text(View root, int id) {
        // Throws if the id is missing or is not a TextView, so callers wait for the view to exist
        // before reading it.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int background(View root, int id) {
        // Gives the drawable resource id that Robolectric's shadow records for the view's
        // background, so heart and bookmark states can be compared with R.drawable ids.
        return shadowOf(root.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static View detail(MainActivity main) {
        Fragment shown = main.getSupportFragmentManager().findFragmentByTag("MainFragment");
        // Null both when no fragment carries the tag and when it has no view yet.
        return shown == null ? null : shown.getView();
    }

    /**
     * The detail of a title, opened as the home page's cards open it, once its title shows.
     */
    private static View open(MainActivity main, int id) {
        main.openProductFragment(id, "");
        // Waiting for a non-empty title, and not only for the view, means the title's answer has
        // been applied before callers read the other fields.
        Recorder.until(() -> detail(main) != null && text(detail(main), R.id.fragment_cartoon_detail_title_tv).length() > 0);
        return detail(main);
    }

    @Test
    public void aCardOpensTheDetailWhoseHeartBookmarkAndEpisodeListWork() {
        logIn();
        MainActivity main = Recorder.launch();
        // The first home card is title 105, as the title text and the /v1/movie/105 request count
        // show.
        Recorder.until(() -> main.findViewById(R.id.view_card_li_layout) != null);
        main.findViewById(R.id.view_card_li_layout).performClick();
        Recorder.until(() -> detail(main) != null && text(detail(main), R.id.fragment_cartoon_detail_title_tv).length() > 0);
        View d = detail(main);
        assertEquals("Sunny Side Street", text(d, R.id.fragment_cartoon_detail_title_tv));
        assertEquals("Neighbours on a cheerful street solve small problems together.",
                text(d, R.id.fragment_cartoon_detail_description_tv));
        // The header reports 3 episodes, and the episode list opened below must show exactly three
        // rows.
        assertEquals("Episodes: 3 episodes", text(d, R.id.fragment_cartoon_detail_no_episode_tv));
        assertEquals("30k", text(d, R.id.fragment_cartoon_detail_views_tv));
        assertEquals("600", text(d, R.id.fragment_cartoon_detail_loved_tv));

        // A logged-in heart tap adds one to the loved count, so 600 becomes 601, and swaps the
        // icon to the filled pink heart.
        d.findViewById(R.id.fragment_cartoon_detail_loved_iv).performClick();
        Recorder.until(() -> text(d, R.id.fragment_cartoon_detail_loved_tv).equals("601"));
        assertEquals(R.drawable.ic_favorite_pink_24px, background(d, R.id.fragment_cartoon_detail_loved_iv));
        // Fetched once: no late second answer can bring the old count back.
        assertEquals(1, backend.requests("/v1/movie/105").size());

        // The bookmark reaches the backend, whose stored wishlist for the demo user then holds
        // exactly one id, 105.
        d.findViewById(R.id.fragment_cartoon_detail_bookmark_iv).performClick();
        Recorder.until(() -> background(d, R.id.fragment_cartoon_detail_bookmark_iv) == R.drawable.ic_bookmark_selected);
        assertEquals(Collections.singletonList(105), backend.wishlist(BackendServer.DEMO_EMAIL));

        // Tapping the series selector maximizes the draggable panel and fills
        // fragment_recyclerview with one row per episode; child 2 is the third episode.
        d.findViewById(R.id.fragment_cartoon_detail_series_selection_fl).performClick();
        RecyclerView list = main.findViewById(R.id.fragment_recyclerview);
        Recorder.until(() -> list.getChildCount() == 3);
        assertTrue(((DraggablePanel) main.findViewById(R.id.draggable_panel)).isMaximized());
        assertEquals("Ep 3: Block Party", text(list.getChildAt(2), R.id.series_title_tv));
        assertEquals("12 mins", text(list.getChildAt(2), R.id.series_time_tv));
    }

    @Test
    public void aMovieShowsItsLengthAndNoEpisodeChooser() {
        MainActivity main = Recorder.launch();
        // Logged out, title 107 is a movie: the episode line shows its running time and the
        // episode selector is GONE.
        View d = open(main, 107);
        assertEquals("ความยาว 82 นาที", text(d, R.id.fragment_cartoon_detail_no_episode_tv));
        assertEquals(View.GONE, d.findViewById(R.id.fragment_cartoon_detail_series_selection_fl).getVisibility());
    }

    @Test
    public void loggedOutTheHeartAsksForLoginAndKeepsTheCount() {
        MainActivity main = Recorder.launch();
        View d = open(main, 105);
        // Logged out, tapping the heart text only toasts the login prompt; the count stays 600 and
        // the icon stays the border heart.
        d.findViewById(R.id.fragment_cartoon_detail_fav_tv).performClick();
        Recorder.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(main.getString(R.string.text_login), ShadowToast.getTextOfLatestToast());
        assertEquals("600", text(d, R.id.fragment_cartoon_detail_loved_tv));
        assertEquals(R.drawable.ic_favorite_border_pink_24px, background(d, R.id.fragment_cartoon_detail_loved_iv));
    }

    @Test
    public void aSeriesWithoutEpisodesShowsItsDetailAndCannotBePlayed() {
        // Both titles lose their episodes, with a different flag each, and both must still show a
        // zero count.
        backend.dropEpisodes(101, false);
        backend.dropEpisodes(102, true);
        logIn();
        MainActivity main = Recorder.launch();
        View d = open(main, 101);
        assertEquals("Episodes: 0 episodes", text(d, R.id.fragment_cartoon_detail_no_episode_tv));
        // Back pops the first detail, so the second openProductFragment starts from an empty back
        // stack.
        main.onBackPressed();
        Recorder.until(() -> main.getSupportFragmentManager().getBackStackEntryCount() == 0);
        d = open(main, 102);
        assertEquals("Episodes: 0 episodes", text(d, R.id.fragment_cartoon_detail_no_episode_tv));
        // With no episodes, play shows the no-link toast and never asks the backend for stream
        // links.
        d.findViewById(R.id.fragment_cartoon_detail_play_li).performClick();
        assertEquals("ไม่มี link ในการเล่น", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests("/v1/movies/streamlinks").isEmpty());
    }

    @Test
    public void aDetailRestoredBeforeItsAnswerCameLoadsItThen() {
        MainActivity main = Recorder.launch();
        main.openProductFragment(105, "");
        // Restored right after the open call, before the detail's answer can have arrived; the
        // restored detail must still fetch and show the title.
        MainActivity again = Recorder.restore(main);
        Recorder.until(() -> detail(again) != null
                && text(detail(again), R.id.fragment_cartoon_detail_title_tv).equals("Sunny Side Street"));
    }

    @Test
    public void anUnknownTitleShowsTheErrorAndTapRetries() {
        MainActivity main = Recorder.launch();
        // The backend does not know id 999, so the detail shows the error layout with the
        // system-failure text.
        main.openProductFragment(999, "");
        Recorder.until(() -> detail(main) != null && detail(main).findViewById(R.id.layout_error).getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.text_system_failure), text(detail(main), R.id.txt_error));
        // Counted before the tap, so the retry is proven by exactly one extra request.
        int asked = backend.requests("/v1/movie/999").size();
        detail(main).findViewById(R.id.layout_tap_to_retry).performClick();
        Recorder.until(() -> backend.requests("/v1/movie/999").size() == asked + 1);
    }
}
