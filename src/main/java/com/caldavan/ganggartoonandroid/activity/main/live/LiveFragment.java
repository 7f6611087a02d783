/*
 * Shows a live stream above its schedule list. On a fresh start it adds a child media player and
 * asks LivePresenter for the live page. showLive then fills the schedule adapter and builds a
 * single-link Episode from the live URL for the player. The player is looked up by the tag
 * "liveFragment", and it is played or paused as the fragment becomes the visible page, resumes,
 * hides or stops. Orientation changes toggle the header, toolbars and full screen through
 * mainActivity. The loaded model and schedule list are saved and restored when the fragment is
 * recreated.
 */
package com.caldavan.ganggartoonandroid.activity.main.live;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.moviestorerose.activity.R;
import com.caldavan.ganggartoonandroid.activity.main.schedule.adapter.ScheduleAdapter;
import com.caldavan.ganggartoonandroid.activity.main.schedule.model.LiveResponse;
import com.caldavan.ganggartoonandroid.activity.main.schedule.model.ScheduleItem;
import com.caldavan.ganggartoonandroid.activity.main.player.MediaPlayerFragment;
import com.caldavan.ganggartoonandroid.activity.main.video.Episode;
import com.caldavan.ganggartoonandroid.activity.main.video.StreamLink;
import com.caldavan.ganggartoonandroid.activity.main.video.VideoGroup;
import com.caldavan.ganggartoonandroid.d.Constants;
import com.caldavan.ganggartoonandroid.c.UserPrefs;
import com.caldavan.ganggartoonandroid.widget.CustomRecyclerView;
import com.caldavan.ganggartoonandroid.widget.error.ErrorFragment;

import java.util.ArrayList;
import java.util.List;

public class LiveFragment extends ErrorFragment implements LiveContract.View{

    CustomRecyclerView recyclerView;
    FrameLayout containerLayout;
    LinearLayout headerLayout;
    /**
     * Assigned only in addLiveFragment, so it stays null after a restore. onResume and
     * setMenuVisibility treat a non-null value as a precondition for playing.
     */
    MediaPlayerFragment liveFragment;
    /**
     * Built by showLive; it stays null until a response with a live object arrives.
     */
    Episode liveEpisode;
    ScheduleAdapter scheduleAdapter;
    LinearLayoutManager layoutManager;
    /**
     * Filled by a restore or by showLive; it can still be null when setupViews hands it to the
     * adapter.
     */
    List<ScheduleItem> scheduleList;

    //Presenter
    private LiveContract.Presenter presenter;
    private LiveResponse liveModel;


    // Required empty public constructor
    public LiveFragment() {
    }

    public static LiveFragment newInstance() {
        LiveFragment fragment = new LiveFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * onCreateView builds a fresh presenter that replaces this one, so this instance serves only
     * until the view exists.
     */
    private void createPresenter(Bundle savedInstanceState) {

        // Initialise Presenter
        presenter = new LivePresenter(this, getActivity());
    }

    // Bind Views here
    private void bindViews(View rootView) {
        containerLayout = rootView.findViewById(R.id.fragment_live_contentContainer);
        recyclerView = rootView.findViewById(R.id.fragment_live_recyclerview);
        headerLayout = rootView.findViewById(R.id.fragment_live_header_li);
    }

    /**
     * Only a fresh start (null state) adds the player and loads the schedule. After a restore, the
     * child fragment manager brings the tagged player back, and the list comes from the saved
     * state.
     */
    private void setupViews(Bundle savedInstanceState) {
        scheduleAdapter = new ScheduleAdapter(getContext());
        layoutManager = new LinearLayoutManager(getContext(), LinearLayout.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        scheduleAdapter.setItems(scheduleList);
        recyclerView.setAdapter(scheduleAdapter);

        if (savedInstanceState == null) {
            addLiveFragment();
            presenter.loadSchedule();
        }
    }

    /**
     * These keys must match the ones written in onSaveInstanceState.
     */
    private void restoreInstanceState(Bundle savedInstanceState) {
        liveModel = savedInstanceState.getParcelable("LiveModel");
        scheduleList = savedInstanceState.getParcelableArrayList("ScheduleList");
    }

    /**
     * Looks the player up by tag rather than using the liveFragment field, so it also finds a
     * player that was restored after recreation. When the main panel is collapsed, the new video
     * is set and then the player's onPause is called directly.
     */
    public void playEpisode(Episode episode) {
        Fragment videoFrag =  getChildFragmentManager().findFragmentByTag("liveFragment");
        if (videoFrag != null) {
            ((MediaPlayerFragment)videoFrag).updateVideo(episode);
            if (mainActivity.isPanelCollapsed()) {
                ((MediaPlayerFragment) videoFrag).onPause();
            }
        }
    }

    @Override
    public void showError(int status) {
        // The presenter has already set the error text and image. This only decides what a tap on
        // the retry layout does: for the unauthorized status it opens login, and for any other
        // status it reloads the schedule.
        if (status == Constants.HttpStatus.unauthorizedStatus) {
            rootView.findViewById(R.id.layout_tap_to_retry).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setActionText(R.string.text_go_to_login);
                    mainActivity.openLoginScreen();
                    //Navigate to login page
                }
            });
        } else {
            rootView.findViewById(R.id.layout_tap_to_retry).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.loadSchedule();
                }
            });
        }
    }

    @Override
    public void showLive(LiveResponse liveResponse) {
        this.liveModel = liveResponse;
        // The header shows only for a non-empty schedule. For example, a live object with an empty
        // schedules list hides the header, but the stream below is still built.
        if (liveModel != null && liveModel.getLive() != null && liveModel.getLive().getSchedules() != null && liveModel.getLive().getSchedules().size() != 0) {
            headerLayout.setVisibility(View.VISIBLE);
        } else {
            headerLayout.setVisibility(View.GONE);
        }
        // Without a live object there is no schedule and no stream to play.
        if (liveModel == null || liveModel.getLive() == null) {
            return;
        }
        scheduleList = liveResponse.getLive().getSchedules();
        scheduleAdapter.setItems(scheduleList);
        scheduleAdapter.notifyDataSetChanged();
        List<StreamLink> streamLinks = new ArrayList<>();
        // The single live URL is wrapped as one StreamLink inside one VideoGroup inside one
        // Episode, the shape that updateVideo accepts.
        StreamLink streamLink = new StreamLink(liveResponse.getLive().getLiveUrl());
        streamLinks.add(streamLink);
        List<VideoGroup> videoGroups = new ArrayList<>();
        VideoGroup videoGroup = new VideoGroup(streamLinks);
        videoGroups.add(videoGroup);
        liveEpisode = new Episode(videoGroups);
        liveEpisode.setId(2670);
        // Plays at once only if the fragment is visible to the user; otherwise onResume or
        // setMenuVisibility starts playback later.
        if (getUserVisibleHint()) {
            playEpisode(liveEpisode);
        }
    }

    public void setHeaderVisible(boolean headerVisible) {
        if (headerLayout != null) {
            if (headerVisible) {
                headerLayout.setVisibility(View.VISIBLE);
            } else {
                headerLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Portrait shows the header when there are schedules and shows the toolbars, unlocks rotation
     * to the full sensor, and leaves full screen if this page is showing. Any other value,
     * landscape included, hides the header and toolbars and enters full screen.
     */
    public void handleOrientation(int orientation) {

        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                if (liveModel != null && liveModel.getLive() != null && liveModel.getLive().getSchedules() != null && liveModel.getLive().getSchedules().size() != 0) {
                    setHeaderVisible(true);
                } else {
                    setHeaderVisible(false);
                }
                mainActivity.showToolbars();
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                if (isMenuVisible() && mainActivity != null && mainActivity.isFullScreen()) {
                    mainActivity.exitFullScreen();
                }
                break;
            default:
                setHeaderVisible(false);
                mainActivity.hideToolbars();
                mainActivity.enterFullScreen();
        }
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
    }

    public void addLiveFragment() {
        liveFragment = new MediaPlayerFragment();
        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        // The tag "liveFragment" is what playEpisode and pauseLiveFragment search for; replace
        // keeps only one player in the container.
        transaction.replace(R.id.fragment_live_contentContainer, liveFragment.newInstance(Constants.Flag.flagOff), "liveFragment");
        // commit is scheduled rather than run immediately, so the tagged player may not be found
        // until the transaction has executed.
        transaction.commit();
    }

    /**
     * Does nothing if no player with the tag exists.
     */
    public void pauseLiveFragment() {
        Fragment liveFrag =  getChildFragmentManager().findFragmentByTag("liveFragment");
        if (liveFrag != null) {
            ((MediaPlayerFragment)liveFrag).onPause();
        }
    }

    @Override
    public void showProgress() {
        rootView.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Orientation is handled only while a user token is stored.
        if (UserPrefs.getInstance().getUserToken() != null) {
            handleOrientation(newConfig.orientation);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createPresenter(savedInstanceState);

        if (savedInstanceState != null) {
            // Restore Instance State Here
            restoreInstanceState(savedInstanceState);
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_live, container, false);

        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_UNDEFINED) {
            mainActivity.hideToolbars();
        }

        // LivePresenter.onAttach is empty, so this call has no effect beyond the constructor.
        presenter = new LivePresenter(this, getActivity());
        presenter.onAttach();
        bindViews(rootView);
        setupViews(savedInstanceState);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback resumes only when an episode is loaded, this instance added a player, and the
        // fragment is the visible page.
        if (liveEpisode != null && liveFragment != null) {
            if (isMenuVisible()) {
                playEpisode(liveEpisode);
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("LiveModel", liveModel);
        // The cast requires scheduleList to be an ArrayList whose items are Parcelable, so that
        // restoreInstanceState can read it back.
        outState.putParcelableArrayList("ScheduleList", (ArrayList<? extends Parcelable>) scheduleList);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping the fragment always pauses the tagged player, if there is one.
        pauseLiveFragment();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Becoming visible plays the loaded episode. Becoming hidden pauses the player, but only
        // once the fragment's view has been created.
        if (menuVisible) {
            if (liveEpisode != null && liveFragment != null) {
                playEpisode(liveEpisode);
            }
        } else {
            if (getView() != null) {
                pauseLiveFragment();
            }
        }
    }
}
