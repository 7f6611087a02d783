/*
 * Fetches pages of a grid listing through the Retrofit API service and feeds them to the view.
 * refreshPage and loadMore send the same request and differ only in the request type given to
 * PageCallback. Its constructor sets up progress or loading state when the request is queued. On a
 * response it replaces or extends the view's model, sets the offset to the new item count and
 * redraws. On failure it shows an error layout whose text depends on connectivity and the
 * exception type.
 */
package com.caldavan.ganggartoonandroid.activity.main.grid;

import com.moviestorerose.activity.R;
import com.caldavan.ganggartoonandroid.activity.main.collection.GridContentModel;
import com.caldavan.ganggartoonandroid.model.ApiResponse;
import com.caldavan.ganggartoonandroid.helper.NetworkUtils;
import com.caldavan.ganggartoonandroid.helper.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class GridPresenter implements GridContract.GridPresenterContract {

    private GridContract.GridViewContract view;

    public GridPresenter(GridContract.GridViewContract view) {
        this.view = view;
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
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewAttached() {

    }

    @Override
    public void onViewDetached() {

    }

    @Override
    public void onRelease() {

    }

    /**
     * Type 1 shows progress and hides any error layout; the result replaces the held model.
     */
    public void refreshPage(String url, int pageSize, int offset) {
        Call<ApiResponse<GridContentModel>> call = RetrofitClient.getInstance().
                getApiService().getMoviesByUrl(url, String.valueOf(pageSize), String.valueOf(offset));
        call.enqueue(new PageCallback(1));
    }

    /**
     * Type 3 marks the view as loading, so its scroll listener doesn't fire again until this
     * request ends.
     */
    public void loadMore(String url, int pageSize, int offset) {
        Call<ApiResponse<GridContentModel>> call = RetrofitClient.getInstance().
                getApiService().getMoviesByUrl(url, String.valueOf(pageSize), String.valueOf(offset));
        call.enqueue(new PageCallback(3));
    }

    public class PageCallback implements Callback<ApiResponse<GridContentModel>> {

        // 1 = page load, 2 = replace content, 3 = load more
        int requestType;

        /**
         * These view updates run when the callback is built, i.e. before the request is sent.
         */
        public PageCallback(int requestType) {
            this.requestType = requestType;
            if (requestType == 3) {
                view.setLoading(true);
                view.onLoadMoreStarted();
            } else if (requestType == 1) {
                view.showProgress();
                view.hideErrorLayout();
            }
        }

        /**
         * Only load-more sets the loading flag, so only it needs clearing here.
         */
        private void resetLoading(int requestType) {
            if (requestType == 3) {
                view.setLoading(false);
            }
        }

        @Override
        public void onResponse(Call<ApiResponse<GridContentModel>> call, Response<ApiResponse<GridContentModel>> response) {
            // Progress is hidden on any HTTP response, success or error.
            view.hideProgress();
            if (response.isSuccessful()) {
                GridContentModel contentModel = response.body().getData();
                if (requestType == 2) {
                    view.replaceContentModel(contentModel);
                } else if (requestType == 3) {
                    view.hideLoadMore();
                    // Appends the new page to the held list; 30 held plus 30 returned gives 60,
                    // and the offset below then becomes 60.
                    view.addItems(contentModel.getGridContent().getItems());
                    view.setLoading(false);
                } else {
                    view.replaceContentModel(contentModel);
                }
                resetLoading(requestType);
                // Deriving the offset from the held count makes the next loadMore start right
                // after the last item.
                view.setOffset(view.getContentModel().getGridContent().getItems().size());
                // Pushes the held model back so the adapter redraws with the new items.
                view.setContentModel(view.getContentModel());
                view.showContent();
            } else {
                // An HTTP error response hides the content and shows a generic failure message.
                resetLoading(requestType);
                view.hideProgress();
                view.hideContent();
                view.showErrorLayout();
                view.setErrorText(R.string.text_system_failure);
                view.setErrorImage(R.drawable.ic_error);
                if (requestType == 3) {
                    view.hideLoadMore();
                }
            }
        }

        @Override
        public void onFailure(Call<ApiResponse<GridContentModel>> call, Throwable t) {
            resetLoading(requestType);
            view.hideProgress();
            view.hideContent();
            view.showErrorLayout();
            // No network takes precedence, then any IOException as a connection failure, and any
            // other throwable as a system failure.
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
            if (requestType == 3) {
                view.hideLoadMore();
            }
        }
    }

}
