/*
 * Fetches the home page section over Retrofit and drives a HomeContractView through progress,
 * content and error states. load shows progress, clears any earlier error and enqueues the
 * request; the callback then either hands the data to setItems and shows content, or hides content
 * and picks an error text and image. The lifecycle hooks are empty, so load is the only method
 * with an effect.
 */
package com.caldavan.ganggartoonandroid.activity.main.home;

import android.app.Activity;

import com.moviestorerose.activity.R;
import com.caldavan.ganggartoonandroid.activity.main.model3.CustomViewSection;
import com.caldavan.ganggartoonandroid.model.ApiResponse;
import com.caldavan.ganggartoonandroid.d.Constants;
import com.caldavan.ganggartoonandroid.helper.NetworkUtils;
import com.caldavan.ganggartoonandroid.helper.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;

public class HomePresenter implements HomeContract.HomeContractPresenter {
    private HomeContract.HomeContractView view;
    private Activity activity;

    public HomePresenter(HomeContract.HomeContractView view,Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onDestroyView() {

    }

    @Override
    public void onDetach() {

    }

    @Override
    public void onViewCreated() {

    }

    @Override
    public void load() {
        view.showProgress();
        view.hideErrorLayout();
        // enqueue runs the request off the calling thread; Retrofit on Android delivers onResponse
        // and onFailure on the main thread, so they can touch the view directly.
        Call<ApiResponse<CustomViewSection>> call = RetrofitClient.getInstanceForEnvironment(Constants.LoginType.loginTypeTwo).getApiService().getHomePage();
        call.enqueue(new Callback<ApiResponse<CustomViewSection>>() {
            @Override
            public void onResponse(Call<ApiResponse<CustomViewSection>> call, Response<ApiResponse<CustomViewSection>> response) {
                view.hideProgress();
                // isSuccessful means an HTTP 2xx status; such a response must carry a body, since
                // getData() is called on it directly.
                if (response.isSuccessful()) {
                    view.setItems(response.body().getData());
                    view.showContent();
                } else {
                    view.hideProgress();
                    view.hideContent();
                    view.showErrorLayout();
                    view.setErrorText(R.string.text_system_failure);
                    view.setErrorImage(R.drawable.ic_error);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<CustomViewSection>> call, Throwable t) {
                view.hideProgress();
                view.hideContent();
                view.showErrorLayout();
                // Checks run in order: no network at all wins, then any IOException counts as a
                // connection failure, and any other Throwable is a system failure. Example: a
                // timeout while the network is up gives the connection-failure text and error
                // icon.
                if (!NetworkUtils.isNetworkAvailable()) {
                    view.setErrorText(R.string.text_no_internet_connection_please_retry);
                    view.setErrorImage(R.drawable.ic_wifi_black_48px);
                } else if (t instanceof IOException) {
                    view.setErrorText(R.string.text_connection_failure_please_retry);
                    view.setErrorImage(R.drawable.ic_error);
                } else {
                    view.setErrorText(R.string.text_system_failure);
                    view.setErrorImage(R.drawable.ic_error);
                }
            }
        });
    }
}
