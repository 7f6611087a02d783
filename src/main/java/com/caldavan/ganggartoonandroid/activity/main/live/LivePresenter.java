/*
 * Fetches the live page for the stored user token and platform through the Retrofit API service,
 * and routes the outcome to the live view. Each load first shows progress and hides any earlier
 * error layout. A successful response goes to showLive and then showContent. An error body is
 * decoded, and its code selects the login layout or the system-failure layout. A transport failure
 * selects no-network, connection-failure or system-failure text. Every error path ends in
 * showError, which sets what a retry tap does. All lifecycle callbacks are empty.
 */
package com.caldavan.ganggartoonandroid.activity.main.live;

import android.app.Activity;

import com.moviestorerose.activity.R;
import com.caldavan.ganggartoonandroid.activity.main.schedule.model.LiveResponse;
import com.caldavan.ganggartoonandroid.d.Constants;
import com.caldavan.ganggartoonandroid.model.ApiResponse;
import com.caldavan.ganggartoonandroid.helper.NetworkUtils;
import com.caldavan.ganggartoonandroid.helper.ResponseDecoder;
import com.caldavan.ganggartoonandroid.helper.RetrofitClient;
import com.caldavan.ganggartoonandroid.c.UserPrefs;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//Presenter is there to intervene and handle the logic before and after the repository response
public class LivePresenter implements LiveContract.Presenter {

    private LiveContract.View view;
    /**
     * Read again on every load, so a token stored between loads is used.
     */
    private String token;
    private Activity activity;

    public LivePresenter(LiveContract.View view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onAttach() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDetach() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void loadSchedule() {
        token = UserPrefs.getInstance().getUserToken();
        view.showProgress();
        view.hideErrorLayout();
        // enqueue runs the request off the main thread; on Android, Retrofit delivers the
        // callbacks on the main thread, which lets them update views.
        RetrofitClient.getInstanceForEnvironment(Constants.LoginType.loginTypeTwo).getApiService().getLivePage(token, Constants.platform).enqueue(new Callback<ApiResponse<LiveResponse>>() {
            @Override
            public void onResponse(Call<ApiResponse<LiveResponse>> call, Response<ApiResponse<LiveResponse>> response) {
                view.hideProgress();
                if (response.isSuccessful()) {
                    // Null data still reaches showLive, which then hides the header and returns
                    // before touching the schedule or the player.
                    LiveResponse schedule = response.body().getData();
                        //Show the success view
                        view.showLive(schedule);
                        view.showContent();
                } else {
                    view.hideProgress();
                    view.hideContent();
                    // The error body is parsed into an ApiResponse, so the switch uses the
                    // server's code field rather than the HTTP status.
                    ApiResponse data = ResponseDecoder.getInstance().decode(response.errorBody());
                    int errorCode = data.getCode();
                    switch (errorCode){
                        // A 401 code gets the lock image and a go-to-login action. showError
                        // receives the same code, and LiveFragment compares it with its
                        // unauthorized status to choose between login and reload.
                        case 401:
                            view.showErrorLayout();
                            view.setErrorText(R.string.text_login);
                            view.setActionText(R.string.text_go_to_login);
                            view.setErrorImage(R.drawable.ic_lock);
                            view.showError(data.getCode());
                            break;
                        // Every other code gets the system-failure text and image. The action text
                        // is not set here, so it keeps whatever it last showed.
                        default:
                            view.showErrorLayout();
                            view.setErrorText(R.string.text_system_failure);
                            view.setErrorImage(R.drawable.ic_error);
                            view.showError(data.getCode());
                            break;

                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<LiveResponse>> call, Throwable t) {
                view.hideProgress();
                view.hideContent();
                view.showErrorLayout();
                // Connectivity is checked first, so the IOException branch runs only when a
                // network is present. Every branch reports notFoundStatus to showError.
                if (!NetworkUtils.isNetworkAvailable()) {
                    view.setErrorText(R.string.text_no_internet_connection_please_retry);
                    view.setErrorImage(R.drawable.ic_wifi_black_48px);
                    view.setActionText(R.string.action_tap_to_retry);
                    view.showError(Constants.HttpStatus.notFoundStatus);
                } else if (t instanceof IOException) {
                    view.setErrorText(R.string.text_connection_failure_please_retry);
                    view.setErrorImage(R.drawable.ic_wifi_black_48px);
                    view.showError(Constants.HttpStatus.notFoundStatus);
                } else {
                    view.setErrorText(R.string.text_system_failure);
                    view.setErrorImage(R.drawable.ic_error);
                    view.showError(Constants.HttpStatus.notFoundStatus);
                }
            }
        });
    }
}
