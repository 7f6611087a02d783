/*
 * Plays an episode either locally, on a TextureView under a VideoControllerView, or on a cast
 * receiver. It forwards view events to a VideoPresenter, which is built with this fragment as its
 * PlayerContract.PlayerListener and calls back into the overrides here. onCreate reads the
 * VideoMode argument and builds the presenter and the cast session listener. onCreateView binds
 * the views and wires their listeners, and onActivityCreated posts creation of the texture view
 * and controller. videoMode, fixed at creation, chooses between flagOff and the other mode, and
 * videoItem holds the last selected episode so a cast connect or the play circle can send it to
 * the receiver.
 */
package com.caldavan.ganggartoonandroid.activity.main.player;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import com.moviestorerose.activity.R;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;
import com.caldavan.ganggartoonandroid.activity.main.video.Episode;
import com.caldavan.ganggartoonandroid.activity.main.bottom.BottomFragment;
import com.caldavan.ganggartoonandroid.activity.main.player2.VideoControllerView;
import com.caldavan.ganggartoonandroid.activity.main.player.presenter.view.PlayerViewContract;
import com.caldavan.ganggartoonandroid.helper.AppContext;
import com.caldavan.ganggartoonandroid.helper.ItemRegistry;
import com.caldavan.ganggartoonandroid.d.Constants;
import com.caldavan.ganggartoonandroid.utils.TextureAspectUtils;
import com.caldavan.ganggartoonandroid.widget.error.ErrorFragment;

import org.json.JSONObject;

public class MediaPlayerFragment extends ErrorFragment implements PlayerContract.PlayerListener {

    /**
     * JSON key under which buildCustomData stores the episode id in the custom data of each cast
     * load.
     */
    private static String CARTOON_ID_KEY = "cartoonId";
    private String TAG = "MediaPlayerFragment";

    RelativeLayout containerLayout;

    FrameLayout progressBarContainer;

    FrameLayout playerContainer;

    FrameLayout controllerContainer;

    ProgressBar loadingProgress;

    RelativeLayout errorContainer;

    ImageView errorBackground;

    ImageView errorMinimizeButton;

    ImageView errorIcon;

    LinearLayout errorActionButtons;

    TextView errorDescription;

    TextView errorActionText;

    FrameLayout selectEpisodeLayout;

    RelativeLayout castEpisodeLayout;

    TextView chromecastText;

    ImageView playCircle;

    /**
     * Set through setViewContract. Whatever it holds when the runnable posted in onActivityCreated
     * runs is the value handed to the new VideoControllerView.
     */
    PlayerViewContract playerState;
    /**
     * Stays null until attachTextureView creates it, which is why onVideoSizeChanged and
     * releasePlayer check it first.
     */
    private TextureView textureView;
    /**
     * Null until the runnable posted in onActivityCreated has run, so most callbacks check it
     * before use.
     */
    private VideoControllerView controller;
    PlayerContract.Presenter presenter;
    /**
     * Read once in onCreate from the "VideoMode" argument and compared against
     * Constants.Flag.flagOff and flagOn across the class.
     */
    private int videoMode;
    /**
     * Last episode passed to onEpisodeSelected. The play circle and cast session starts and
     * resumes reuse it to load that episode on the receiver.
     */
    private Episode videoItem;
    private CastContext castContext;
    /**
     * Written in onCreate and on each cast connect. loadCastMedia and onEpisodeSelected ignore it
     * and read the current session from the shared CastContext instead.
     */
    private CastSession castSession;
    /**
     * Built once by createSessionListener, added in onResume and removed in onPause, so cast
     * session events reach this fragment only while it is resumed.
     */
    private SessionManagerListener<CastSession> sessionListener;

    /**
     * The mode is stored under "VideoMode" and read back in onCreate, so a fragment must be
     * created through this factory for onCreate to find its argument.
     */
    public static MediaPlayerFragment newInstance(int videoMode) {
        MediaPlayerFragment myFragment = new MediaPlayerFragment();

        Bundle args = new Bundle();
        args.putInt("VideoMode", videoMode);
        myFragment.setArguments(args);

        return myFragment;
    }

    /**
     * Resolves every view field by id from the inflated layout. It must run before setupListeners
     * and before any callback that touches these fields.
     */
    private void bindViews(View view) {
        containerLayout = (RelativeLayout) view.findViewById(R.id.container);
        progressBarContainer = (FrameLayout) view.findViewById(R.id.progress_bar_container);
        playerContainer = (FrameLayout) view.findViewById(R.id.player_container);
        controllerContainer = (FrameLayout) view.findViewById(R.id.player_media_controller);
        loadingProgress = (ProgressBar) view.findViewById(R.id.progress_player_loading);
        errorContainer = (RelativeLayout) view.findViewById(R.id.rl_error_container);
        errorBackground = (ImageView) view.findViewById(R.id.iv_error_background);
        errorMinimizeButton = (ImageView) view.findViewById(R.id.btn_error_minimize);
        errorIcon = (ImageView) view.findViewById(R.id.iv_error_icon);
        errorActionButtons = (LinearLayout) view.findViewById(R.id.ll_error_action_btn);
        errorDescription = (TextView) view.findViewById(R.id.tv_error_desc);
        errorActionText = (TextView) view.findViewById(R.id.tv_error_action);
        selectEpisodeLayout = (FrameLayout) view.findViewById(R.id.player_select_episode_fr_layout);
        castEpisodeLayout = (RelativeLayout) view.findViewById(R.id.cast_video_episode_fr_layout);
        chromecastText = (TextView) view.findViewById(R.id.chromecastTv);
        playCircle = (ImageView) view.findViewById(R.id.play_circle);
    }

    /**
     * Casts the episode to the current cast session. With no session or no remote media client it
     * falls back to onEpisodeSelected, which binds the local controller instead; note that fallback
     * uses videoItem, not the e argument.
     */
    private void loadCastMedia(final Episode e, int startPoint, boolean forceStart) {

        // The session is fetched fresh rather than taken from the castSession field, so a session
        // that has ended since onCreate leads to local binding.
        CastSession castSession = CastContext.getSharedInstance(getContext()).getSessionManager().getCurrentCastSession();

        if (castSession == null) {
            onEpisodeSelected(videoItem);
        } else {
            RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
            if (remoteMediaClient == null) {
                onEpisodeSelected(videoItem);
            } else {
                try{
                    // The prompt ends with the device's friendly name. Any exception while reading
                    // it, for example a null device, leaves the label empty.
                    chromecastText.setText("กดปุ่ม PLAY เพื่อเล่นบน "+ castSession.getCastDevice().getFriendlyName());

                }catch(Exception ex){
                    chromecastText.setText("");

                }
                // Local playback is paused and the cast overlay replaces the loading spinner
                // before the load request is sent.
                if(controller !=null)
                    controller.pausePlayback();
                loadingProgress.setVisibility(View.GONE);
                castEpisodeLayout.setVisibility(View.VISIBLE);

                // The listener only logs. On its first status update it removes itself, so each
                // call adds one listener that lasts until the receiver reports status.
                remoteMediaClient.addListener(new RemoteMediaClient.Listener() {

                    @Override
                    public void onAdBreakStatusUpdated() {
                        Log.d(TAG, "onAdBreakStatusUpdated");
                    }

                    @Override
                    public void onMetadataUpdated() {
                        Log.d(TAG, "onMetadataUpdated");
                    }

                    @Override
                    public void onPreloadStatusUpdated() {
                        Log.d(TAG, "onPreloadStatusUpdated");
                    }

                    @Override
                    public void onQueueStatusUpdated() {
                        Log.d(TAG, "onQueueStatusUpdated");
                    }

                    @Override
                    public void onSendingRemoteMediaRequest() {
                        Log.d(TAG, "onSendingRemoteMediaRequest");
                    }

                    @Override
                    public void onStatusUpdated() {
                        Log.d(TAG, "onStatusUpdated");
                        remoteMediaClient.removeListener(this);
                    }
                });

                // In flagOff mode the display fields are overwritten with fixed channel values and
                // the type set to contentMovie. The changes are made on the passed Episode itself,
                // which both callers pass in as videoItem.
                if(videoMode == Constants.Flag.flagOff){
                    e.setImageUrl("https://cdn.example/static/img/login-logo.png");
                    e.setTitle("ช่องแก๊งการ์ตูน");
                    e.setLastPlay(0);
                    e.setMainTitle("Gang Cartoon Channel");
                    e.setTitleEn("Gang Cartoon Channel");
                    e.setType(Constants.ContentType.contentMovie);
                }
                MediaMetadata mediaMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);

                // Movies use getTitleEn as the title and other types use getMainTitle, while the
                // episode title always becomes the subtitle. In flagOff mode the forced
                // contentMovie type makes this branch pick the fixed English name.
                if(e.getType().equals(Constants.ContentType.contentMovie)){
                    mediaMetadata.putString(MediaMetadata.KEY_TITLE, e.getTitleEn());
                }
                else{
                    mediaMetadata.putString(MediaMetadata.KEY_TITLE, e.getMainTitle());
                }
                mediaMetadata.putString(MediaMetadata.KEY_SUBTITLE, e.getTitle());
                mediaMetadata.addImage(new WebImage(Uri.parse(e.getImageUrl())));


                // The stream URL is the last stream link of the first video group; an empty group
                // list or empty link list throws here, outside any catch. The length isn't known
                // here, so it goes as -1, unknown, and the receiver reads it from the stream.
                MediaInfo mediaInfo = new MediaInfo.Builder( e.getVideoGroups().get(0).getStreamLinks().get(e.getVideoGroups().get(0).getStreamLinks().size() - 1).getUrl())
                        .setStreamType(1)
                        .setContentType("video/mp4")
                        .setMetadata(mediaMetadata)
                        .setMetadata(mediaMetadata)
                        .setStreamDuration(-1)
                        .setCustomData(buildCustomData(e.getId()))
                        .build();


                // startPoint is in milliseconds: both callers multiply getLastPlay() by 1000.
                remoteMediaClient.load(mediaInfo, forceStart, startPoint);
            }
        }
    }


    /**
     * Called from onCreateView right after bindViews. The presenter already exists at that point
     * because onCreate runs before onCreateView.
     */
    private void setupListeners() {
        playCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens until an episode has been selected. flagOff always starts from
                // 0, while the other mode resumes at lastPlay seconds turned into milliseconds, so
                // 90 becomes 90000.
                if (videoItem != null) {

                    if(videoMode == Constants.Flag.flagOff) {
                        loadCastMedia(videoItem, 0, true);

                    }else{
                        loadCastMedia(videoItem, videoItem.getLastPlay() * 1000, true);

                    }
                }
            }
        });


        playerContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Log.d("ffff", "onLayoutChange");
                // Only a change in the right or bottom edge reaches the presenter, so a relayout
                // that keeps both edges does not trigger onLayoutChanged.
                if (right != oldRight || bottom != oldBottom) {
                    presenter.onLayoutChanged();
                }
            }
        });

        playerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onPlayerClicked();


            }
        });

        errorMinimizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                minimize();


            }
        });

        // Episode selection starts hidden in flagOff mode and visible otherwise. onEpisodeSelected
        // and setEpisodeLayoutVisible can change this later.
        if(videoMode == Constants.Flag.flagOff){
            selectEpisodeLayout.setVisibility(View.GONE);
        }else{
            selectEpisodeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each SessionManagerListener callback casts the Session to CastSession and forwards it to a
     * handle method. Starts and resumes load videoItem on the receiver, while ends and both kinds
     * of failure pass null to ItemRegistry.setController. Starting, ending, resuming and
     * suspending only log.
     */
    private void createSessionListener() {
        sessionListener = new SessionManagerListener() {

            private void handleApplicationDisconnected() {
                Log.d(TAG, "onApplicationDisconnected");
                ItemRegistry.getInstance().setController(null);
            }

            private void handleApplicationConnected(CastSession castSession) {
                Log.d(TAG, "onApplicationConnected");
                // The new session is kept in the field and any selected episode is sent to the
                // receiver. Only flagOn resumes at lastPlay times 1000, so 30 seconds gives 30000
                // ms; every other mode starts at 0.
                MediaPlayerFragment.this.castSession = castSession;
                if (videoItem != null) {
                    // If we have loaded an item on the player, try to load it on the TV.
                    int currentPosition = 0;
                    if(videoMode == Constants.Flag.flagOn){
                        currentPosition = videoItem.getLastPlay() * 1000;


                    }
                    loadCastMedia(videoItem, currentPosition, true);
                }

            }

            public void handleSessionStarting(CastSession castSession) {
                Log.d(TAG, "onSessionStarting");
            }

            public void handleSessionEnded(CastSession session, int error) {
                Log.d(TAG, "onSessionEnded");
                handleApplicationDisconnected();
            }

            public void handleSessionStarted(CastSession castSession, String sessid) {
                Log.d(TAG, "onSessionStarted");
                handleApplicationConnected(castSession);
            }

            public void handleSessionResumed(CastSession castSession, boolean wasSus) {
                Log.d(TAG, "onSessionResumed");
                handleApplicationConnected(castSession);
            }

            public void handleSessionEnding(CastSession cs) {
                Log.d(TAG, "onSessionEnding");
            }

            public void handleResumeFailed(CastSession cs, int err) {
                Log.d(TAG, "onSessionResumeFailed");
                handleApplicationDisconnected();
            }

            public void handleSessionResuming(CastSession cs, String sessid) {
                Log.d(TAG, "onSessionResuming");
            }

            public void handleStartFailed(CastSession cs, int err) {
                Log.d(TAG, "onSessionStartFailed");
                handleApplicationDisconnected();
            }

            public void handleSessionSuspended(CastSession cs, int err) {
                Log.d(TAG, "onSessionSuspended");
            }

            // The listener is created from the raw SessionManagerListener type, so callbacks
            // arrive as plain Session objects. These casts hold because onResume registers it with
            // CastSession.class.
            @Override
            public void onSessionEnded(Session session, int error) {
                handleSessionEnded((CastSession) session, error);
            }

            @Override
            public void onSessionEnding(Session session) {
                handleSessionEnding((CastSession) session);
            }

            @Override
            public void onSessionResumeFailed(Session session, int error) {
                handleResumeFailed((CastSession) session, error);
            }

            @Override
            public void onSessionResumed(Session session, boolean wasSuspended) {
                handleSessionResumed((CastSession) session, wasSuspended);
            }

            @Override
            public void onSessionResuming(Session session, String sessionId) {
                handleSessionResuming((CastSession) session, sessionId);
            }

            @Override
            public void onSessionStartFailed(Session session, int error) {
                handleStartFailed((CastSession) session, error);
            }

            @Override
            public void onSessionStarted(Session session, String sessionId) {
                handleSessionStarted((CastSession) session, sessionId);
            }

            @Override
            public void onSessionStarting(Session session) {
                handleSessionStarting((CastSession) session);
            }

            @Override
            public void onSessionSuspended(Session session, int reason) {
                handleSessionSuspended((CastSession) session, reason);
            }
        };
    }

    @Override
    public void showControls() {
        // Controls appear only while the main panel is expanded, and the stream type is refreshed
        // from videoMode before each show.
        if(controller != null && mainActivity != null && mainActivity.isPanelExpanded()){
            controller.setStreamType(videoMode);
            controller.show();
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio) {
        // Outside flagOff mode the texture is refitted on every size report, for example to a
        // width of 1280 and a height of 720. The pixel ratio argument is not used.
        if (textureView != null && videoMode != Constants.Flag.flagOff) {
            TextureAspectUtils.fitTextureToRatio(textureView, width, height);
        }
    }

    /**
     * Clears any error, then takes one of two paths. With no cast session the episode goes to the
     * local controller, or is dropped if no controller exists yet. With a session, local playback
     * pauses and the cast overlay appears, and the receiver only gets media once loadCastMedia
     * runs. videoItem is updated last on both paths.
     */
    @Override
    public void onEpisodeSelected(Episode item) {
        errorContainer.setVisibility(View.GONE);
        errorActionButtons.setVisibility(View.VISIBLE);

        CastSession castSession = CastContext.getSharedInstance(getContext()).getSessionManager().getCurrentCastSession();

        if (castSession == null) {
            if (controller != null) {

                selectEpisodeLayout.setVisibility(View.GONE);
                castEpisodeLayout.setVisibility(View.GONE);
                controller.setStreamType(videoMode);
                controller.setMediaItem(item);
            }
        } else {
            try{
                chromecastText.setText("กดปุ่ม PLAY เพื่อเล่นบน "+castSession.getCastDevice().getFriendlyName());

            }catch(Exception ex){
                chromecastText.setText("");

            }
            if(controller !=null)
                controller.pausePlayback();
            loadingProgress.setVisibility(View.GONE);
            castEpisodeLayout.setVisibility(View.VISIBLE);
        }

        this.videoItem = item;
    }

    @Override
    public void setViewContract(PlayerViewContract stateController) {
        playerState = stateController;
    }

    @Override
    public void setKeepScreenOn(final boolean value) {
        if (containerLayout != null) {
            // The flag is applied through a posted runnable on the UI thread. If the views are not
            // yet bound, the call is dropped.
            containerLayout.post(new Runnable() {
                @Override
                public void run() {
                    containerLayout.setKeepScreenOn(value);
                }
            });
        }
    }

    @Override
    public void showDialog(final boolean show, final String message, final View.OnClickListener listener) {

        // Showing hides the controls at once and posts the error panel. A null message, or one
        // containing "host", is replaced by the error_player string. Hiding takes effect at once
        // and is not posted.
        if (show) {
            controller.hide();
            if (getView() != null) {
                getView().post(new Runnable() {
                    @Override
                    public void run() {
                        errorContainer.setVisibility(View.VISIBLE);
                        if(message != null && !message.contains("host"))
                            errorDescription.setText(message);
                        else
                            errorDescription.setText(getContext().getString(R.string.error_player));

                        // The listener is set on the whole action-button row, and a null listener
                        // clears any earlier one.
                        errorActionButtons.setOnClickListener(listener);
                    }
                });
            }
        } else {
            errorContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Builds {"cartoonId": id}, so id 42 gives {"cartoonId":42}. If anything throws, the trace is
     * printed and null is returned, which loadCastMedia passes to setCustomData.
     */
    public JSONObject buildCustomData(int id) {

        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put(CARTOON_ID_KEY, new Integer(id));


        } catch (Throwable th) {
            th.printStackTrace();
            data = null;
        }
        return data;
    }

    /**
     * Asks for a fresh layout first. A non-null episode is then handed to presenter.playEpisode,
     * while a null one only triggers the relayout.
     */
    public void updateVideo(Episode episode) {
        if (getView() != null) {
            getView().requestLayout();
        }
        if (episode != null) {
            presenter.playEpisode(episode);
        }
    }

    @Override
    public void showLoading(boolean value) {
        // Loading shows an opaque, click-consuming black cover; leaving it hides the cover.
        if (value) {
            progressBarContainer.setBackgroundColor(Color.BLACK);
            progressBarContainer.setVisibility(View.VISIBLE);
            progressBarContainer.setClickable(true);
        } else {
            progressBarContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showBuffering(boolean buffering) {
        // Unlike the loading cover, buffering shows the spinner over a clear background and lets
        // clicks pass to the player. From API 16 the background is cleared with
        // setBackground(null), and older versions use a clear color resource.
        if (buffering) {
            progressBarContainer.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= 16) {
                progressBarContainer.setBackground(null);
            } else {
                progressBarContainer.setBackgroundResource(R.color.base_color_clear_transparent);
            }
            progressBarContainer.setClickable(false);
        } else {
            progressBarContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void requestPlayerLayout() {
        // Relayouts both this fragment's view and the activity's panel, each only when it exists.
        if (getView() != null) {
            getView().requestLayout();
        }
        if(mainActivity != null){
            mainActivity.requestPanelLayout();
        }
    }

    @Override
    public void minimize() {
        // Ignored while the activity's requested orientation is landscape. Otherwise the presenter
        // leaves fullscreen and the panel collapses.
        if (mainActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            presenter.setFullScreen(false);
            mainActivity.collapsePanel();
        }
    }

    @Override
    public void setMinimizeButtonVisible(boolean value) {
        // Keeps the error panel's minimize button and the controller's minimize button in step, so
        // they are shown or hidden together.
        if (value) {
            errorMinimizeButton.setVisibility(View.VISIBLE);
            if (controller != null)
                controller.showMinimizeButton();
        } else {
            errorMinimizeButton.setVisibility(View.GONE);
            if (controller != null)
                controller.hideMinimizeButton();
        }
    }

    public void onPanelMaximized() {
        // Posting lets presenter.onViewReady run after the queued layout pass of the newly
        // maximized panel. The fragment's view must exist when this is called.
        getView().post(new Runnable() {
            @Override
            public void run() {
                presenter.onViewReady();
            }
        });
    }

    @Override
    public void lockPortrait() {
        // Goes through mainActivity.setOrientationLock, unlike onLockChanged, which sets the
        // requested orientation directly.
        mainActivity.setOrientationLock(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onLockChanged(boolean value) {
        // true requests landscape and false requests portrait.
        if (value) {
            mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    /**
     * Toggles the controller overlay on each call.
     */
    @Override
    public void toggleControls() {
        if (controller != null) {
            Log.d("ffff", "toggleController");
            controller.setStreamType(videoMode);
            if (controller.isShowing()) {
                Log.d("ffff", "hide");
                controller.hide();
            } else {
                Log.d("ffff", "show");
                controller.show();
            }
        }
    }

    @Override
    public void lockLandscape() {
        mainActivity.setOrientationLock(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Lets outside code override the mode-based visibility set in setupListeners.
     */
    public void setEpisodeLayoutVisible(boolean isShow){
        if (isShow) {
            selectEpisodeLayout.setVisibility(View.VISIBLE);
        }else{
            selectEpisodeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void deselectOthers() {
        // Hands this fragment's controller to ItemRegistry.deselectOthers. The same controller was
        // registered there in onActivityCreated.
        ItemRegistry.getInstance().deselectOthers(controller);

    }

    public void setFullscreen(boolean value) {
        presenter.setFullScreen(value);
    }

    public void attachTextureView() {
        // The surface is created at most once, and only while a context exists, then handed to
        // presenter.setSurface. Every call, repeat calls included, hides the controls.
        if (textureView == null && getContext() != null) {
            textureView = new TextureView(getContext());

            playerContainer.addView(textureView);
            presenter.setSurface(textureView);
        }

        if (controller != null) {
            controller.hide();
        }
    }

    public void releasePlayer() {
        // Clears the screen-on flag before the presenter releases. The TextureView stays in the
        // field and attached, so a later attachTextureView will not create another.
        if (textureView != null) {
            textureView.setKeepScreenOn(false);
        }
        presenter.release();
    }

    /**
     * A GONE view is briefly made INVISIBLE and set back to GONE on the next pass, forcing a
     * layout cycle without showing it.
     */
    public void hideLoading() {
        // Visible controls are refreshed and the controller flashes before the forced relayout
        // below.
        if (controller != null && controller.isShowing()) {
            controller.refreshControls();
        }
        if (controller != null) {
            controller.flashVisible();
        }
        if (loadingProgress.getVisibility() == View.GONE) {
            loadingProgress.setVisibility(View.INVISIBLE);
            loadingProgress.post(new Runnable() {
                @Override
                public void run() {
                    loadingProgress.setVisibility(View.GONE);
                }
            });
        }
        if (progressBarContainer.getVisibility() == View.GONE) {
            progressBarContainer.setVisibility(View.INVISIBLE);
            progressBarContainer.post(new Runnable() {
                @Override
                public void run() {
                    progressBarContainer.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Hides an open controller so a minimized panel shows no overlay.
     */
    public void onPanelMinimized() {
        if (controller != null && controller.isShowing()) {
            controller.hide();
        }
    }

    public void playNextEpisode() {
        // Delegates to the fragment tagged "bottomFragment" and does nothing if none is added.
        // This is wired as the controller's next button outside flagOff mode.
        Fragment f = mainActivity.getSupportFragmentManager().findFragmentByTag("bottomFragment");
        if (f != null) {
            BottomFragment btmFrg = (BottomFragment) f;
            btmFrg.playNext();
        }
    }

    public void playPreviousEpisode() {
        // Mirrors playNextEpisode and goes to playPrevious on the same tagged fragment.
        Fragment f = mainActivity.getSupportFragmentManager().findFragmentByTag("bottomFragment");
        if (f != null) {
            BottomFragment btmFrg = (BottomFragment) f;
            btmFrg.playPrevious();
        }
    }

    /**
     * Order matters: showDialog hides the controls before stop, then the loading and buffering
     * covers are cleared and the action buttons hidden.
     */
    public void resetState() {
        showDialog(true, "", null);

        controller.pausePlayback();
        showLoading(false);
        showBuffering(false);
        // The empty message is non-null and contains no "host", so showDialog displays it as an
        // empty description. Hiding the action row then leaves the panel with no action to take.
        errorActionButtons.setVisibility(View.GONE);
    }

    /**
     * Here, because we didn't create view in onCreate()
     * We have to wait for onActivityCreated() to be executed
     * to then perform actions
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // presenter.reset runs right away. Everything that needs the container attached and laid
        // out waits for the posted runnable.
        presenter.reset();

        playerContainer.post(new Runnable() {
            @Override
            public void run() {

                // The context check skips building when the fragment has detached before the
                // runnable runs.
                if(getContext() != null) {
                    // Both branches build, register and anchor the controller the same way. Only
                    // the other mode adds prev and next buttons and calls
                    // mainActivity.onPlayerReady.
                    if (videoMode == Constants.Flag.flagOff) {
                        attachTextureView();
                        controller = new VideoControllerView(getContext(), textureView, playerState);
                        ItemRegistry.getInstance().register(controller);
                        controller.setAnchorView(controllerContainer);
                        controller.setEnabled(true);
                        // The controller container is set to alpha 0 just before showFaded is
                        // called on the new controller.
                        controllerContainer.setAlpha(0);
                        controller.showFaded();

                        controller.getmRoot().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                presenter.onPlayerClicked();


                            }
                        });
                    } else {
                        attachTextureView();
                        controller = new VideoControllerView(getContext(), textureView, playerState);
                        ItemRegistry.getInstance().register(controller);
                        controller.setAnchorView(controllerContainer);
                        controller.setEnabled(true);
                        controller.setPrevNextListeners(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                playNextEpisode();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                playPreviousEpisode();
                            }
                        });

                        controller.getmRoot().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                presenter.onPlayerClicked();


                            }
                        });
                        controllerContainer.setAlpha(0);
                        controller.showFaded();
                        mainActivity.onPlayerReady();
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is read here, so the fragment needs the argument set by newInstance. The
        // presenter receives this fragment as its listener along with the same mode.
        this.videoMode = getArguments().getInt("VideoMode");
        presenter = new VideoPresenter(this, getContext(), videoMode);
        // The shared CastContext is obtained through the app-wide context from AppContext, not
        // through getContext().
        castContext = CastContext.getSharedInstance(AppContext.getInstance().getContext());
        castSession = castContext.getSessionManager().getCurrentCastSession();
        createSessionListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_player_view, container, false);

        bindViews(view);
        setupListeners();
        return view;
    }

    @Override
    public void onDestroyView() {
        // The controller built for this view is unregistered here, and the next onActivityCreated
        // registers a new one.
        super.onDestroyView();
        presenter.onDestroyView();
        ItemRegistry.getInstance().unregister(controller);
    }

    @Override
    public void onPause() {
        // The presenter pauses before the fragment does, and the cast listener added in onResume
        // is removed afterwards.
        presenter.onPause();
        super.onPause();
        castContext.getSessionManager().removeSessionManagerListener(sessionListener, CastSession.class);

    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();


        // The listener is added only when a cast context exists. Ended sessions and failures then
        // reach the handlers while the fragment is resumed.
        if (castContext != null)
            castContext.getSessionManager().addSessionManagerListener(sessionListener, CastSession.class);
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onStop();
    }

}
