/*
 * Talks to the backend for the detail screen and reports each outcome to its view. loadDetail
 * fetches the title's detail and drives the progress, content and error layouts. toggleBookmark
 * and toggleLove send a toggle, update the icon or count from the server's reply, and then post a
 * FavoriteChangedEvent so other screens can react. Each call reads the user token again and runs
 * asynchronously through Retrofit. Failures are sorted into no network, connection failure or
 * system failure.
 */
package com.caldavan.ganggartoonandroid.activity.main.detail;

import android.content.Context;
import android.util.Log;

import com.moviestorerose.activity.R;
import com.caldavan.ganggartoonandroid.activity.main.model.favorite.FavoriteModel;
import com.caldavan.ganggartoonandroid.activity.main.model.love.LoveModel;
import com.caldavan.ganggartoonandroid.activity.main.model2.MovieDetailResponse;
import com.caldavan.ganggartoonandroid.model2.FavoriteChangedEvent;
import com.caldavan.ganggartoonandroid.c.UserPrefs;
import com.caldavan.ganggartoonandroid.d.Constants;
import com.caldavan.ganggartoonandroid.helper.AppContext;
import com.caldavan.ganggartoonandroid.helper.NetworkUtils;
import com.caldavan.ganggartoonandroid.helper.ResponseDecoder;
import com.caldavan.ganggartoonandroid.helper.RetrofitClient;
import com.caldavan.ganggartoonandroid.helper.TokenGenerator;
import com.caldavan.ganggartoonandroid.model.ApiResponse;
import com.caldavan.ganggartoonandroid.model.PlaybackRequest;
import com.caldavan.ganggartoonandroid.utils.DeviceUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;

public class CartoonDetailPresenter implements CartoonDetailContract.Presenter {

    /**
     * The screen that receives every result; all three request methods report back only through
     * it.
     */
    private CartoonDetailContract.View view;
    /**
     * Set from each successful fetch, in parallel with the copy handed to the view.
     */
    private MovieDetailResponse movieDetail;
    /**
     * Used for message strings in the toggle callbacks and for reading the device id.
     */
    private Context context;

    /**
     * Read from UserPrefs again at the start of every request, so a login or logout between calls
     * applies to the next request.
     */
    private String token;

    public CartoonDetailPresenter(CartoonDetailContract.View view, Context context) {
        this.view = view;
        this.context = context;
    }

    // Lets other screens know that the user's bookmarks or loves changed
    public void notifyEventBus(){
        FavoriteChangedEvent event = new FavoriteChangedEvent();
        // A new event is posted to the default EventBus for each successful toggle.
        EventBus.getDefault().post(event);

    }

    @Override
    public void loadDetail(int id) {
        // Shows progress and hides any earlier error before the request, so a retry from the error
        // layout starts from a clear screen.
        view.showProgress();
        view.hideErrorLayout();

        token = UserPrefs.getInstance().getUserToken();

        // The id is sent to the API as a string, together with the user token and the platform.
        RetrofitClient.getInstanceForEnvironment(Constants.LoginType.loginTypeTwo).getApiService().
                getMovieDetail(id + "",
                        token,
                        Constants.platform)
                .enqueue(new Callback<ApiResponse<MovieDetailResponse>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<MovieDetailResponse>> call, Response<ApiResponse<MovieDetailResponse>> response) {
                        // Progress is hidden first on every response, whether or not it succeeded.
                        view.hideProgress();
                        if (response.isSuccessful()) {

                            MovieDetailResponse movieDetailResponse = response.body().getData();
                            movieDetail = movieDetailResponse;
                            view.showDetail(movieDetailResponse);
                            // showDetail must run first: renderDetail draws from the detail
                            // it stores.
                            view.renderDetail();
                            view.showContent();
                        } else {
                            // Any unsuccessful response shows the generic system failure error.
                            // Unlike the toggles, this method does not decode the error body here.
                            Log.e(" Movie Detail", "response not successful.");
                            view.hideProgress();
                            view.hideContent();
                            view.showErrorLayout();
                            view.setErrorText(R.string.text_system_failure);
                            view.setErrorImage(R.drawable.ic_error);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<MovieDetailResponse>> call, Throwable t) {
                        view.hideProgress();
                        view.hideContent();
                        view.showErrorLayout();

                        // The checks run in this order. With no network, the no-internet text is
                        // shown even when the throwable is an IOException. With a network, an
                        // IOException such as a timeout gets the connection text, and any other
                        // throwable gets system failure.
                        if (!NetworkUtils.isNetworkAvailable()) {
                            view.setErrorText(R.string.text_no_internet_connection_please_retry);
                            view.setErrorImage(R.drawable.ic_wifi_black_48px);
                        } else if (t instanceof IOException) {
                            view.setErrorText(R.string.text_connection_failure_please_retry);
                            view.setErrorImage(R.drawable.ic_wifi_black_48px);
                        } else {
                            view.setErrorText(R.string.text_system_failure);
                            view.setErrorImage(R.drawable.ic_error);
                        }
                    }
                });
    }

    @Override
    public void toggleBookmark(int id) {

        token = UserPrefs.getInstance().getUserToken();

        // Sends the title id, the JSON content type, a generated token, the user token, a request
        // body with this device's id, and the platform.
        RetrofitClient.getInstanceForEnvironment(Constants.LoginType.loginTypeTwo).getApiService().
                toggleWishlist(id + "",
                        Constants.MediaType.jsonMediaType,
                        TokenGenerator.getInstance().generateToken(AppContext.getInstance().getContext()),
                        token,
                        new PlaybackRequest(DeviceUtils.getDeviceId(context)),
                        Constants.platform)
                .enqueue(new Callback<ApiResponse<FavoriteModel>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<FavoriteModel>> call, Response<ApiResponse<FavoriteModel>> response) {
                        if (response.isSuccessful()) {

                            FavoriteModel model = response.body().getData();
                            // The icon follows the server's answer rather than a local flip, so
                            // repeated taps stay in step with the server.
                            view.setBookmarked(model.getFavored());

                            // Posted only after a successful toggle; errors leave other screens
                            // unnotified.
                            notifyEventBus();
                        } else {
                            // The error body is decoded to read a code. A 401 asks the user to log
                            // in, and any other code gives the system failure message.
                            switch (ResponseDecoder.getInstance().decode(response.errorBody()).getCode()) {
                                case 401:
                                    view.showMessage(context.getString(R.string.text_login));
                                    break;

                                default:
                                    view.showMessage(context.getString(R.string.text_system_failure));
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<FavoriteModel>> call, Throwable t) {
                        // Same order of checks as in loadDetail, but the result is shown as a
                        // toast instead of the error layout.
                        if (!NetworkUtils.isNetworkAvailable()) {
                            view.showMessage(context.getString(R.string.text_no_internet_connection_please_retry));
                        } else if (t instanceof IOException) {
                            view.showMessage(context.getString(R.string.text_connection_failure_please_retry));
                        } else {
                            view.showMessage(context.getString(R.string.text_system_failure));
                        }
                    }
                });
    }

    @Override
    public void toggleLove(int id) {

        // Same flow as toggleBookmark, but the reply carries both the loved flag and the new
        // count.
        token = UserPrefs.getInstance().getUserToken();

        RetrofitClient.getInstanceForEnvironment(Constants.LoginType.loginTypeTwo).getApiService().
                toggleLove(id + "",
                        Constants.MediaType.jsonMediaType,
                        TokenGenerator.getInstance().generateToken(AppContext.getInstance().getContext()),
                        token,
                        new PlaybackRequest(DeviceUtils.getDeviceId(context)),
                        Constants.platform)
                .enqueue(new Callback<ApiResponse<LoveModel>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<LoveModel>> call, Response<ApiResponse<LoveModel>> response) {
                        if (response.isSuccessful()) {

                            LoveModel model = response.body().getData();
                            // Both the loved state and the count come from the reply. setLoveCount
                            // also stores the count in the fragment's detail so it survives
                            // recreation.
                            view.setLoved(model.getLoved());
                            view.setLoveCount(model.getLoves());

                            notifyEventBus();

                        } else {
                            switch (ResponseDecoder.getInstance().decode(response.errorBody()).getCode()) {
                                case 401:
                                    view.showMessage(context.getString(R.string.text_login));
                                    break;

                                default:
                                    view.showMessage(context.getString(R.string.text_system_failure));
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<LoveModel>> call, Throwable t) {
                        if (!NetworkUtils.isNetworkAvailable()) {
                            view.showMessage(context.getString(R.string.text_no_internet_connection_please_retry));
                        } else if (t instanceof IOException) {
                            view.showMessage(context.getString(R.string.text_connection_failure_please_retry));
                        } else {
                            view.showMessage(context.getString(R.string.text_system_failure));
                        }
                    }
                });
    }

    /**
     * The lifecycle hooks required by BasePresenter are all left empty.
     */
    @Override
    public void onCreate() {}

    @Override
    public void onStart() {}

    @Override
    public void onResume() {}

    @Override
    public void onPause() {}

    @Override
    public void onStop() {}

    @Override
    public void onDestroy() {}

    @Override
    public void onAttach() {}

    @Override
    public void onDetach() {}
}
