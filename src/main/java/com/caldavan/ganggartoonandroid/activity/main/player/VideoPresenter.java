/*
 * Connects a video player to its screen and reports watch progress to a backend. The view calls
 * back through the PlayerViewContract methods setPlayerView, setLoading, showError and showEnded,
 * while the lifecycle methods onResume, onPause, onStop, release and onDestroyView start, pause
 * and free the player and a one-second ticker posted on a Handler. When loading finishes,
 * setLoading starts playback, sends a first report and queues the ticker, which re-sends the
 * position every 60 unpaused seconds. The first successful response supplies a transaction id that
 * later reports send back until setLoading clears it, and the end of playback is posted as a
 * VideoEndedEvent on the default EventBus.
 */
package com.caldavan.ganggartoonandroid.activity.main.player;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.widget.Toast;

import com.caldavan.ganggartoonandroid.activity.main.player.presenter.model.TransactionInfo;
import com.caldavan.ganggartoonandroid.activity.main.player.presenter.view.PlayerViewContract;
import com.caldavan.ganggartoonandroid.activity.main.player2.VideoPlayer;
import com.caldavan.ganggartoonandroid.activity.main.video.Episode;
import com.caldavan.ganggartoonandroid.model.ApiResponse;
import com.caldavan.ganggartoonandroid.model.PlaybackRequest;
import com.caldavan.ganggartoonandroid.model2.VideoEndedEvent;
import com.caldavan.ganggartoonandroid.d.Constants;
import com.caldavan.ganggartoonandroid.helper.AppContext;
import com.caldavan.ganggartoonandroid.helper.ResponseDecoder;
import com.caldavan.ganggartoonandroid.helper.RetrofitClient;
import com.caldavan.ganggartoonandroid.helper.TokenGenerator;
import com.caldavan.ganggartoonandroid.c.UserPrefs;
import com.caldavan.ganggartoonandroid.utils.DeviceUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.concurrent.TimeUnit;

public class VideoPresenter implements PlayerContract.Presenter, PlayerViewContract {

    /**
     * Receives all UI calls; the constructor hands it this presenter through setViewContract.
     */
    PlayerContract.PlayerListener view;
    /**
     * Supplied by setPlayerView; onDestroyView releases it and sets it back to null.
     */
    private VideoPlayer player;
    private Episode movie;
    /**
     * True until onViewReady; while it is true, onResume clears paused and does nothing more.
     */
    private boolean firstLoad = true;
    /**
     * -1 means no size has been reported yet, so onLayoutChanged has nothing to re-send.
     */
    private int videoWidth = -1;
    private int videoHeight = -1;
    private boolean fullScreen;
    /**
     * Set by onPause and onStop, cleared by onResume; while set, the ticker neither counts nor
     * reports but still re-posts itself.
     */
    private boolean paused = false;
    private boolean finished = false;
    private int errorCount = 0;
    /**
     * Counts unpaused ticks; setLoading, showEnded and release reset it to zero.
     */
    private int elapsedSeconds = 0;
    /**
     * Null until a report succeeds; setLoading nulls it again so a new session gets its own id.
     */
    private String transactionId = null;
    private Handler handler;
    private String authToken;
    // Ticks once per second and re-reports the playback position every 60 elapsed seconds.
    private Runnable progressTicker = new Runnable() {

        @Override
        public void run() {
            // The check runs before the increment, so the tick that first sees 60 comes about 61
            // seconds after start; the != 0 test skips the first tick, whose report setLoading or
            // onResume has already sent.
            if (!paused &&
                    elapsedSeconds % 60 == 0 &&
                    elapsedSeconds != 0 &&
                    movie != null) {
                // Milliseconds become whole seconds, e.g. 125400 ms is sent as 125.
                reportPlayback(movie.getId(), context, (int) TimeUnit.MILLISECONDS.toSeconds(player.getCurrentPosition()));
            }
            if (!paused) {
                elapsedSeconds++;
            }
            // Re-posts itself every time, so it keeps running until removeCallbacks cancels it.
            handler.postDelayed(progressTicker, 1000);
        }
    };
    /**
     * Set by each constructor call, so it holds the most recently created presenter until a
     * presenter is released by onDestroyView.
     */
    private static VideoPresenter instance;
    private int playMode;
    public Context context;


    /**
     * Registers itself with the view before handler and context are assigned, so the view must not
     * call back into ticker or request code during setViewContract.
     */
    public VideoPresenter(PlayerContract.PlayerListener view, Context context, int playMode) {
        instance = this;
        this.view = view;
        this.view.setViewContract(this);
        // The no-argument Handler binds to the calling thread's Looper, so the constructor must
        // run on a thread with a Looper, and the ticker runs on that thread.
        handler = new Handler();
        this.context = context;
        this.playMode = playMode;
    }


    /**
     * Used by onViewReady, so controls appear only if a ready player is already attached.
     */
    private void showControlsIfPlaying() {
        if (player == null || !player.isReady()) return;
        view.showControls();
    }

    @Override
    public void onBuffering() {
        view.showBuffering(true);
    }


    @Override
    public void setVideoSize(int width, int height, int rotation, float pixelRatio) {
        // Cached so onLayoutChanged can re-send the size after a layout pass.
        videoWidth = width;
        videoHeight = height;
        view.onVideoSizeChanged(width, height, pixelRatio);
    }

    /**
     * Sends the episode id as a string, the device id, the current transaction id and the progress
     * in seconds to startPlayback without blocking; the user token is re-read from UserPrefs on
     * every call, so a changed login is picked up.
     */
    public void reportPlayback(int id, Context context, int progress) {
        authToken = UserPrefs.getInstance().getUserToken();
        RetrofitClient.getInstanceForEnvironment(Constants.LoginType.loginTypeTwo).getApiService().startPlayback(
                id + "",
                Constants.MediaType.jsonMediaType,
                TokenGenerator.getInstance().generateToken(AppContext.getInstance().getContext()),
                authToken,
                new PlaybackRequest(
                        DeviceUtils.getDeviceId(context),
                        transactionId,
                        progress),
                Constants.platform
        ).enqueue(new Callback<ApiResponse<TransactionInfo>>() {
            @Override
            public void onResponse(Call<ApiResponse<TransactionInfo>> call, Response<ApiResponse<TransactionInfo>> response) {
                if (response.isSuccessful()) {

                    // Keeps the first id of the session; later successful responses do not replace
                    // it.
                    if (transactionId == null) {
                        transactionId = response.body().getData().getTransactionId();
                    }

                } else {
                    Log.e("Search Movie", "response not successful.");
                    // The error body is decoded into an ApiResponse so its message can be shown in
                    // a long toast.
                    ApiResponse errResponse = ResponseDecoder.getInstance().decode(response.errorBody());
                    switch (errResponse.getCode()) {
                        case 401:
                            Toast.makeText(context, errResponse.getMessage() + "", Toast.LENGTH_LONG).show();
                            break;
                        default:
                            Toast.makeText(context, errResponse.getMessage() + "", Toast.LENGTH_LONG).show();
                            break;
                    }

                }
            }

            @Override
            public void onFailure(Call<ApiResponse<TransactionInfo>> call, Throwable t) {

            }
        });

    }

    @Override
    public void setSurface(TextureView surface) {

    }

    @Override
    public void playEpisode(Episode movie) {

        // Frees the previous player before switching; the new episode is stored for the retry
        // dialog and the ticker, then passed to the view.
        if (player != null) {
            player.release();
        }

        view.showLoading(true);
        this.movie = movie;
        view.onEpisodeSelected(movie);
    }

    @Override
    public void setPlayerView(VideoPlayer player) {
        this.player = player;
    }


    @Override
    public void showError(String errorMessage) {
        // Stops reporting before the dialog appears; retrying goes through playEpisode with the
        // same episode.
        handler.removeCallbacks(progressTicker);
        if (player != null) {
            player.release();
        }
        // The retry button replays the stored episode through playEpisode.
        view.showDialog(true, errorMessage, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                playEpisode(movie);
            }
        });
        view.showLoading(false);
        view.showBuffering(false);
    }

    @Override
    public void setLoading(boolean loading) {
        view.showControls();
        view.setKeepScreenOn(true);
        if (!loading && player != null) {
            // Cancels a ticker from an earlier session before counting restarts at zero.
            handler.removeCallbacks(progressTicker);
            finished = false;
            elapsedSeconds = 0;
            errorCount = 0;
            transactionId = null;
            player.start(-1);
            if (playMode == Constants.Flag.flagOn) {
                reportPlayback(movie.getId(), context, (int) TimeUnit.MILLISECONDS.toSeconds(player.getCurrentPosition()));
                handler.postDelayed(progressTicker, 1000);
            } else {
                if (movie != null) {
                    reportPlayback(movie.getId(), context,0);
                    handler.postDelayed(progressTicker, 1000);
                }

            }
        }
        view.showLoading(false);
        view.showBuffering(false);
    }

    @Override
    public void showEnded() {
        view.setKeepScreenOn(false);
        handler.removeCallbacks(progressTicker);
        finished = false;
        elapsedSeconds = 0;
        VideoEndedEvent event = new VideoEndedEvent();
        event.setTitle("Video End");
        EventBus.getDefault().post(event);
    }

    @Override
    public void setKeepScreenOn(boolean keepScreenOn) {
        view.setKeepScreenOn(keepScreenOn);
    }

    @Override
    public void onLayoutChanged() {
        // Re-sends the cached size with a pixel ratio of 0, and only after setVideoSize has stored
        // one.
        if ((videoWidth != -1) && (videoHeight != -1)) {
            view.onVideoSizeChanged(videoWidth, videoHeight, 0);
        }
    }


    @Override
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        view.setMinimizeButtonVisible(!fullScreen);
    }

    @Override
    public void release() {
        if (player != null) {
            player.release();
        }
        handler.removeCallbacks(progressTicker);
        view.setKeepScreenOn(false);
        finished = false;
        // Marks the next onResume as a first load, so it will not restart reporting until
        // onViewReady() clears the flag.
        firstLoad = true;
        elapsedSeconds = 0;
    }

    @Override
    public void setLocked(boolean value) {
        fullScreen = value;
        view.onLockChanged(fullScreen);
    }

    @Override
    public void toggleFullScreen() {

        if (fullScreen) {
            view.lockPortrait();
        } else {
            view.lockLandscape();
        }
    }

    @Override
    public void onResume() {
        paused = false;
        if (!firstLoad) {
            view.setKeepScreenOn(true);
            if (player != null && player.isReady()) {
                player.start(-1);
                reportPlayback(movie.getId(), context, (int) TimeUnit.MILLISECONDS.toSeconds(player.getCurrentPosition()));
                // As in setLoading, a running ticker is removed first so only one is queued.
                handler.removeCallbacks(progressTicker);
                handler.postDelayed(progressTicker, 1000);

            }
        }
    }

    @Override
    public void onPause() {
        paused = true;
        handler.removeCallbacks(progressTicker);
        view.setKeepScreenOn(false);
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void onStop() {
        paused = true;
        view.setKeepScreenOn(false);
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void deselectOthers() {
        view.deselectOthers();
    }

    @Override
    public void onViewReady() {
        // Clears firstLoad so a later onResume resumes reporting.
        firstLoad = false;
        showControlsIfPlaying();
    }

    @Override
    public void onStart() {
        Log.d("debug", "viewOnCreate");
    }

    @Override
    public void minimize() {
        view.minimize();
    }

    @Override
    public void requestPlayerLayout() {
        view.requestPlayerLayout();
    }

    @Override
    public void getCurrentPosition() {

    }

    @Override
    public boolean canPause() {
        return true;
    }


    @Override
    public void isBuffering() {

    }

    @Override
    public void reset() {

    }


    @Override
    public boolean isFullScreen() {
        return fullScreen;
    }

    @Override
    public void onDestroyView() {
        if (player != null) {
            player.detachCallback();
            player.release();
            player = null;
        }
        instance = null;
    }

    @Override
    public void onPlayerClicked() {
        view.toggleControls();
    }

}
