/*
 * Shows the user's wishlist in a RecyclerView as a list, a grid or an empty layout, and pages
 * through it with WishlistPresenterImpl. The first page loads when the view is created. Pulling to
 * refresh reloads everything already shown, and the scroll listener asks for the next page near
 * the end. Presenter callbacks store the model, the offset (the number of items loaded) and the
 * loading-more flag here, then switch the layout and refresh the adapter. Event bus events reload
 * the list or change its layout, and the model and offset survive a state save.
 */
package com.caldavan.ganggartoonandroid.activity.main.wishlist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.moviestorerose.activity.R;
import com.caldavan.ganggartoonandroid.activity.main.model3.Anime;
import com.caldavan.ganggartoonandroid.activity.main.favorite.adapter.FavoriteAdapter;
import com.caldavan.ganggartoonandroid.activity.main.collection.GridContentModel;
import com.caldavan.ganggartoonandroid.d.Constants;
import com.caldavan.ganggartoonandroid.model2.ItemViewTypeEvent;
import com.caldavan.ganggartoonandroid.model2.FavoriteChangedEvent;
import com.caldavan.ganggartoonandroid.widget.error.ErrorFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WishlistFragment extends ErrorFragment implements WishlistContract.WishlistView {


    SwipeRefreshLayout swipeRefresh;
    RecyclerView recyclerView;
    ProgressBar progressBar;

    /**
     * Shared with the presenter through getContentModel; appendItems grows its item list in place.
     */
    private GridContentModel contentModel;
    private FavoriteAdapter adapter;
    private WishlistPresenterImpl presenter;
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    /**
     * True from the start of a next-page request until it answers, which blocks repeat requests
     * from the many onScrolled calls in between.
     */
    private boolean loadingMore;
    /**
     * Rows per request; offset holds how many items are loaded and is where the next page starts.
     */
    private final int pageSize = 30;
    private int offset = 0;
    /**
     * Example: with 30 items a next page is requested once the last visible index reaches 24,
     * since 30 <= 24 + 6.
     */
    private int loadThreshold = 6;
    /**
     * viewTypeList selects the linear manager and any other value selects the grid; changeLayout
     * keeps it in step with the layout manager it sets.
     */
    private int viewType = Constants.ViewType.viewTypeList;

    /**
     * Reads counts from the manager that matches viewType, which setupRecycler and changeLayout
     * create together with it.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int totalItemsCount;
            int lastVisibleItem;
            if (viewType == Constants.ViewType.viewTypeList) {
                totalItemsCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            } else {
                totalItemsCount = gridLayoutManager.getItemCount();
                lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
            }


            // request the next page when the end of the list comes near and more items exist
            if (!loadingMore && totalItemsCount <= (lastVisibleItem + loadThreshold) &&
                    contentModel.getGridContent().getItems().size() < contentModel.getGridContent().getTotal()) {
                // With 30 items loaded the offset is 30, so the request covers items 30 to 59.
                presenter.loadNextPage(pageSize, offset);
            }
        }
    };

    private void createPresenter(Bundle savedInstanceState) {
        presenter = new WishlistPresenterImpl(this);

    }

    /**
     * Starts with the empty item layout; the first successful response calls changeLayout with the
     * real one.
     */
    private void setupRecycler(View view, Bundle savedInstanceState) {
        if (viewType == Constants.ViewType.viewTypeList) {
            linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
        } else {
            gridLayoutManager = new GridLayoutManager(getContext(), getSpanCount());
            recyclerView.setLayoutManager(gridLayoutManager);
        }
        adapter = new FavoriteAdapter(getContext(),Constants.ItemLayout.layoutEmpty,mainActivity);
        adapter.setSection(contentModel);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A missing or empty model reloads one page of 30; otherwise as many items as are
                // shown are reloaded, e.g. 75, so paged-in items stay after the refresh.
                if (contentModel == null) {
                    presenter.loadPage(pageSize,0);
                } else if (contentModel.getGridContent() == null) {
                    presenter.loadPage(pageSize,0);
                } else if (contentModel.getGridContent().getItems() == null) {
                    presenter.loadPage(pageSize,0);
                } else if (contentModel.getGridContent().getItems().size() == 0) {
                    presenter.loadPage(pageSize,0);
                } else {
                    presenter.loadPage(contentModel.getGridContent().getItems().size(), 0);
                }


            }
        });


        // After a restore the model comes from the saved state, so no first load is started,
        // unless none was saved because the first load had not answered.
        if (savedInstanceState == null || contentModel == null) {
            presenter.loadPage(pageSize, 0);
        }
    }

    /**
     * Runs in onCreate, before onCreateView, so setupRecycler sees the restored model; the keys
     * match onSaveInstanceState.
     */
    private void restoreState(Bundle savedInstanceState) {
        contentModel = savedInstanceState.getParcelable("GridContentModel");
        offset = savedInstanceState.getInt("page");


    }

    public static WishlistFragment newInstance(){
        WishlistFragment fragment = new WishlistFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The column count comes from integer resources for the current orientation.
     */
    private int getSpanCount() {
        int x;
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            x = getResources().getInteger(R.integer.grid_landscape_column);
        } else {
            x = getResources().getInteger(R.integer.grid_portrait_column);
        }
        return x;
    }

    @Override
    public void onLoadMoreStarted() {

    }

    @Override
    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * initialize views
     */
    public void bindViews(View v) {
        swipeRefresh = v.findViewById(R.id.fragment_wishlist_page_swipeRefreshLayout);
        recyclerView = v.findViewById(R.id.fragment_wishlist_page_rv);
        progressBar = v.findViewById(R.id.progressBar);

    }

    /**
     * The success path notifies the adapter only here, so appended or replaced items become
     * visible at this step.
     */
    @Override
    public void setContent(GridContentModel model) {
        contentModel = model;
        adapter.setSection(contentModel);
        adapter.notifyDataSetChanged();
    }

    /**
     * Changes the list in place without notifying the adapter; the presenter follows with
     * setContent.
     */
    @Override
    public void appendItems(List<Anime> anime) {
        contentModel.getGridContent().getItems().addAll(anime);
    }

    @Override
    public void setLoadingMore(boolean isLoadingMore) {
        loadingMore = isLoadingMore;
    }


    @Override
    public void setViewType(int itemViewType) {
        adapter.setViewType(itemViewType);
    }

    /**
     * Stores the model only; changeLayout or setContent binds it to the adapter later.
     */
    @Override
    public void setContentModel(GridContentModel contentModel) {
        this.contentModel = contentModel;
    }

    /**
     * Also stops the pull-to-refresh spinner, which showProgress uses when items are already on
     * screen.
     */
    @Override
    public void hideProgress() {
        super.hideProgress();
        swipeRefresh.setRefreshing(false);
    }

    /**
     * layoutGrid maps to viewTypeGrid and every other value to viewTypeList, layoutEmpty included.
     * Each known layout gets a fresh layout manager and adapter bound to the current model,
     * keeping viewType and the manager in step for the scroll listener.
     */
    @Override
    public void changeLayout(int itemViewType) {
        viewType = itemViewType == Constants.ItemLayout.layoutGrid ? Constants.ViewType.viewTypeGrid : Constants.ViewType.viewTypeList;
        if (itemViewType == Constants.ItemLayout.layoutGrid) {
            gridLayoutManager = new GridLayoutManager(getContext(), getSpanCount());
            adapter = new FavoriteAdapter(getContext(),Constants.ItemLayout.layoutGrid,mainActivity);
            recyclerView.setLayoutManager(gridLayoutManager);
            adapter.setSection(contentModel);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(scrollListener);

        } else if (itemViewType == Constants.ItemLayout.layoutList) {
            linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            adapter = new FavoriteAdapter(getContext(),Constants.ItemLayout.layoutList,mainActivity);
            recyclerView.setLayoutManager(linearLayoutManager);
            adapter.setSection(contentModel);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(scrollListener);
        }else if (itemViewType == Constants.ItemLayout.layoutEmpty) {
            linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            adapter = new FavoriteAdapter(getContext(),Constants.ItemLayout.layoutEmpty,mainActivity);
            recyclerView.setLayoutManager(linearLayoutManager);
            adapter.setSection(contentModel);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(scrollListener);

        }
    }

    @Override
    public void hideError() {

    }

    /**
     * Wires the retry area: a status equal to unauthorizedStatus opens the login screen, any other
     * status reloads the first page.
     */
    @Override
    public void showError(int statusCode) {
        if (statusCode == Constants.HttpStatus.unauthorizedStatus) {
            rootView.findViewById(R.id.layout_tap_to_retry).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mainActivity.openLoginScreen();
                }
            });
        } else {
            rootView.findViewById(R.id.layout_tap_to_retry).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.loadPage(pageSize,0);
                }
            });
        }

    }

    @Override
    public GridContentModel getContentModel() {
        return contentModel;
    }


    @Override
    @SuppressLint("WrongConstant")
    public void showProgress() {
        // With nothing in the adapter the full-screen progress bar shows; otherwise the refresh
        // spinner shows so existing items stay visible.
        if (adapter.getItemCount() <= 0 ){
            rootView.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        }else {
            swipeRefresh.setRefreshing(true);

        }
    }

    /**
     * A FavoriteChangedEvent from the event bus reloads the first page.
     */
    @Subscribe
    public void loadWishList(FavoriteChangedEvent event) {
        presenter.loadPage(pageSize,0);
    }


    /**
     * View lifecycle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so bus events reach the fragment for its
        // whole life; restoreState runs after the presenter exists.
        EventBus.getDefault().register(this);
        createPresenter(savedInstanceState);
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_wishlist, container, false);
        // Views are bound first because setupRecycler uses recyclerView and swipeRefresh.
        bindViews(rootView);
        setupRecycler(rootView, savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(ItemViewTypeEvent event) {
        // With no items the layout is always forced to the empty one, whatever type the event
        // carries.
        if (adapter.dataSize() == 0) {
            changeLayout(Constants.ItemLayout.layoutEmpty);
        } else {
            changeLayout(event.getViewType());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the model and offset under the keys restoreState reads.
        super.onSaveInstanceState(outState);
        outState.putParcelable("GridContentModel", contentModel);
        outState.putInt("page", offset);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Locks the activity to portrait whenever this page becomes visible; the activity may be
        // null if the hint arrives before attach.
        if (isVisibleToUser) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }
}
