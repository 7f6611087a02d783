/*
 * Fetches wishlist pages from the API with Retrofit and pushes the results into the wishlist view
 * interface. loadPage asks for a first load or a full reload (mode 1), and loadNextPage for the
 * following page (mode 3). Each call builds a WishlistCallback whose constructor updates the view
 * at once. Its callbacks then merge or replace the model and set the offset and layout, or show an
 * error. Every request reads the user token and a freshly generated token at call time.
 */
package com.caldavan.ganggartoonandroid.activity.main.wishlist;

import com.moviestorerose.activity.R;
import com.caldavan.ganggartoonandroid.activity.main.collection.GridContentModel;
import com.caldavan.ganggartoonandroid.model.ApiResponse;
import com.caldavan.ganggartoonandroid.d.Constants;
import com.caldavan.ganggartoonandroid.c.UserPrefs;
import com.caldavan.ganggartoonandroid.helper.AppContext;
import com.caldavan.ganggartoonandroid.helper.NetworkUtils;
import com.caldavan.ganggartoonandroid.helper.ResponseDecoder;
import com.caldavan.ganggartoonandroid.helper.RetrofitClient;
import com.caldavan.ganggartoonandroid.helper.TokenGenerator;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WishlistPresenterImpl implements WishlistContract.WishlistPresenter {


    private WishlistContract.WishlistView view;
    /**
     * Overwritten on every request; nothing else here reads them.
     */
    private String userId;
    private String authToken;

    public WishlistPresenterImpl(WishlistContract.WishlistView view) {
        this.view = view;
    }

    /**
     * Page size and offset go as strings; a refresh with 75 items loaded asks for size 75 from
     * offset 0.
     */
    public void loadPage(int pageSize, int offset) {
        userId = UserPrefs.getInstance().getUserToken();
        authToken = TokenGenerator.getInstance().generateToken(AppContext.getInstance().getContext());
        Call<ApiResponse<GridContentModel>> call = RetrofitClient.getInstanceForEnvironment(Constants.LoginType.loginTypeTwo).getApiService()
                .getWishlist(userId, authToken, Constants.platform, String.valueOf(pageSize), String.valueOf(offset));

        // The callback's constructor runs before enqueue, so progress shows and the error layout
        // hides before the request goes out.
        call.enqueue(new WishlistCallback(1));

    }


    /**
     * Mode 3 marks the view as loading more right away, which keeps the scroll listener from
     * sending the same request while this one is open.
     */
    public void loadNextPage(int pageSize, int offset) {
        userId = UserPrefs.getInstance().getUserToken();
        authToken = TokenGenerator.getInstance().generateToken(AppContext.getInstance().getContext());
        Call<ApiResponse<GridContentModel>> call = RetrofitClient.getInstanceForEnvironment(Constants.LoginType.loginTypeTwo).getApiService()
                .getWishlist(userId, TokenGenerator.getInstance().generateToken(AppContext.getInstance().getContext()), Constants.platform, String.valueOf(pageSize), String.valueOf(offset));
        call.enqueue(new WishlistCallback(3));
    }

    @Override
    public void onAttach() {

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
    public void onViewCreated() {

    }

    @Override
    public void onDetach() {

    }

    /**
     * mode selects the path through onResponse and onFailure; loadPage creates mode 1 and
     * loadNextPage mode 3.
     */
    public class WishlistCallback implements Callback<ApiResponse<GridContentModel>> {

        // 1 = first load, 3 = loading the next page
        int mode;

        public WishlistCallback(int mode) {
            this.mode = mode;
            if (mode == 3) {
                view.setLoadingMore(true);
                view.onLoadMoreStarted();
            } else if (mode == 1) {
                view.showProgress();
                view.hideErrorLayout();
            }
        }


        /**
         * Clears the loading-more flag for mode 3 only, so the scroll listener may request again
         * after a success or a failure.
         */
        private void hideLoadMore(int mode) {
            if (mode == 3) {
                view.setLoadingMore(false);

            }
        }

        @Override
        public void onResponse(Call<ApiResponse<GridContentModel>> call, Response<ApiResponse<GridContentModel>> response) {
            // Progress hides on every response, successful or not.
            view.hideProgress();
            ApiResponse body;
            if (response.isSuccessful()) {
                GridContentModel contentModel = response.body().getData();
                // Mode 3 appends the page to the model the view already holds; the other modes
                // replace it.
                if (mode == 2) {
                    view.setContentModel(contentModel);
                } else if (mode == 3) {
                    view.hideError();
                    view.appendItems(contentModel.getGridContent().getItems());
                    view.setLoadingMore(false);
                } else {
                    view.setContentModel(contentModel);
                }
                hideLoadMore(mode);
                // The offset becomes the item count after merging: 30 held plus 30 appended gives
                // 60 for the next request.
                view.setOffset(view.getContentModel().getGridContent().getItems().size());
                // With a total of zero the layout falls back to the empty one. A next page keeps
                // the layout, so the list stays where it was scrolled to.
                if (mode != 3 && view.getContentModel().getGridContent().getTotal() != 0) {
                    view.setViewType(UserPrefs.getInstance().getItemViewType());
                    view.changeLayout(UserPrefs.getInstance().getItemViewType());
                } else if (mode != 3) {
                    view.setViewType(Constants.ItemLayout.layoutEmpty);
                    view.changeLayout(Constants.ItemLayout.layoutEmpty);
                }

                // Runs last so the adapter is rebound to the merged model under the layout just
                // chosen.
                view.setContent(view.getContentModel());
                view.showContent();
            } else {
                hideLoadMore(mode);
                view.hideProgress();
                view.hideContent();
                // The error body is decoded into an ApiResponse; code 401 shows a login prompt,
                // any other code a system failure message.
                body = ResponseDecoder.getInstance().decode(response.errorBody());
                switch (body.getCode()) {
                    case 401:
                        view.showErrorLayout();
                        view.setErrorText(R.string.text_login);
                        view.setActionText(R.string.text_go_to_login);
                        view.setErrorImage(R.drawable.ic_lock);
                        view.showError(body.getCode());
                        break;
                    default:
                        view.showErrorLayout();
                        view.setErrorText(R.string.text_system_failure);
                        view.setErrorImage(R.drawable.ic_error);
                        view.showError(body.getCode());
                        break;
                }
                if (mode == 3) {
                    view.hideError();
                }

            }
        }

        @Override
        public void onFailure(Call<ApiResponse<GridContentModel>> call, Throwable t) {
            hideLoadMore(mode);
            view.hideProgress();
            view.hideContent();
            view.showErrorLayout();
            // Messages are chosen in order: no network, then an I/O failure, then anything else;
            // each passes notFoundStatus to showError, which picks the retry action by comparing
            // it with unauthorizedStatus.
            if (!NetworkUtils.isNetworkAvailable()) {
                view.setErrorText(R.string.text_no_internet_connection_please_retry);
                view.setErrorImage(R.drawable.ic_wifi_black_48px);
                view.setActionText(R.string.action_tap_to_retry);
                view.showError(Constants.HttpStatus.notFoundStatus);
            } else if (t instanceof IOException) {
                view.setErrorText(R.string.text_connection_failure_please_retry);
                view.setActionText(R.string.action_tap_to_retry);
                view.setErrorImage(R.drawable.ic_wifi_black_48px);
                view.showError(Constants.HttpStatus.notFoundStatus);
            } else {
                view.setErrorText(R.string.text_system_failure);
                view.setErrorImage(R.drawable.ic_error);
                view.showError(Constants.HttpStatus.notFoundStatus);
            }
            if (mode == 3) {
                view.hideError();
            }


        }
    }

}
