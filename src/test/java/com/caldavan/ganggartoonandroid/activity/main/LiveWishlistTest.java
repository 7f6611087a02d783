/*
 * Exercises the Live and Wishlist tabs of MainActivity against the Recorder backend. On the Live
 * side it covers the schedule and player, the off-air page, and the old tab being let go after
 * logout. On the Wishlist side it covers the rows, the logged-out prompt, the empty view, paging,
 * and a refresh after a bookmark. Wishlist contents are seeded outside the app by wish, which
 * posts toggle requests over OkHttp with the demo user's token. wish runs before launch so the
 * titles are present in the first fetch. tab finds a fragment's view by class, and wishlist taps
 * the tab before reading the list from that view.
 */
package com.caldavan.ganggartoonandroid.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caldavan.ganggartoonandroid.Recorder;
import com.caldavan.ganggartoonandroid.activity.login.LoginActivity;
import com.caldavan.ganggartoonandroid.activity.main.live.LiveFragment;
import com.caldavan.ganggartoonandroid.activity.main.wishlist.WishlistFragment;
import com.caldavan.ganggartoonandroid.c.UserPrefs;
import com.moviestorerose.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.ref.WeakReference;

import backend.BackendServer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The Live tab and the Wishlist tab.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveWishlistTest {
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = Recorder.backend();
        UserPrefs.getInstance().setFirstTimeLaunch(false);
    }

    private void logIn() {
        // Must run before Recorder.launch; it only stores the demo user's token and email in
        // UserPrefs.
        UserPrefs.getInstance().setUserToken(backend.tokenOf(BackendServer.DEMO_EMAIL));
        UserPrefs.getInstance().setEmail(BackendServer.DEMO_EMAIL);
    }

    /**
     * Adds the titles to the demo user's wishlist, as the user did in an earlier session.
     */
    private void wish(int first, int last) throws IOException {
        OkHttpClient client = new OkHttpClient();
        // The range is inclusive: wish(105, 107) posts three requests and wish(101, 135) posts 35.
        for (int id = first; id <= last; id++) {
            // Each post carries the demo token in G-Authorization and an empty JSON object body,
            // and its response is closed at once.
            client.newCall(new Request.Builder().url(backend.url("/v1/user/toggleWishlist/" + id))
                    .header("G-Authorization", backend.tokenOf(BackendServer.DEMO_EMAIL))
                    .post(RequestBody.create(MediaType.parse("application/json"), "{}")).build()).execute().close();
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View tab(MainActivity main, Class<? extends Fragment> type) {
        // Returns the first fragment of the class that currently has a view, or null; fragments
        // without a view are skipped, so a rebuilt Live tab can be told from the old one.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    private static RecyclerView wishlist(MainActivity main) {
        // The click comes first because the fragment's view is looked up right after it; a null
        // from tab would throw on the next step.
        main.findViewById(R.id.bottom_navigation_wishlist).performClick();
        return tab(main, WishlistFragment.class).findViewById(R.id.fragment_wishlist_page_rv);
    }

    @Test
    public void theLiveTabShowsTheScheduleAndPlaysTheLiveStream() {
        logIn();
        MainActivity main = Recorder.launch();
        main.findViewById(R.id.bottom_navigation_live).performClick();
        RecyclerView schedule = main.findViewById(R.id.fragment_live_recyclerview);
        // Four schedule entries in the adapter and at least one laid out, so row 0 can be read.
        Recorder.until(() -> schedule.getAdapter().getItemCount() == 4 && schedule.getChildCount() > 0);
        assertEquals("Morning Cartoons", text(schedule.getChildAt(0), R.id.schedule_title_tv));
        assertEquals("06:00 - 08:00", text(schedule.getChildAt(0), R.id.schedule_time_tv));

        // The live player became ready on the stream and reports it as the live channel.
        Recorder.until(() -> !backend.requests("/v1/user/playMovie/2670").isEmpty());
        View player = tab(main, LiveFragment.class);
        // The view holding tv_title may not be inflated yet, so each check taps the player
        // container until tv_title appears.
        Recorder.until(() -> {
            if (player.findViewById(R.id.tv_title) == null) {
                player.findViewById(R.id.player_container).performClick();
            }
            return player.findViewById(R.id.tv_title) != null;
        });
        assertEquals("Live", text(player, R.id.tv_title));
        assertEquals(View.VISIBLE, player.findViewById(R.id.live_icon).getVisibility());
    }

    @Test
    public void offAirTheLiveTabShowsNoScheduleAndPlaysNothing() {
        logIn();
        // Set before launch so the first /v1/page/live answer is already off air; the test then
        // waits for that request and for the progress bar to hide.
        backend.setOffAir();
        MainActivity main = Recorder.launch();
        main.findViewById(R.id.bottom_navigation_live).performClick();
        View live = tab(main, LiveFragment.class);
        Recorder.until(() -> !backend.requests("/v1/page/live").isEmpty()
                && live.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, live.findViewById(R.id.contentContainer).getVisibility());
        assertEquals(View.GONE, live.findViewById(R.id.fragment_live_header_li).getVisibility());
        // Off air, the content shows without the schedule header, and no playMovie request of any
        // id was made.
        assertTrue(backend.requests("/v1/user/playMovie").isEmpty());
    }

    @Test
    public void theLiveTabRebuiltAtLogoutLetsItsOldPlayerGo() {
        logIn();
        MainActivity main = Recorder.launch();
        main.findViewById(R.id.bottom_navigation_live).performClick();
        Recorder.until(() -> !backend.requests("/v1/user/playMovie/2670").isEmpty());
        // Only a weak reference is kept, so the test itself does not hold the old view in memory.
        WeakReference<View> oldTab = new WeakReference<>(tab(main, LiveFragment.class));

        // Logout goes through the drawer row and the OK button of the two-button dialog, after
        // which a new Live tab view replaces the old one.
        main.findViewById(R.id.btn_drawer_menu_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_two_button_ll_ok).performClick();
        Recorder.until(() -> tab(main, LiveFragment.class) != null && tab(main, LiveFragment.class) != oldTab.get());
        // System.gc is only a request, so it is repeated up to ten times while the old view is
        // still reachable; the assert then requires it collected.
        for (int i = 0; i < 10 && oldTab.get() != null; i++) {
            System.gc();
        }
        assertNull(oldTab.get());
    }

    @Test
    public void theWishlistTabShowsTheUsersTitles() throws IOException {
        logIn();
        // Seeded before launch so the first wishlist page holds 105 to 107; rows 0 and 2 are the
        // first and last of those.
        wish(105, 107);
        MainActivity main = Recorder.launch();
        RecyclerView list = wishlist(main);
        Recorder.until(() -> list.getChildCount() == 3);
        assertEquals("Sunny Side Street", text(list.getChildAt(0), R.id.anime_title));
        assertEquals("The Paper Moon Race", text(list.getChildAt(2), R.id.anime_title));
    }

    @Test
    public void loggedOutTheWishlistAsksForLogin() {
        MainActivity main = Recorder.launch();
        // Logged out, the wishlist shows the error layout with the login text, and its retry area
        // starts LoginActivity instead of reloading.
        wishlist(main);
        View tab = tab(main, WishlistFragment.class);
        Recorder.until(() -> tab.findViewById(R.id.layout_error).getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.text_login), text(tab, R.id.txt_error));
        assertEquals(main.getString(R.string.text_go_to_login), text(tab, R.id.txt_action));
        tab.findViewById(R.id.layout_tap_to_retry).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyWishlistShowsHowToAddOne() {
        logIn();
        MainActivity main = Recorder.launch();
        RecyclerView list = wishlist(main);
        // The empty view is itself a list row, which is why the adapter count is 1 with no titles.
        Recorder.until(() -> list.findViewById(R.id.favorite_tv_empty_null) != null);
        assertEquals(main.getString(R.string.favorite_empty_view_text),
                text(list, R.id.favorite_tv_empty_null));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void theWishlistLoadsItsNextPageWhenScrolledNearTheEndAndStaysThere() throws IOException {
        logIn();
        // 35 titles: a first page of 30 and a second page of 5, so the count goes from 30 to 35.
        wish(101, 135);
        MainActivity main = Recorder.launch();
        RecyclerView list = wishlist(main);
        Recorder.until(() -> list.getAdapter().getItemCount() == 30 && list.getChildCount() > 0);
        // Only one request before the scroll, so the second page is asked for only by scrolling.
        assertEquals(1, backend.requests("/v1/user/wishlist").size());

        // Scrolling to the last loaded row, 29, requests max=30&offset=30; the last visible
        // position staying at 29 or beyond shows the appended page did not move the list back.
        list.scrollToPosition(29);
        Recorder.until(() -> list.getAdapter().getItemCount() == 35);
        assertTrue(backend.requests("/v1/user/wishlist").get(1).getPath().endsWith("max=30&offset=30"));
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition() >= 29);
    }

    @Test
    public void aBookmarkOnADetailPageRefreshesTheWishlist() {
        logIn();
        MainActivity main = Recorder.launch();
        RecyclerView list = wishlist(main);
        // The wishlist tab is shown and empty before the bookmark, so the row that appears later
        // comes from a refresh triggered by the detail page.
        Recorder.until(() -> list.findViewById(R.id.favorite_tv_empty_null) != null);

        main.openProductFragment(107, "");
        Recorder.until(() -> {
            Fragment detail = main.getSupportFragmentManager().findFragmentByTag("MainFragment");
            return detail != null && text(detail.getView(), R.id.fragment_cartoon_detail_title_tv).length() > 0;
        });
        // Bookmarking 107 from its detail page adds it, and the already shown wishlist then lists
        // its title.
        main.getSupportFragmentManager().findFragmentByTag("MainFragment").getView()
                .findViewById(R.id.fragment_cartoon_detail_bookmark_iv).performClick();
        Recorder.until(() -> list.findViewById(R.id.anime_title) != null);
        assertEquals("The Paper Moon Race", text(list, R.id.anime_title));
    }
}
