/*
 * Loads the featured browse page asynchronously through Retrofit and turns the outcome into calls
 * on its view. load puts the view into a progress state with its tabs hidden, then enqueues a
 * request whose callback either passes the response data to showData or picks an error text and
 * image. The pending call is held so that destroy can cancel it, and the failure callback of a
 * cancelled call exits before it touches the view.
 */
package com.caldavan.ganggartoonandroid.activity.main.browse;

import android.app.Activity;

import com.moviestorerose.activity.R;
import com.caldavan.ganggartoonandroid.activity.main.model.BrowseModel;
import com.caldavan.ganggartoonandroid.d.Constants;
import com.caldavan.ganggartoonandroid.model.ApiResponse;
import com.caldavan.ganggartoonandroid.helper.NetworkUtils;
import com.caldavan.ganggartoonandroid.helper.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;

public class BrowsePresenter implements BrowseContract.Presenter {

    private BrowseContract.View view;
    private Activity activity;
    /** The last featured-page request, cancelled when the view is destroyed. */
    private Call<ApiResponse<BrowseModel>> call;

    public BrowsePresenter(BrowseContract.View view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void load() {
        // Progress goes on and the error goes off before the request starts, so a retry from the
        // error layout visibly restarts.
        view.showProgress();
        view.hideErrorLayout();
        view.setTabsVisible(false);
        // Each load replaces the stored call, so an earlier request still in flight can no longer
        // be reached by destroy.
        call = RetrofitClient.getInstanceForEnvironment(Constants.LoginType.loginTypeTwo)
                .getApiService()
                .getFeaturedPage();
        call.enqueue(new Callback<ApiResponse<BrowseModel>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<BrowseModel>> call, Response<ApiResponse<BrowseModel>> response) {
                        // Any HTTP response re-enables the tabs before the status is checked; a
                        // non-success one hides them again.
                        view.hideProgress();
                        view.setTabsVisible(true);
                        if (response.isSuccessful()) {
                            // The body's data goes to showData, which also records it for saving
                            // with the instance state.
                            view.showData(response.body().getData());
                            view.showContent();
                        } else {
                            // A non-success status gets the system-failure message. Unlike
                            // onFailure, this branch makes no showRetry call, so a retry comes
                            // only from the error layout's listener.
                            view.hideProgress();
                            view.hideContent();
                            view.showErrorLayout();
                            view.setTabsVisible(false);
                            view.setErrorText(R.string.text_system_failure);
                            view.setErrorImage(R.drawable.ic_error);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<BrowseModel>> call, Throwable t) {
                        // A call cancelled with its view has nothing left to show on.
                        if (call.isCanceled()) {
                            return;
                        }
                        view.hideProgress();
                        view.hideContent();
                        view.showErrorLayout();
                        view.setTabsVisible(false);
                        // Checks run in order: no network first, then any IOException, then
                        // anything else. For example, a timeout while connected is an IOException
                        // and gets the connection-failure text.
                        if (!NetworkUtils.isNetworkAvailable()) {
                            view.setErrorText(R.string.text_no_internet_connection_please_retry);
                            view.setErrorImage(R.drawable.ic_wifi_black_48px);
                            view.showRetry();
                        } else if (t instanceof IOException) {
                            view.setErrorText(R.string.text_connection_failure_please_retry);
                            view.setErrorImage(R.drawable.ic_wifi_black_48px);
                            view.showRetry();
                        } else {
                            view.setErrorText(R.string.text_system_failure);
                            view.setErrorImage(R.drawable.ic_error);
                            view.showRetry();
                        }
                    }
                });
    }

    /**
     * The remaining lifecycle hooks are empty, apart from destroy.
     */
    @Override
    public void attach() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void detach() {

    }

    @Override
    public void destroy() {
        // Null until load has run once.
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void release() {

    }
}
