/*
 * Shows one paged list of anime fetched from a URL, in grid or list form depending on the user
 * preference, and asks for more pages as the user scrolls near the end. Arguments come from
 * newInstance. onCreate builds the presenter and restores any saved model and offset. onCreateView
 * then binds views, sets up the header and layout manager, and triggers the first fetch unless a
 * model was restored. The presenter calls back into setLoading, addItems, replaceContentModel,
 * setOffset and setContentModel, and after each successful response offset equals the number of
 * items held. A layout-type event rebuilds the layout manager and adapter.
 */
package com.caldavan.ganggartoonandroid.activity.main.grid;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.moviestorerose.activity.R;
import com.caldavan.ganggartoonandroid.activity.main.model3.Anime;
import com.caldavan.ganggartoonandroid.activity.main.favorite.adapter.FavoriteAdapter;
import com.caldavan.ganggartoonandroid.activity.main.collection.GridContentModel;
import com.caldavan.ganggartoonandroid.d.Constants;
import com.caldavan.ganggartoonandroid.model2.ItemViewTypeEvent;
import com.caldavan.ganggartoonandroid.c.UserPrefs;
import com.caldavan.ganggartoonandroid.widget.error.ErrorFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GridFragment extends ErrorFragment implements GridContract.GridViewContract {

    SwipeRefreshLayout swipeRefresh;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    LinearLayout headerLayout;
    ImageView backButton;
    TextView titleView;

    private GridContentModel contentModel;
    private FavoriteAdapter adapter;
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    private GridPresenter presenter;
    private int pagerPosition;
    private String targetUrl, title;
    private Boolean seeMore;
    private boolean loading;
    /**
     * Number of items requested per page by the first load and by each load-more.
     */
    private final int pageSize = 30;
    /**
     * Index of the next item to request; the presenter sets it to the held item count after each
     * successful response.
     */
    private int offset = 0;
    /**
     * Load-more starts once the last visible item is within this many positions of the end. With
     * 30 items and item 24 visible, 30 <= 24 + 6, so a request fires.
     */
    private int preloadThreshold = 6;

    /**
     * The bundle keys here must match the ones read back in setupViews.
     */
    public static GridFragment newInstance(int pagerPosition, String targetUrl, boolean seeMore, String title) {
        final GridFragment fragment = new GridFragment();
        final Bundle args = new Bundle();
        args.putInt("pagerPosition", pagerPosition);
        args.putString("targetUrl", targetUrl);
        args.putBoolean("seeMore", seeMore);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int totalItemCount;
            int lastVisibleItem;
            // Reads positions from the manager that matches the current preference, which is the
            // one setupLayoutManager attached to the RecyclerView.
            if (UserPrefs.getInstance().getItemViewType() == Constants.ItemLayout.layoutList) {
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            } else {
                totalItemCount = gridLayoutManager.getItemCount();
                lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
            }
            // The loading flag is set by the presenter while a load-more is in flight, so further
            // scroll events don't queue duplicate requests.
            if (!loading && totalItemCount <= (lastVisibleItem + preloadThreshold)) {
                // Stops paging once every item the server reports is held, e.g. 60 held of a total
                // of 60.
                if (contentModel.getGridContent().getItems().size() < contentModel.getGridContent().getTotal()) {
                    presenter.loadMore(targetUrl, pageSize, offset);
                }
            }
        }
    };

    /**
     * A new presenter is made on each creation and holds this fragment as its view.
     */
    private void createPresenter(Bundle savedInstanceState) {
        presenter = new GridPresenter(this);
    }

    private void bindViews(View rootView) {
        swipeRefresh = rootView.findViewById(R.id.fragment_grid_page_swipeRefreshLayout);
        recyclerView = rootView.findViewById(R.id.fragment_grid_page_rv);
        progressBar = rootView.findViewById(R.id.progressBar);
        headerLayout = rootView.findViewById(R.id.fragment_grid_li);
        backButton = rootView.findViewById(R.id.fragment_grid_iv_back);
        titleView = rootView.findViewById(R.id.fragment_grid_tv_title);
    }

    /**
     * Reads the arguments written by newInstance; seeMore decides whether the header with back
     * button and title is shown.
     */
    private void setupViews(View rootView, Bundle savedInstanceState) {
        targetUrl = getArguments().getString("targetUrl");
        pagerPosition = getArguments().getInt("pagerPosition");
        seeMore = getArguments().getBoolean("seeMore", false);
        title = getArguments().getString("title");

        if (seeMore) {
            headerLayout.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainActivity.onBackPressed();
                }
            });
            titleView.setText(title);
        } else {
            headerLayout.setVisibility(View.GONE);
        }

        setupLayoutManager();
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no items held, a refresh fetches one page. Otherwise it reloads as many
                // items as are held, starting from 0, so the list keeps its length; with 90 items
                // it asks for 90 at offset 0.
                if (contentModel == null) {
                    presenter.refreshPage(targetUrl, pageSize, 0);
                } else if (contentModel.getGridContent() == null) {
                    presenter.refreshPage(targetUrl, pageSize, 0);
                } else if (contentModel.getGridContent().getItems() == null) {
                    presenter.refreshPage(targetUrl, pageSize, 0);
                } else if (contentModel.getGridContent().getItems().size() == 0) {
                    presenter.refreshPage(targetUrl, pageSize, 0);
                } else {
                    presenter.refreshPage(targetUrl, contentModel.getGridContent().getItems().size(), 0);
                }
            }
        });

        rootView.findViewById(R.id.layout_tap_to_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads the held items plus the next page from the start, so a failed
                // load-more resumes where it stopped.
                presenter.refreshPage(targetUrl, offset + pageSize, 0);
            }
        });
        // After recreation the restored model is shown instead of fetching again; with none
        // restored (the first load had not answered), it is fetched.
        if (savedInstanceState == null || contentModel == null) {
            // On a fresh start offset is still 0, so this fetches the first page.
            presenter.refreshPage(targetUrl, pageSize, offset);
        }
    }

    /**
     * Keys must match those written in onSaveInstanceState; this runs in onCreate, before
     * setupViews checks contentModel.
     */
    private void restoreContentModel(Bundle savedInstanceState) {
        contentModel = savedInstanceState.getParcelable("GridContentModel");
        offset = savedInstanceState.getInt("offset");
    }

    /**
     * Builds a new adapter for the chosen layout and gives it the current model, so held items
     * render at once in the new form. Each call also registers scrollListener on the RecyclerView.
     */
    private void setupLayoutManager() {
        if (UserPrefs.getInstance().getItemViewType() == Constants.ItemLayout.layoutGrid) {
            gridLayoutManager = new GridLayoutManager(getContext(), getSpanCount());
            recyclerView.setLayoutManager(gridLayoutManager);
            adapter = new FavoriteAdapter(getContext(), Constants.ItemLayout.layoutGrid, mainActivity);
            adapter.setSection(contentModel);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(scrollListener);
        } else if (UserPrefs.getInstance().getItemViewType() == Constants.ItemLayout.layoutList) {
            linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            adapter = new FavoriteAdapter(getContext(), Constants.ItemLayout.layoutList, mainActivity);
            adapter.setSection(contentModel);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    /**
     * Column count comes from integer resources chosen by the current orientation.
     */
    private int getSpanCount() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ?
                getResources().getInteger(R.integer.grid_landscape_column) :
                getResources().getInteger(R.integer.grid_portrait_column);
    }

    @Override
    public void onLoadMoreStarted() {

    }

    @Override
    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Stores the model and redraws the whole adapter. The presenter calls this with the model it
     * just read back through getContentModel, so new or appended items appear.
     */
    @Override
    public void setContentModel(GridContentModel contentModel) {
        this.contentModel = contentModel;
        adapter.setSection(contentModel);
        adapter.notifyDataSetChanged();
    }

    /**
     * Saving the model and offset lets a recreated fragment show its items without fetching them
     * again.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("GridContentModel", contentModel);
        outState.putInt("offset", offset);
    }

    /**
     * Appends to the held list in place without notifying the adapter; the presenter's following
     * setContentModel call does the redraw. Needs a model with a non-null item list.
     */
    @Override
    public void addItems(List<Anime> items) {
        contentModel.getGridContent().getItems().addAll(items);
    }

    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public void replaceContentModel(GridContentModel contentModel) {
        this.contentModel = contentModel;
    }

    @Override
    public void hideLoadMore() {

    }

    /**
     * Clears both the full-screen progress bar and the swipe spinner, since either may be showing.
     */
    @Override
    public void hideProgress() {
        super.hideProgress();
        progressBar.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public GridContentModel getContentModel() {
        return contentModel;
    }

    /**
     * With nothing shown yet, the full progress bar appears; otherwise the swipe spinner runs over
     * the existing items.
     */
    @Override
    public void showProgress() {
        if (adapter.getItemCount() <= 0) {
            rootView.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            swipeRefresh.setRefreshing(true);
        }
    }

    /**
     * Registration here is matched by the unregister in onDestroy, so layout-type events reach
     * this fragment for its whole lifetime.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        createPresenter(savedInstanceState);
        if (savedInstanceState != null) {
            restoreContentModel(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_grid, container, false);
        bindViews(rootView);
        setupViews(rootView, savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called when the item layout preference changes; rebuilds the manager and adapter for the new
     * layout.
     */
    @Subscribe
    public void onEvent(ItemViewTypeEvent event) {
        setupLayoutManager();
    }
}
