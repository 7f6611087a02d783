/*
 * Hosts the home page list and wires it to a HomePresenter that fetches a CustomViewSection.
 * onCreateView inflates the layout, then bindViews and setupViews attach a vertical RecyclerView
 * with a HomeAdapter and start the first load. Swiping down or tapping retry loads again. The
 * presenter calls back into setItems, showProgress and hideProgress, and the last section received
 * is kept in data so it can go into the saved state bundle.
 */
package com.caldavan.ganggartoonandroid.activity.main.home;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.moviestorerose.activity.R;
import com.caldavan.ganggartoonandroid.activity.main.home.adapter.HomeAdapter;
import com.caldavan.ganggartoonandroid.activity.main.model3.CustomViewSection;
import com.caldavan.ganggartoonandroid.widget.error.ErrorFragment;

public class HomeFragment extends ErrorFragment implements HomeContract.HomeContractView {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private HomeAdapter adapter;
    private HomeContract.HomeContractPresenter presenter;
    /**
     * Latest section from the presenter; written to the bundle under "MainDao" and read back under
     * the same key in onCreate.
     */
    private CustomViewSection data;

    public HomeFragment() {
    }

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void createPresenter(Bundle savedInstanceState) {
        presenter = new HomePresenter(this,getActivity());
    }

    private void bindViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_home_rv);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.fragment_home_swipeRefreshLayout);
    }

    private void setupViews(Bundle savedInstanceState) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        // mainActivity is inherited from ErrorFragment and passed through to the adapter.
        adapter = new HomeAdapter(getChildFragmentManager(),getContext(),mainActivity);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.load();
            }
        });
        // The retry control lives inside rootView, so onCreateView must assign rootView before
        // calling setupViews.
        rootView.findViewById(R.id.layout_tap_to_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.load();
            }
        });

        // Each new view triggers a fresh load, even when data was restored from the bundle.
        presenter.load();
    }

    private void restoreFromBundle(Bundle savedInstanceState) {
        // Called only with a non-null bundle, since onCreate checks first.
        this.data = savedInstanceState.getParcelable("MainDao");
    }

    @Override
    public void setItems(CustomViewSection dao) {
        this.data = dao;
        // The adapter is told the whole list changed, because a new section can replace every row.
        adapter.setItems(dao);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
        // Also stops the swipe spinner, which showProgress may have started.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showProgress() {
        // With 0 items, as on the first load, the full-screen progressBar appears; once rows
        // exist, the swipe spinner is used instead so the list stays visible.
        if(adapter.getItemCount() <= 0)
            rootView.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        else
            refreshLayout.setRefreshing(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createPresenter(savedInstanceState);
        if (savedInstanceState != null) {
            restoreFromBundle(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);

        presenter = new HomePresenter(this,getActivity());
        presenter.onViewCreated();
        // bindViews must run before setupViews, which uses the views it finds.
        bindViews(rootView);
        setupViews(savedInstanceState);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same "MainDao" key that restoreFromBundle reads.
        outState.putParcelable("MainDao", data);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Locks the activity to portrait whenever this page becomes visible; getActivity() is null
        // while the fragment is detached, hence the check.
        if(isVisibleToUser) {
            Activity activity = getActivity();
            if(activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }
}
