/*
 * Loads playback data for an episode from the streaming API and steps the shared list selection
 * forward or back. showEnded, playNext and playPrevious move the selection in the adapter given
 * through setAdapter, then call loadEpisode with the new episode id and the adapter's previous and
 * next flags. The asynchronous reply reaches the view through showEpisode and scrollToSelected, or
 * becomes a login redirect or a toast on error. The PlayerViewContract methods do nothing, apart
 * from two queries that return false.
 */
package com.caldavan.ganggartoonandroid.activity.main.bottom;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.moviestorerose.activity.R;
import com.caldavan.ganggartoonandroid.activity.main.video.Episode;
import com.caldavan.ganggartoonandroid.activity.main.playback.bottom.adapter.SeriesAdapter;
import com.caldavan.ganggartoonandroid.activity.main.player.presenter.view.PlayerViewContract;
import com.caldavan.ganggartoonandroid.activity.main.player2.VideoPlayer;
import com.caldavan.ganggartoonandroid.model.ApiResponse;
import com.caldavan.ganggartoonandroid.model.PlaybackRequest;
import com.caldavan.ganggartoonandroid.d.Constants;
import com.caldavan.ganggartoonandroid.helper.AnalyticsTracker;
import com.caldavan.ganggartoonandroid.helper.AppContext;
import com.caldavan.ganggartoonandroid.helper.ResponseDecoder;
import com.caldavan.ganggartoonandroid.helper.RetrofitClient;
import com.caldavan.ganggartoonandroid.helper.TokenGenerator;
import com.caldavan.ganggartoonandroid.c.UserPrefs;
import com.caldavan.ganggartoonandroid.utils.DeviceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BottomPresenter implements BottomContract.Presenter, PlayerViewContract {
    BottomContract.View view;

    /**
     * Read again from UserPrefs on each loadEpisode call and sent with that request.
     */
    private String token;

    private Context context;

    private boolean loading = false;

    /**
     * Set through setAdapter; showEnded and playPrevious need it to be non-null.
     */
    SeriesAdapter adapter;


    public BottomPresenter(BottomContract.View view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void loadEpisode(int episodeId, boolean previous, boolean next) {
        token = UserPrefs.getInstance().getUserToken();
        // The request sends the id as a string, a generated request token, the user token, a body
        // holding the device id, and the platform constant. enqueue runs it in the background and
        // calls back later.
        RetrofitClient
                .getInstanceForEnvironment(Constants.LoginType.loginTypeTwo)
                .getApiService()
                .getStreamLinks(episodeId + "", Constants.MediaType.jsonMediaType, TokenGenerator.getInstance().generateToken(AppContext.getInstance().getContext()), token, new PlaybackRequest(DeviceUtils.getDeviceId(context)), Constants.platform)
                .enqueue(new Callback<ApiResponse<Episode>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<Episode>> call, Response<ApiResponse<Episode>> response) {
                        if (response.isSuccessful()) {
                            Episode episode = response.body().getData();
                            // The reply's own id and previous/next values are overwritten with the
                            // arguments, so the episode reflects the adapter's position rather
                            // than the server's.
                            episode.setId(episodeId);
                            episode.setPrevious(previous);
                            episode.setNext(next);
                            // Scrolling follows so the list shows the row the adapter now marks as
                            // selected.
                            view.showEpisode(episode);
                            view.scrollToSelected();
                        } else {
                            Log.e("Search Movie", "response not successful.");
                            // The error body is decoded into an ApiResponse so its code and
                            // message decide the reaction: 401 sends the user to log in, and any
                            // other code shows the server's message.
                            ApiResponse res = ResponseDecoder.getInstance().decode(response.errorBody());
                            switch (res.getCode()) {
                                case 401:
                                    view.openLoginScreen();
                                    Toast.makeText(context, context.getString(R.string.text_login), Toast.LENGTH_LONG).show();
                                    break;
                                default:
                                    // Appending an empty string turns a null message into the text
                                    // "null".
                                    Toast.makeText(context, res.getMessage() + "", Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<Episode>> call, Throwable t) {
                        // Only transport failures such as a lost connection arrive here; HTTP
                        // error codes go through onResponse.
                        Toast.makeText(context, context.getString(R.string.text_connection_failure_please_retry), Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public void updateEpisode(Episode episode) {
        view.showEpisode(episode);
    }

    @Override
    public void setAdapter(SeriesAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * From here on the PlayerViewContract callbacks are empty, so player events sent to this
     * presenter change nothing.
     */
    @Override
    public void setPlayerView(VideoPlayer videoPlayer) {
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void toggleFullScreen() {

    }

    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onSelectionCleared() {

    }

    @Override
    public void onPageLoaded() {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void requestPlayerLayout() {

    }


    @Override
    public void minimize() {

    }

    @Override
    public boolean canPause() {
        return false;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void deselectOthers() {

    }

    /**
     * Example: with three items and the second one selected, selectNext moves to the third and
     * returns its id. hasPrevious and hasNext are read after the move, so the flags describe the
     * third item. A return of -1 loads nothing. With no items the view gets null, which
     * BottomFragment.showEpisode ignores.
     */
    @Override
    public void showEnded() {
        if (adapter.getItemCount() > 0) {
            int episodeId = adapter.selectNext();
            if (episodeId != -1) {
                loadEpisode(episodeId, adapter.hasPrevious(), adapter.hasNext());
                // The play click is tracked only when the new selection has a title.
                if (adapter.getSelectedTitle() != null)
                    AnalyticsTracker.trackPlayClick(episodeId, adapter.getSelectedTitle());
            }
        } else {
            view.showEpisode(null);
        }
    }

    @Override
    public void playNext() {
        // Does the same as an ended episode: it moves to the next selection.
        showEnded();
    }

    @Override
    public void playPrevious() {
        // Follows showEnded step by step, except that selectPrevious moves the selection
        // backwards; the flags are again read after the move.
        if (adapter.getItemCount() > 0) {
            // Moves to the previous item in the adapter; otherwise it works like showEnded.
            int episodeId = adapter.selectPrevious();
            if (episodeId != -1) {
                loadEpisode(episodeId, adapter.hasPrevious(), adapter.hasNext());
                if (adapter.getSelectedTitle() != null)
                    AnalyticsTracker.trackPlayClick(episodeId, adapter.getSelectedTitle());
            }
        } else {
            view.showEpisode(null);
        }
    }

    @Override
    public void onBuffering() {

    }

    @Override
    public void setVideoSize(int width, int height, int rotation, float pixelRatio) {

    }

    @Override
    public void setKeepScreenOn(boolean keepScreenOn) {

    }


}
