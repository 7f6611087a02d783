/*
 * Shows the featured browse data as a tab strip over a ViewPager, fed by a BrowsePresenter that
 * loads it over the network. onCreate restores any saved BrowseModel, and onCreateView inflates
 * the layout, builds a presenter, wires the tabs and pager, then calls load, whose results come
 * back through the View methods. The last BrowseModel is kept in browseDao, which drives tab
 * analytics and is saved to the instance state under "BrowseDao". onDestroyView asks the presenter
 * to cancel its pending request.
 */
package com.caldavan.ganggartoonandroid.activity.main.browse;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.moviestorerose.activity.R;
import com.caldavan.ganggartoonandroid.activity.main.pager.MainPagerAdapter;
import com.caldavan.ganggartoonandroid.activity.main.model.BrowseItem;
import com.caldavan.ganggartoonandroid.activity.main.model.BrowseModel;
import com.caldavan.ganggartoonandroid.helper.AnalyticsTracker;
import com.caldavan.ganggartoonandroid.helper.AppContext;
import com.caldavan.ganggartoonandroid.widget.error.ErrorFragment;

public class BrowseFragment extends ErrorFragment implements BrowseContract.View {

    ProgressBar progressBar;

    MainPagerAdapter tabAdapter;
    /**
     * Last data shown or restored. It stays null until a load succeeds or state is restored, and
     * tab analytics are skipped while it is null.
     */
    private BrowseModel browseDao;

    TabLayout tabLayout;

    private ViewPager viewPager;

    private BrowseContract.Presenter presenter;

    public static BrowseFragment newInstance() {
        BrowseFragment browseFragment = new BrowseFragment();
        Bundle args = new Bundle();
        browseFragment.setArguments(args);
        return browseFragment;
    }

    /**
     * The Bundle is not read, and onCreateView later replaces this presenter with a new one.
     */
    private void createPresenter(Bundle savedInstanceState) {
        presenter = new BrowsePresenter(this, getActivity());
    }

    private void bindViews(View v) {

        tabLayout = v.findViewById(R.id.fragment_browse_tabLayout);
        viewPager = v.findViewById(R.id.fragment_browse_vp);

        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);

        // Tabs exist only after setupWithViewPager, so on a first bind this may find none;
        // showData calls it again once the tabs are built.
        fixTabFonts();

        tabAdapter = new MainPagerAdapter(getChildFragmentManager());
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (browseDao != null && tabAdapter != null) {
                    // Tab positions index directly into the browse item list, so the tabs must
                    // keep that list's order.
                    BrowseItem item = browseDao.getBrowseItems().get(tab.getPosition());
                    AnalyticsTracker.trackCategoryClick(item.getTitle());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Keeps two pages alive on each side of the current one instead of ViewPager's default of
        // one.
        viewPager.setOffscreenPageLimit(2);

        // With restored data the tabs are rebuilt at once, before the fresh load started by
        // setupErrorRetry returns.
        if (browseDao != null) {
            tabAdapter.setBrowse(browseDao);
            viewPager.setAdapter(tabAdapter);
            tabLayout.setupWithViewPager(viewPager);
        }

    }

    private void setupErrorRetry(Bundle savedInstanceState) {
        // Tapping the error layout runs the load again. The load below runs on every view
        // creation, even when data was restored.
        rootView.findViewById(R.id.layout_error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.load();
            }
        });
        presenter.load();
    }

    private void restoreFromBundle(Bundle savedInstanceState) {
        // Must use the same key as onSaveInstanceState.
        browseDao = savedInstanceState.getParcelable("BrowseDao");
    }

    private void fixTabFonts() {
        // Relies on TabLayout's first child being the strip of tab views, each of which holds its
        // title TextView among its children.
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    Typeface kanitRegular = ResourcesCompat.getFont(AppContext.getInstance().getContext(), R.font.kanit_regular);
                    ((TextView) tabViewChild).setTypeface(kanitRegular);
                }

            }
        }
    }

    @Override
    public void showData(BrowseModel browse) {
        this.browseDao = browse;
        // The adapter gets the data before it is set on the pager again, and setupWithViewPager
        // then rebuilds the tabs from the pager.
        tabAdapter.setBrowse(browse);
        viewPager.setAdapter(tabAdapter);
        tabLayout.setupWithViewPager(viewPager);

        fixTabFonts();
    }

    @Override
    public void setTabsVisible(boolean isVisible) {
        if (isVisible) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideProgress() {
        // The base class's progress handling runs first, then this layout's own bar is hidden.
        super.hideProgress();
        progressBar.setVisibility(View.GONE);;
    }

    @Override
    public void showRetry() {
        // Only installs the listener. The error layout's own listener from setupErrorRetry can
        // also start a retry.
        rootView.findViewById(R.id.layout_tap_to_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.load();
            }
        });
    }

    @Override
    public void showProgress() {
        rootView.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createPresenter(savedInstanceState);
        if (savedInstanceState != null){
            restoreFromBundle(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_browse, container, false);

        // Replaces the presenter built in onCreate, so the call that onDestroyView later cancels
        // belongs to this one.
        this.presenter = new BrowsePresenter(this,getActivity());
        this.presenter.start();

        bindViews(rootView);
        setupErrorRetry(savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        presenter.destroy();
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("BrowseDao", browseDao);
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (visible) {
            Activity activity = getActivity();
            if (activity != null) {
                // Each time this page becomes visible to the user, its activity is locked to
                // portrait.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }
}
