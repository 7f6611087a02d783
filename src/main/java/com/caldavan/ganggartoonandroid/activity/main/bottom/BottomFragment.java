/*
 * Shows a season's episodes in a vertical list and forwards the chosen episode to the player
 * fragment found under the tag "topFragment". onCreate builds the presenter and joins the event
 * bus, and onCreateView then binds the views and builds the adapter with that presenter, so the
 * presenter must exist before the view is created. Selection changes travel through the presenter
 * and come back in showEpisode, which hands the episode to the player and hides the player's
 * episode layout. clearSelection does the reverse by removing the highlight and resetting the
 * player.
 */
package com.caldavan.ganggartoonandroid.activity.main.bottom;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.moviestorerose.activity.R;
import com.caldavan.ganggartoonandroid.activity.main.video.Episode;
import com.caldavan.ganggartoonandroid.activity.main.playback.bottom.adapter.SeriesAdapter;
import com.caldavan.ganggartoonandroid.activity.main.player.MediaPlayerFragment;
import com.caldavan.ganggartoonandroid.model2.VideoEndedEvent;
import com.caldavan.ganggartoonandroid.widget.CustomRecyclerView;
import com.caldavan.ganggartoonandroid.widget.error.ErrorFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BottomFragment extends ErrorFragment implements BottomContract.View {
    BottomContract.Presenter presenter;
    /**
     * Only seeds the adapter in setupRecyclerView; setItems later replaces the adapter's contents
     * directly and leaves this field unchanged.
     */
    List<com.caldavan.ganggartoonandroid.activity.main.model2.Episode> items;
    private CustomRecyclerView recyclerView;
    private SeriesAdapter adapter;
    private LinearLayoutManager layoutManager;
    TextView titleView;


    public static BottomFragment newInstance() {
        BottomFragment fragment = new BottomFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void bindViews(View rootView) {
        recyclerView = (CustomRecyclerView) rootView.findViewById(R.id.fragment_recyclerview);
        titleView = (TextView) rootView.findViewById(R.id.bottom_fragment_series_title_tv);
    }

    /**
     * Does nothing unless both the host activity and the player fragment exist. The list title is
     * copied into the episode's mainTitle first, so the player gets it together with the episode.
     */
    private void updatePlayer(Episode episode) {
        if (mainActivity != null) {
            Fragment mediaPlayerFragment = mainActivity.getSupportFragmentManager().findFragmentByTag("topFragment");
            if (mediaPlayerFragment != null) {
                if (titleView != null)
                    episode.setMainTitle(titleView.getText().toString());
                ((MediaPlayerFragment) mediaPlayerFragment).updateVideo(episode);
                ((MediaPlayerFragment) mediaPlayerFragment).setEpisodeLayoutVisible(false);
            }
        }
    }

    private void setupRecyclerView() {
        adapter = new SeriesAdapter(getContext(), presenter);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Seeds the adapter with whatever the items field holds when the view is created; setItems
        // replaces it later.
        adapter.setItems(this.items, 0);
        recyclerView.setAdapter(adapter);
        // Tells the RecyclerView that its own size does not depend on the adapter contents, so
        // content changes do not force a full relayout.
        recyclerView.setHasFixedSize(true);
    }

    /**
     * updateEpisode calls back showEpisode, so the player is updated there with mainTitle filled
     * in. The row is then highlighted and scrolled into view, and the last block calls updateVideo
     * again without setting mainTitle.
     */
    public void selectEpisode(Episode episode) {
        presenter.updateEpisode(episode);
        if (adapter != null) {
            // indexOfId maps the episode id to its row. The list is redrawn before scrolling so
            // the highlight is visible once the row comes into view.
            adapter.setSelectedPosition(adapter.indexOfId(episode.getId()));
            adapter.notifyDataSetChanged();
            scrollToSelected();
        }
        if (mainActivity != null) {
            Fragment mediaPlayerFragment = mainActivity.getSupportFragmentManager().findFragmentByTag("topFragment");
            if (mediaPlayerFragment != null) {
                ((MediaPlayerFragment) mediaPlayerFragment).updateVideo(episode);
                ((MediaPlayerFragment) mediaPlayerFragment).setEpisodeLayoutVisible(false);
            }
        }
    }

    /**
     * Replaces the list with a new season and its title. A null list hides the title but is still
     * passed to the adapter. Must run after onCreateView, because titleView and adapter are only
     * set there.
     */
    public void setItems(List<com.caldavan.ganggartoonandroid.activity.main.model2.Episode> items, String mainTitle) {
        titleView.setText(mainTitle);
        if (items == null) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }
        adapter.setItems(items, 0);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEpisode(Episode episode) {
        if (episode != null)
            updatePlayer(episode);

    }

    public void onEmpty() {

    }

    /**
     * Position -1 removes the highlight. The player then gets a null video, shows its episode
     * layout again and resets its state.
     */
    public void clearSelection() {
        adapter.setSelectedPosition(-1);
        adapter.notifyDataSetChanged();

        if (mainActivity != null) {
            Fragment mediaPlayerFragment = mainActivity.getSupportFragmentManager().findFragmentByTag("topFragment");
            if (mediaPlayerFragment != null) {
                ((MediaPlayerFragment) mediaPlayerFragment).updateVideo(null);
                ((MediaPlayerFragment) mediaPlayerFragment).setEpisodeLayoutVisible(true);
                ((MediaPlayerFragment) mediaPlayerFragment).resetState();
            }
        }
    }

    public void playNext() {
        presenter.playNext();
    }

    public void playPrevious() {
        presenter.playPrevious();
    }

    @Override
    public void scrollToSelected() {
        // Offset 0 aligns the selected row with the top of the list; the adapter's position is
        // passed on unchanged, including -1 after clearSelection.
        int selection = adapter.getSelectedPosition();
        layoutManager.scrollToPositionWithOffset(selection, 0);
    }

    @Override
    public void openLoginScreen() {
        // Assumes the fragment is attached to its activity, as mainActivity is dereferenced
        // directly here.
        mainActivity.openLoginScreen();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onCreateView, because setupRecyclerView passes this presenter to
        // the adapter.
        presenter = new BottomPresenter(this, getContext());
        // Registers with EventBus so that onEvent receives the VideoEndedEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration from onCreate so a destroyed fragment no longer receives
        // VideoEndedEvent.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bottom, container, false);
        // bindViews must run first, since setupRecyclerView needs recyclerView.
        bindViews(rootView);
        setupRecyclerView();
        return rootView;
    }

    /**
     * A VideoEndedEvent triggers showEnded, which advances to the adjacent episode.
     */
    @Subscribe
    public void onEvent(VideoEndedEvent event) {
        presenter.showEnded();
    }


}
