/*
 * Robolectric tests of the Browse tab's per-category paged grids, the list/grid toggle and search,
 * driven through MainActivity against a reset BackendServer with the intro marked as seen. Paging
 * is checked through the request paths BackendServer records: lastPath gives the latest path under
 * a prefix, so its max and offset show which page the app asked for. Two private framework fields
 * are read by reflection. One is the SwipeRefreshLayout listener, called to act as a pull. The
 * other is the semaphore that SearchRecentSuggestions uses for its background writes, so a test
 * can wait until a query is saved before reading suggestions. Search runs as a SearchFragment
 * tagged MainFragment on the back stack.
 */
package com.caldavan.ganggartoonandroid.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.SearchRecentSuggestions;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.caldavan.ganggartoonandroid.Recorder;
import com.caldavan.ganggartoonandroid.activity.main.search.SearchFragment;
import com.caldavan.ganggartoonandroid.activity.main.tabs.TabsPagerAdapter;
import com.caldavan.ganggartoonandroid.c.UserPrefs;
import com.caldavan.ganggartoonandroid.widget.materialSearch.provider.MySuggestionProvider;
import com.moviestorerose.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Semaphore;

import backend.BackendServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The Browse tab's paged category grids and the list/grid switch; search.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseSearchTest {
    private BackendServer backend;
    private MainActivity main;

    @Before
    public void setUp() {
        backend = Recorder.backend();
        UserPrefs.getInstance().setFirstTimeLaunch(false);
    }

    private String lastPath(String prefix) {
        List<RecordedRequest> asked = backend.requests(prefix);
        // Throws an index error when no request under the prefix has been made.
        return asked.get(asked.size() - 1).getPath();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private Fragment tab(int position) {
        ViewPager pager = main.findViewById(R.id.activity_main_vp_main);
        // Main tab fragments come from the pager adapter's cache by position; these tests use
        // position 2 as Browse and 3 as the wishlist.
        return ((TabsPagerAdapter) pager.getAdapter()).getCachedFragment(position);
    }

    /** Opens the Browse tab and gives the grid of the category at that position once it shows items. */
    private RecyclerView browse(int position) {
        main.findViewById(R.id.bottom_navigation_browse).performClick();
        TabLayout tabs = main.findViewById(R.id.fragment_browse_tabLayout);
        // Waits for the category list to load into three tabs before looking for a grid page.
        Recorder.until(() -> tabs.getTabCount() == 3);
        RecyclerView grid = gridPage(position).findViewById(R.id.fragment_grid_page_rv);
        Recorder.until(() -> grid.getAdapter().getItemCount() > 0);
        return grid;
    }

    private View gridPage(int position) {
        for (Fragment page : tab(2).getChildFragmentManager().getFragments()) {
            // Pages are matched by their pagerPosition argument rather than by index, because the
            // child fragment list holds only pages the pager has created.
            if (page.getArguments().getInt("pagerPosition") == position) {
                return page.getView();
            }
        }
        throw new AssertionError("no grid at " + position);
    }

    private static void scrollToEnd(RecyclerView list) {
        // Jumping to the last item is what makes a list ask for its next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
    }

    /** What a pull on the list does: the refresh layout calls its listener. */
    static void pull(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        // Calling the layout's own listener runs the refresh without a touch gesture; the test
        // then expects isRefreshing to be true, set by the app's listener.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    private SearchFragment openSearch() {
        main.findViewById(R.id.toolbar_menu_search).performClick();
        // Waits for both the fragment and its view, since the callers look up views in it straight
        // away.
        Recorder.until(() -> main.getSupportFragmentManager().findFragmentByTag("MainFragment") instanceof SearchFragment
                && main.getSupportFragmentManager().findFragmentByTag("MainFragment").getView() != null);
        return (SearchFragment) main.getSupportFragmentManager().findFragmentByTag("MainFragment");
    }

    /** Types the keyword, submits it and waits for the query to be saved; gives the result list. */
    private RecyclerView search(SearchFragment search, String keyword) throws ReflectiveOperationException {
        EditText field = search.getView().findViewById(R.id.edit_text_search);
        field.setText(keyword);
        // IME_ACTION_SEARCH acts like the keyboard's search key; the query is saved off the main
        // thread, so the call is wrapped to wait for that write.
        savingQuery(() -> field.onEditorAction(EditorInfo.IME_ACTION_SEARCH));
        return search.getView().findViewById(R.id.recyclerView);
    }

    /** Runs the action and waits for the recent query it saves (the framework saves on a thread of its own). */
    private static void savingQuery(Runnable action) throws ReflectiveOperationException {
        Field writes = SearchRecentSuggestions.class.getDeclaredField("sWritesInProgress");
        writes.setAccessible(true);
        Semaphore done = (Semaphore) writes.get(null);
        // Drains leftover permits first, so tryAcquire succeeds only once a write started by this
        // action has released one.
        done.drainPermits();
        action.run();
        Recorder.until(done::tryAcquire);
    }

    @Test
    public void browseHasATabPerCategoryWithPagedRefreshableGrids() throws Exception {
        main = Recorder.launch();
        RecyclerView all = browse(0);
        TabLayout tabs = main.findViewById(R.id.fragment_browse_tabLayout);
        assertEquals("All Cartoons", tabs.getTabAt(0).getText());
        assertEquals("Series", tabs.getTabAt(1).getText());
        assertEquals("Movies", tabs.getTabAt(2).getText());
        // The first page holds 30 items; scrolling to the end asks with max=30 and offset=30 and
        // the count reaches 36, so the backend had 6 more.
        assertEquals(30, all.getAdapter().getItemCount());
        assertEquals("Captain Kite", text(all.getChildAt(0), R.id.anime_title));

        scrollToEnd(all);
        Recorder.until(() -> all.getAdapter().getItemCount() == 36);
        assertEquals("/v1/grid/all?max=30&offset=30", lastPath("/v1/grid/all"));

        SwipeRefreshLayout refresh = gridPage(0).findViewById(R.id.fragment_grid_page_swipeRefreshLayout);
        pull(refresh);
        assertTrue(refresh.isRefreshing());
        Recorder.until(() -> !refresh.isRefreshing());
        // A pull reloads from offset 0 with max equal to the 36 items shown, so the refreshed grid
        // keeps all 36 rows in one request.
        assertEquals("/v1/grid/all?max=36&offset=0", lastPath("/v1/grid/all"));
        assertEquals(36, all.getAdapter().getItemCount());

        tabs.getTabAt(2).select();
        // Selecting a tab moves the browse pager to the same index.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.fragment_browse_vp)).getCurrentItem());
        RecyclerView movies = gridPage(2).findViewById(R.id.fragment_grid_page_rv);
        Recorder.until(() -> movies.getChildCount() > 0);
        assertEquals("The Paper Moon Race", text(movies.getChildAt(0), R.id.anime_title));
    }

    @Test
    public void failedCategoryListAndGridPagesOfferRetry() {
        // Both the category list and the first grid page answer 500, so the Browse tab first shows
        // the system failure message.
        backend.setFailure("/v1/page/3", 500);
        backend.setFailure("/v1/grid/all", 500);
        main = Recorder.launch();
        main.findViewById(R.id.bottom_navigation_browse).performClick();
        View browse = tab(2).getView();
        Recorder.until(() -> browse.findViewById(R.id.layout_error).isShown());
        assertEquals(main.getString(R.string.text_system_failure), text(browse, R.id.txt_error));
        backend.setFailure("/v1/page/3", 200);
        // On this error the retry label has no listener of its own: a tap on it lands on the error area.
        browse.findViewById(R.id.layout_error).performClick();
        Recorder.until(() -> ((TabLayout) main.findViewById(R.id.fragment_browse_tabLayout)).getTabCount() == 3);

        // Once the category list loads, the first grid page shows its own error for the failed
        // grid request.
        View page = gridPage(0);
        Recorder.until(() -> page.findViewById(R.id.layout_error).isShown());
        assertEquals(main.getString(R.string.text_system_failure), text(page, R.id.txt_error));
        backend.setFailure("/v1/grid/all", 200);
        // Here the retry label has its own listener; with 200 restored, the first 30 items load
        // and the error view is hidden.
        page.findViewById(R.id.layout_tap_to_retry).performClick();
        RecyclerView all = page.findViewById(R.id.fragment_grid_page_rv);
        Recorder.until(() -> all.isShown() && all.getAdapter().getItemCount() == 30);
        assertFalse(page.findViewById(R.id.layout_error).isShown());

        // A failed next page also shows the error area. After the retry, the grid asks for 30
        // shown plus 30 more as max=60 from offset 0, and ends at the backend's 36.
        backend.setFailure("/v1/grid/all", 500);
        scrollToEnd(all);
        Recorder.until(() -> page.findViewById(R.id.layout_error).isShown());
        backend.setFailure("/v1/grid/all", 200);
        page.findViewById(R.id.layout_tap_to_retry).performClick();
        Recorder.until(() -> all.isShown() && all.getAdapter().getItemCount() == 36);
        assertEquals("/v1/grid/all?max=60&offset=0", lastPath("/v1/grid/all"));
    }

    @Test
    public void listGridItemSwitchesTheBrowseGridsAndTheWishlist() throws Exception {
        String token = backend.tokenOf(BackendServer.DEMO_EMAIL);
        // Puts items 101 and 107 on the demo user's wishlist over plain HTTP before launch, with
        // an empty POST body and the user's token; each response is closed to release it.
        for (int id : new int[]{101, 107}) {
            new OkHttpClient().newCall(new Request.Builder().url(backend.url("/v1/user/toggleWishlist/" + id))
                    .header("G-Authorization", token).post(RequestBody.create(null, new byte[0])).build()).execute().close();
        }
        UserPrefs.getInstance().setUserToken(token);
        main = Recorder.launch();
        Toolbar toolbar = main.findViewById(R.id.activity_main_tb_main);
        // The list/grid toolbar item is hidden at launch and visible once the Browse grid and the
        // two-item wishlist are shown.
        assertFalse(toolbar.getMenu().findItem(R.id.toolbar_menu_listview).isVisible());
        RecyclerView all = browse(0);
        RecyclerView wishlist = tab(3).getView().findViewById(R.id.fragment_wishlist_page_rv);
        Recorder.until(() -> wishlist.getAdapter().getItemCount() == 2);
        assertTrue(toolbar.getMenu().findItem(R.id.toolbar_menu_listview).isVisible());
        assertTrue(all.getLayoutManager() instanceof GridLayoutManager);
        assertTrue(wishlist.getLayoutManager() instanceof GridLayoutManager);

        // One toggle switches both the Browse grid and the wishlist to list layouts, whose rows
        // use view_list_item_title_tv; paging still works in the list (30 to 36), and a second
        // toggle brings both back to grids.
        main.findViewById(R.id.toolbar_menu_listview).performClick();
        Recorder.until(() -> all.getChildCount() > 0 && wishlist.getChildCount() > 0);
        assertFalse(all.getLayoutManager() instanceof GridLayoutManager);
        assertEquals("Captain Kite", text(all.getChildAt(0), R.id.view_list_item_title_tv));
        assertFalse(wishlist.getLayoutManager() instanceof GridLayoutManager);
        assertEquals("The Paper Moon Race", text(wishlist.getChildAt(1), R.id.view_list_item_title_tv));
        scrollToEnd(all);
        Recorder.until(() -> all.getAdapter().getItemCount() == 36);

        main.findViewById(R.id.toolbar_menu_listview).performClick();
        Recorder.until(() -> all.getChildCount() > 0 && wishlist.getChildCount() > 0);
        assertTrue(all.getLayoutManager() instanceof GridLayoutManager);
        assertTrue(wishlist.getLayoutManager() instanceof GridLayoutManager);
        assertEquals("Captain Kite", text(wishlist.getChildAt(0), R.id.anime_title));
    }

    @Test
    public void searchSavesTheKeywordPagesResultsOpensOneAndCloses() throws Exception {
        main = Recorder.launch();
        SearchFragment search = openSearch();
        RecyclerView results = search(search, "e");
        // A search page holds 24: the first request asks max=24 offset=0, the next offset=24, and
        // the count ends at 31, so the second page brought 7.
        Recorder.until(() -> results.getAdapter().getItemCount() == 24);
        assertTrue(results.isShown());
        assertEquals("/v1/movie/search?client=android&keyword=e&max=24&offset=0", lastPath("/v1/movie/search"));
        scrollToEnd(results);
        Recorder.until(() -> results.getAdapter().getItemCount() == 31);
        assertEquals("/v1/movie/search?client=android&keyword=e&max=24&offset=24", lastPath("/v1/movie/search"));

        results.scrollToPosition(0);
        // After scrolling back, waits until the first child on screen is adapter position 0 before
        // reading and clicking it.
        Recorder.until(() -> results.getChildCount() > 0 && results.getChildAdapterPosition(results.getChildAt(0)) == 0);
        String first = text(results.getChildAt(0), R.id.tvMovieName);
        results.getChildAt(0).performClick();
        // Opening a result pushes a detail fragment over search, giving two back stack entries;
        // Back pops to search, and the search back button pops to none.
        Recorder.until(() -> main.getSupportFragmentManager().getBackStackEntryCount() == 2);
        View detail = main.getSupportFragmentManager().findFragmentByTag("MainFragment").getView();
        Recorder.until(() -> text(detail, R.id.fragment_cartoon_detail_title_tv).equals(first));
        main.onBackPressed();
        Recorder.until(() -> main.getSupportFragmentManager().getBackStackEntryCount() == 1);
        search.getView().findViewById(R.id.image_search_back).performClick();
        Recorder.until(() -> main.getSupportFragmentManager().getBackStackEntryCount() == 0);

        RecyclerView suggestions = openSearch().getView().findViewById(R.id.listView);
        // Reopening search shows the saved keyword "e" as the only suggestion, and Back closes
        // search from there.
        Recorder.until(() -> suggestions.getChildCount() == 1);
        assertTrue(suggestions.isShown());
        assertEquals("e", text(suggestions.getChildAt(0), R.id.tvSuggestion));
        main.onBackPressed();
        Recorder.until(() -> main.getSupportFragmentManager().getBackStackEntryCount() == 0);
    }

    @Test
    public void typedTextNarrowsTheSuggestionsAndATapSearchesIt() throws Exception {
        main = Recorder.launch();
        // Uses the provider's own authority and mode, so the saved queries are the ones
        // SearchFragment lists.
        SearchRecentSuggestions recent = new SearchRecentSuggestions(main, MySuggestionProvider.AUTHORITY, MySuggestionProvider.MODE);
        savingQuery(() -> recent.saveRecentQuery("moon", null));
        savingQuery(() -> recent.saveRecentQuery("robo", null));
        SearchFragment search = openSearch();
        RecyclerView suggestions = search.getView().findViewById(R.id.listView);
        Recorder.until(() -> suggestions.getChildCount() == 2);
        ((EditText) search.getView().findViewById(R.id.edit_text_search)).setText("oo");
        // Typing "oo" narrows the two saved queries to "moon", the only one that contains it.
        Recorder.until(() -> suggestions.getChildCount() == 1);
        assertEquals("moon", text(suggestions.getChildAt(0), R.id.tvSuggestion));

        // A tap on the suggestion searches it and saves it again, so the helper waits for that
        // write too.
        savingQuery(() -> suggestions.getChildAt(0).performClick());
        RecyclerView results = search.getView().findViewById(R.id.recyclerView);
        Recorder.until(() -> results.getAdapter().getItemCount() == 2);
        assertEquals("/v1/movie/search?client=android&keyword=moon&max=24&offset=0", lastPath("/v1/movie/search"));
    }

    @Test
    public void failedNextSearchPageShowsARetryCard() throws Exception {
        main = Recorder.launch();
        SearchFragment search = openSearch();
        RecyclerView results = search(search, "e");
        Recorder.until(() -> results.getAdapter().getItemCount() == 24);
        // The rows the list is told of as added (+) and removed (-): the spinner, then the retry card.
        List<String> told = new ArrayList<>();
        // Registered after the first page loaded, so only later changes are recorded, each as + or
        // - with its start position.
        results.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                told.add("+" + start);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                told.add("-" + start);
            }
        });
        backend.setFailure("/v1/movie/search", 500);
        scrollToEnd(results);
        // With search failing, the first scroll inserts a loading row at 24 (count 25); the
        // failure replaces it with a retry card at 24, recorded as "+24", "-24", "+24".
        Recorder.until(() -> results.getAdapter().getItemCount() == 25);
        scrollToEnd(results);
        Recorder.until(() -> results.findViewById(R.id.btRetry) != null);
        assertEquals(Arrays.asList("+24", "-24", "+24"), told);

        backend.setFailure("/v1/movie/search", 200);
        results.findViewById(R.id.btRetry).performClick();
        Recorder.until(() -> results.getAdapter().getItemCount() == 31);
        assertEquals("/v1/movie/search?client=android&keyword=e&max=24&offset=24", lastPath("/v1/movie/search"));
        // Retry removes the card, inserts a spinner and then removes it; no further "+24" follows,
        // so the 7 new results arrive through a notification this observer does not record.
        assertEquals(Arrays.asList("+24", "-24", "+24", "-24", "+24", "-24"), told);
    }
}
