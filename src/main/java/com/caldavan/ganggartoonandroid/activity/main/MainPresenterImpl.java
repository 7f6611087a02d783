/*
 * Turns main-screen requests into API calls and feeds the replies back to a MainView. Each API
 * call uses the client for the loginTypeTwo environment and carries the stored user token, and all
 * but the movie-detail call also send a fresh token from TokenGenerator. loadMovieDetail chains
 * into loadLinks, choosing which episode to fetch links for before it shows the list. Replies
 * arrive through Retrofit callbacks. Connection failures are ignored, except in purchaseItem,
 * which reports them to the view.
 */
package com.caldavan.ganggartoonandroid.activity.main;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.caldavan.ganggartoonandroid.activity.main.model2.Episode;
import com.caldavan.ganggartoonandroid.activity.main.model2.MovieDetail;
import com.caldavan.ganggartoonandroid.activity.main.model2.MovieDetailResponse;
import com.caldavan.ganggartoonandroid.activity.main.subscription.Subscription;
import com.caldavan.ganggartoonandroid.api.ApiService;
import com.caldavan.ganggartoonandroid.c.UserPrefs;
import com.caldavan.ganggartoonandroid.d.Constants;
import com.caldavan.ganggartoonandroid.helper.AppContext;
import com.caldavan.ganggartoonandroid.helper.ResponseDecoder;
import com.caldavan.ganggartoonandroid.helper.RetrofitClient;
import com.caldavan.ganggartoonandroid.helper.TokenGenerator;
import com.caldavan.ganggartoonandroid.model.ApiResponse;
import com.caldavan.ganggartoonandroid.model.IapRequest;
import com.caldavan.ganggartoonandroid.model.PlaybackRequest;
import com.caldavan.ganggartoonandroid.utils.DeviceUtils;
import com.moviestorerose.activity.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter of the main screen: the subscription countdown, stream links of the episode to play,
 * in-app purchase verification and logout.
 */
public class MainPresenterImpl implements MainContract.MainPresenter {
    private MainContract.MainView view;
    /**
     * Used for strings in the callbacks and passed to loadLinks by loadMovieDetail; inside
     * loadLinks, the parameter of the same name is used instead.
     */
    private Context context;

    public MainPresenterImpl(MainContract.MainView view, Context context) {
        this.view = view;
        this.context = context;
    }

    /**
     * Looked up on each call rather than kept, so every request goes to the loginTypeTwo
     * environment's service.
     */
    private ApiService api() {
        return RetrofitClient.getInstanceForEnvironment(Constants.LoginType.loginTypeTwo).getApiService();
    }

    /**
     * Generated from the application context held by AppContext, so it does not depend on which
     * screen made the call.
     */
    private String nonce() {
        return TokenGenerator.getInstance().generateToken(AppContext.getInstance().getContext());
    }

    /**
     * Does nothing; this presenter has no use for scroll progress.
     */
    @Override
    public void updateProgress(int scrollPercent, int horizontalScrollPercent) {
    }

    @Override
    public void logout() {
        // The stored login is cleared first, so refreshLoginState sees the logged-out state.
        UserPrefs.getInstance().logout();
        view.refreshLoginState();
    }

    /**
     * timeLeft is in seconds; it is shown as days, hours and minutes.
     */
    @Override
    public void loadCountdown() {
        // Without a stored token there is no user to ask about, so nothing is requested and the
        // countdown is left as it was.
        String token = UserPrefs.getInstance().getUserToken();
        if (token == null) {
            return;
        }
        api().isSubscription(Constants.MediaType.jsonMediaType, nonce(), token, Constants.platform)
                .enqueue(new Callback<ApiResponse<Subscription>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<Subscription>> call, Response<ApiResponse<Subscription>> response) {
                        // Only a successful reply with data updates the screen; error replies and
                        // failed connections leave it unchanged.
                        if (response.isSuccessful() && response.body().getData() != null) {
                            Integer timeLeft = response.body().getData().getTimeLeft();
                            // A missing timeLeft counts as zero and gives 0 days, 0 hours and 0
                            // minutes; widening to long keeps the arithmetic below in long.
                            long seconds = timeLeft == null ? 0 : timeLeft;
                            // Example: 200000 seconds gives 200000/86400 = 2 days, 200000%86400 =
                            // 27200 so 27200/3600 = 7 hours, and 200000%3600 = 2000 so 2000/60 =
                            // 33 minutes; the 20 seconds left over are dropped.
                            view.showCountdown((int) (seconds / 86400), seconds % 86400 / 3600, seconds % 3600 / 60);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<Subscription>> call, Throwable t) {
                    }
                });
    }

    @Override
    public void loadLinks(int id, Context context) {
        // The episode id is sent as a string and the device id in the request body, together with
        // both tokens.
        api().getStreamLinks(id + "", Constants.MediaType.jsonMediaType, nonce(), UserPrefs.getInstance().getUserToken(),
                new PlaybackRequest(DeviceUtils.getDeviceId(context)), Constants.platform)
                .enqueue(new Callback<ApiResponse<com.caldavan.ganggartoonandroid.activity.main.video.Episode>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<com.caldavan.ganggartoonandroid.activity.main.video.Episode>> call,
                                           Response<ApiResponse<com.caldavan.ganggartoonandroid.activity.main.video.Episode>> response) {
                        if (response.isSuccessful()) {
                            view.showLinks(response.body().getData());
                        } else {
                            // As the episode list does: 401 asks for a login, anything else shows
                            // the server's message.
                            ApiResponse res = ResponseDecoder.getInstance().decode(response.errorBody());
                            String message = res.getCode() == Constants.HttpStatus.unauthorizedStatus ? context.getString(R.string.text_login) : res.getMessage();
                            // Shown as a long toast with this method's context rather than through
                            // the view.
                            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<com.caldavan.ganggartoonandroid.activity.main.video.Episode>> call, Throwable t) {
                    }
                });
    }

    /**
     * Plays a series from its last played episode, or else its first, and lists its episodes.
     */
    @Override
    public void loadMovieDetail(int id) {
        // Unlike the other calls, this one sends no generated token, only the user token and the
        // platform.
        api().getMovieDetail(id + "", UserPrefs.getInstance().getUserToken(), Constants.platform)
                .enqueue(new Callback<ApiResponse<MovieDetailResponse>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<MovieDetailResponse>> call, Response<ApiResponse<MovieDetailResponse>> response) {
                        if (response.isSuccessful()) {
                            MovieDetail detail = response.body().getData().getMovieDetail();
                            // With no episodes there is nothing to play or list, so no links are
                            // requested and no list is shown.
                            if (detail.getEpisodes() == null || detail.getEpisodes().isEmpty()) {
                                return;
                            }
                            Episode first = detail.getEpisodes().get(0);
                            // Example: if lastPlayEpisode has episodeId 42, 42 is played; if
                            // lastPlayEpisode or its id is null, the first episode's id is used.
                            Integer episodeId = detail.getLastPlayEpisode() != null && detail.getLastPlayEpisode().getEpisodeId() != null
                                    ? detail.getLastPlayEpisode().getEpisodeId() : first.getId();
                            // Links are requested before the list is shown; the list appears at
                            // once, and the links arrive later in their own callback.
                            loadLinks(episodeId, context);
                            view.showEpisodes(detail.getEpisodes(), detail.getTitle());
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<MovieDetailResponse>> call, Throwable t) {
                    }
                });
    }

    /**
     * productId is final so the callback can pass it to onPurchaseFinished; the activity argument
     * is not used here.
     */
    @Override
    public void purchaseItem(final String productId, String purchaseToken, Activity activity) {
        api().verifyIapPayment(Constants.MediaType.jsonMediaType, nonce(), UserPrefs.getInstance().getUserToken(),
                Constants.platform, new IapRequest(productId, purchaseToken))
                .enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        if (response.isSuccessful()) {
                            // The server's message is shown first, then the view learns which
                            // product was verified.
                            view.showPurchaseResult(response.body().getMessage());
                            view.onPurchaseFinished(productId);
                        } else {
                            // The message comes from the decoded error body of the failed
                            // verification.
                            view.showError(ResponseDecoder.getInstance().decode(response.errorBody()).getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        view.showError(context.getString(R.string.text_connection_failure_please_retry));
                    }
                });
    }
}
