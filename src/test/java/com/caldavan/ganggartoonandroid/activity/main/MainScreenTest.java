/*
 * Covers MainActivity's shell and home page. The shell checks are the four bottom tabs with their
 * toolbar colours and pages, and the drawer for logged-out and logged-in users, including the
 * subscription countdown. The fan-page link is checked against whether the Facebook app is
 * installed and enabled. On the home page the tests cover banners, cards, the strip, the see-more
 * grid, banner auto-turn and pull-to-refresh, a grid kept across restores, and retry after a
 * failed load. Each test assigns the main field first, because the helpers text, openDrawer, top,
 * detailTitle and back read it. Screens opened over the tabs are found under the tag
 * "MainFragment", and back closes them by waiting for an empty back stack.
 */
package com.caldavan.ganggartoonandroid.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caldavan.ganggartoonandroid.Recorder;
import com.caldavan.ganggartoonandroid.activity.login.LoginActivity;
import com.caldavan.ganggartoonandroid.activity.main.browse.BrowseFragment;
import com.caldavan.ganggartoonandroid.activity.main.grid.GridFragment;
import com.caldavan.ganggartoonandroid.activity.main.home.HomeFragment;
import com.caldavan.ganggartoonandroid.activity.main.live.LiveFragment;
import com.caldavan.ganggartoonandroid.activity.main.tabs.TabsPagerAdapter;
import com.caldavan.ganggartoonandroid.activity.main.wishlist.WishlistFragment;
import com.caldavan.ganggartoonandroid.c.UserPrefs;
import com.moviestorerose.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;
import java.util.List;

import backend.BackendServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The main screen's tabs, toolbar and drawer; the home page's sections.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private BackendServer backend;
    /**
     * Reassigned after every Recorder.restore, since helpers must then act on the recreated
     * activity.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        backend = Recorder.backend();
        UserPrefs.getInstance().setFirstTimeLaunch(false);
    }

    private String text(int id) {
        // Searches the whole decor view, so ids inside the drawer and inside fragments are found
        // as well.
        return text(main.getWindow().getDecorView(), id);
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the hamburger; the drawer slides in (Robolectric draws nothing, so it is scrolled on). */
    private DrawerLayout openDrawer() {
        DrawerLayout drawer = main.findViewById(R.id.activity_main_drawer_layout);
        // The hamburger tap is fed to onOptionsItemSelected as android.R.id.home, the id a
        // toolbar's home button reports.
        main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        Recorder.until(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START);
        });
        return drawer;
    }

    /** The screen added over the tabs, once its view is there. */
    private Fragment top() {
        // Waits for both the tag and the view, because callers read the view straight away.
        Recorder.until(() -> main.getSupportFragmentManager().findFragmentByTag("MainFragment") != null
                && main.getSupportFragmentManager().findFragmentByTag("MainFragment").getView() != null);
        return main.getSupportFragmentManager().findFragmentByTag("MainFragment");
    }

    private String detailTitle() {
        TextView title = top().getView().findViewById(R.id.fragment_cartoon_detail_title_tv);
        // Waits for text and not only the view, because the title fills in after the detail's
        // answer arrives.
        Recorder.until(() -> title.getText().length() > 0);
        return title.getText().toString();
    }

    private void back() {
        main.onBackPressed();
        // An empty back stack means the detail or grid is gone and the tabs are on top again.
        Recorder.until(() -> main.getSupportFragmentManager().getBackStackEntryCount() == 0);
    }

    @Test
    public void tabsShowTheirPagesAndTheDrawerItsLoginHeaderAndMenu() {
        main = Recorder.launch();
        ViewPager pager = main.findViewById(R.id.activity_main_vp_main);
        View toolbar = main.findViewById(R.id.activity_main_tb_main);
        // The three arrays are parallel: index i pairs a tab button with its toolbar colour and
        // the page class the pager must show, so index 2 is wishlist, pink, WishlistFragment.
        int[] tabs = {R.id.bottom_navigation_live, R.id.bottom_navigation_browse,
                R.id.bottom_navigation_wishlist, R.id.bottom_navigation_main};
        int[] colours = {R.color.colorMainOrange, R.color.colorMainGreen, R.color.colorMainPink, R.color.colorMainBlue};
        Class<?>[] pages = {LiveFragment.class, BrowseFragment.class, WishlistFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            int colour = ContextCompat.getColor(main, colours[i]);
            // The colour is compared as a resolved int and only changes once the tab switch is
            // applied, so it also serves as the wait condition.
            Recorder.until(() -> ((ColorDrawable) toolbar.getBackground()).getColor() == colour);
            // The shown page is read from the adapter's cache at the pager's current item.
            Fragment shown = ((TabsPagerAdapter) pager.getAdapter()).getCachedFragment(pager.getCurrentItem());
            assertEquals(pages[i], shown.getClass());
        }

        openDrawer();
        // Logged out, the header shows the login text and no username, and every menu row except
        // logout is visible.
        assertTrue(main.findViewById(R.id.activity_main_tv_login).isShown());
        assertFalse(main.findViewById(R.id.activity_main_username).isShown());
        for (int row : new int[]{R.id.btn_drawer_menu_purchase, R.id.btn_drawer_menu_redeem,
                R.id.btn_drawer_menu_fb_fanpage, R.id.btn_drawer_menu_setting}) {
            assertTrue(main.findViewById(row).isShown());
        }
        assertFalse(main.findViewById(R.id.btn_drawer_menu_logout).isShown());
        main.findViewById(R.id.activity_main_tv_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // No Facebook app is installed at this point, so the fan page opens as a plain web link
        // with ACTION_VIEW.
        main.findViewById(R.id.btn_drawer_menu_fb_fanpage).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://www.facebook.com/examplefanpage/", page.getDataString());
    }

    @Test
    public void loggedInDrawerShowsTheUserAndTheRemainingSubscription() {
        // The subscription is given in seconds: ((2 * 24 + 3) * 60 + 4) * 60 + 30 = 183870, that
        // is 2 days, 3 hours, 4 minutes and 30 seconds, so the label starts with 2 days 3 and
        // contains 4.
        backend.setSubscription(BackendServer.DEMO_EMAIL, ((2 * 24 + 3) * 60 + 4) * 60 + 30);
        UserPrefs.getInstance().setUserToken(backend.tokenOf(BackendServer.DEMO_EMAIL));
        UserPrefs.getInstance().setEmail(BackendServer.DEMO_EMAIL);
        main = Recorder.launch();
        openDrawer();
        assertFalse(main.findViewById(R.id.activity_main_tv_login).isShown());
        assertEquals(BackendServer.DEMO_EMAIL, text(R.id.activity_main_username));
        assertTrue(main.findViewById(R.id.btn_drawer_menu_logout).isShown());
        Recorder.until(() -> text(R.id.activity_main_tv_remain_day).startsWith("Remaining 2 days 3 "));
        assertTrue(text(R.id.activity_main_tv_remain_day).contains(" 4 "));
        // The subscription request carried the stored token in the G-Authorization header.
        assertEquals("demo-token", backend.requests("/v1/user/isSubscription").get(0).getHeader("G-Authorization"));
    }

    @Test
    public void fanPageOpensInTheFacebookAppWhenItIsThere() {
        main = Recorder.launch();
        // A minimal package is installed in the shadow package manager; the test varies only its
        // version code and enabled flag.
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        facebook.applicationInfo = new ApplicationInfo();
        facebook.applicationInfo.packageName = facebook.packageName;
        facebook.applicationInfo.enabled = true;
        facebook.versionCode = 3002850;
        shadowOf(main.getPackageManager()).installPackage(facebook);
        View fanPage = main.findViewById(R.id.btn_drawer_menu_fb_fanpage);
        fanPage.performClick();
        assertEquals("fb://facewebmodal/f?href=https://www.facebook.com/examplefanpage/",
                shadowOf(main).getNextStartedActivity().getDataString());

        facebook.versionCode = 3002849;
        shadowOf(main.getPackageManager()).installPackage(facebook);
        fanPage.performClick();
        assertEquals("fb://page/" + MainActivity.facebookPageId, shadowOf(main).getNextStartedActivity().getDataString());

        // Once the app is disabled, the link falls back to the plain web address.
        facebook.applicationInfo.enabled = false;
        shadowOf(main.getPackageManager()).installPackage(facebook);
        fanPage.performClick();
        assertEquals("https://www.facebook.com/examplefanpage/", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void homeShowsTheSectionsOpensDetailsAndSeeMoreGrids() {
        main = Recorder.launch();
        RecyclerView home = main.findViewById(R.id.fragment_home_rv);
        // Four home sections; the banner pager in the first has three pages.
        Recorder.until(() -> home.getAdapter().getItemCount() == 4);
        ViewPager banners = main.findViewById(R.id.bannerHomeVP);
        assertEquals(3, banners.getAdapter().getCount());
        int shown = banners.getCurrentItem();
        // The banner fragment is taken for whichever page is current, since auto-turn may have
        // moved it; the expected title is indexed the same way, so page 1 expects The Snow Fox.
        Fragment banner = (Fragment) banners.getAdapter().instantiateItem(banners, shown);
        Recorder.until(() -> banner.getView() != null);
        banner.getView().findViewById(R.id.ivBannerHome).performClick();
        assertEquals(new String[]{"Captain Kite", "The Snow Fox", "Robo Farm"}[shown], detailTitle());
        back();

        assertEquals("Top Picks", text(R.id.view_card_title_tv));
        assertEquals("Sunny Side Street", text(R.id.view_card_anime_tv));
        // The first card's tap opens the detail, and the detail fetched /v1/movie/105.
        main.findViewById(R.id.view_card_li_layout).performClick();
        assertEquals("Sunny Side Street", detailTitle());
        assertFalse(backend.requests("/v1/movie/105").isEmpty());
        back();

        // Section 2 is the horizontal strip; scrolling lays it out so its list exists.
        home.scrollToPosition(2);
        Recorder.until(() -> main.findViewById(R.id.view_horizontal_rv) != null);
        RecyclerView strip = main.findViewById(R.id.view_horizontal_rv);
        // The strip holds six titles; child 1 is the second, and tapping its fl frame opens that
        // title's detail.
        assertEquals(6, strip.getAdapter().getItemCount());
        assertEquals("The Moon Bakers", text(strip.getChildAt(1), R.id.anime_title));
        strip.getChildAt(1).findViewById(R.id.fl).performClick();
        assertEquals("The Moon Bakers", detailTitle());
        back();

        assertEquals("Series", text(R.id.view_horizontal_title_tv));
        // Counted before the see-more tap, which opens a GridFragment that fetches the series grid
        // once more and shows all six.
        int asked = backend.requests("/v1/grid/series").size();
        main.findViewById(R.id.view_horizontal_li).performClick();
        View grid = top().getView();
        assertTrue(top() instanceof GridFragment);
        assertEquals("Series", text(grid, R.id.fragment_grid_tv_title));
        RecyclerView items = grid.findViewById(R.id.fragment_grid_page_rv);
        Recorder.until(() -> items.getAdapter().getItemCount() == 6);
        assertEquals(asked + 1, backend.requests("/v1/grid/series").size());
        grid.findViewById(R.id.fragment_grid_iv_back).performClick();
        Recorder.until(() -> main.getSupportFragmentManager().getBackStackEntryCount() == 0);
    }

    @Test
    public void bannersTurnWhileShownAndAPullShowsNewOnes() throws Exception {
        main = Recorder.launch();
        RecyclerView home = main.findViewById(R.id.fragment_home_rv);
        Recorder.until(() -> home.getAdapter().getItemCount() == 4);
        ViewPager banners = main.findViewById(R.id.bannerHomeVP);
        // Scrolling to the last section detaches the banner pager, and four seconds of main-looper
        // time then pass without the page changing.
        home.scrollToPosition(3);
        Recorder.until(() -> !banners.isAttachedToWindow());
        int shown = banners.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(shown, banners.getCurrentItem());
        home.scrollToPosition(0);
        // Back at the top the pager is attached again and turns away from the page it stood on.
        Recorder.until(() -> banners.isAttachedToWindow() && banners.getCurrentItem() != shown);

        // Featured is replaced by titles 104 and 105 before the pull, so the refreshed pager has
        // two pages and page 0 opens 104.
        backend.setHomeSection("Featured", 104, 105);
        // The pull gesture comes from BrowseSearchTest's helper, applied to the home swipe-refresh
        // layout.
        BrowseSearchTest.pull(main.findViewById(R.id.fragment_home_swipeRefreshLayout));
        Recorder.until(() -> banners.getAdapter().getCount() == 2);
        banners.setCurrentItem(0);
        Fragment banner = (Fragment) banners.getAdapter().instantiateItem(banners, 0);
        Recorder.until(() -> banner.getView() != null);
        banner.getView().findViewById(R.id.ivBannerHome).performClick();
        assertEquals("Pixel Pirates", detailTitle());
    }

    @Test
    public void aRestoredSeeMoreGridLoadsWhatItLackedAndPagesOn() {
        main = Recorder.launch();
        // As a home section's "see more" opens it, for a section longer than a page.
        main.openGridFragment(0, backend.url("/v1/grid/all"), true, "All Cartoons");
        // Restored straight after opening; the restored grid must still load its first page of 30.
        main = Recorder.restore(main);
        RecyclerView items = top().getView().findViewById(R.id.fragment_grid_page_rv);
        Recorder.until(() -> items.getAdapter().getItemCount() == 30);

        // A second restore, after the first page loaded, must keep all 30 items without starting
        // over.
        main = Recorder.restore(main);
        RecyclerView restored = top().getView().findViewById(R.id.fragment_grid_page_rv);
        assertEquals(30, restored.getAdapter().getItemCount());
        // Scrolling to row 29 asks for offset 30, and the count growing from 30 to 36 means the
        // second page held six.
        restored.scrollToPosition(29);
        Recorder.until(() -> restored.getAdapter().getItemCount() == 36);
        List<RecordedRequest> asked = backend.requests("/v1/grid/all");
        assertEquals("/v1/grid/all?max=30&offset=30", asked.get(asked.size() - 1).getPath());
    }

    @Test
    public void homeFailureOffersRetry() {
        // Page 1 answers 500 from launch, so the home tab, cached at pager index 0, shows the
        // system-failure error.
        backend.setFailure("/v1/page/1", 500);
        main = Recorder.launch();
        ViewPager pager = main.findViewById(R.id.activity_main_vp_main);
        View page = ((TabsPagerAdapter) pager.getAdapter()).getCachedFragment(0).getView();
        Recorder.until(() -> page.findViewById(R.id.layout_error).isShown());
        assertEquals(main.getString(R.string.text_system_failure), text(page, R.id.txt_error));

        // With 200 restored, retry loads the four sections and hides the error layout.
        backend.setFailure("/v1/page/1", 200);
        page.findViewById(R.id.layout_tap_to_retry).performClick();
        RecyclerView home = page.findViewById(R.id.fragment_home_rv);
        Recorder.until(() -> home.getAdapter().getItemCount() == 4);
        assertFalse(page.findViewById(R.id.layout_error).isShown());
    }
}
