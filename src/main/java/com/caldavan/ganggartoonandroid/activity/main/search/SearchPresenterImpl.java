/*
 * Search presenter that reads matching recent queries from the suggestion content provider on an
 * AsyncTask and runs result searches through the Retrofit API service. Responses go to
 * SearchCallback, whose requestType decides the outcome: 1 replaces the view's result set as a new
 * search, and 3 appends a page. After each successful response the view's offset is reset to the
 * loaded item count and the list is refreshed. The BasePresenter lifecycle hooks do nothing.
 */
package com.caldavan.ganggartoonandroid.activity.main.search;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.SearchRecentSuggestions;

import com.caldavan.ganggartoonandroid.c.UserPrefs;
import com.caldavan.ganggartoonandroid.d.Constants;
import com.caldavan.ganggartoonandroid.activity.main.collection.GridContentModel;
import com.caldavan.ganggartoonandroid.activity.main.feed.model.Suggestion;
import com.caldavan.ganggartoonandroid.helper.RetrofitClient;
import com.caldavan.ganggartoonandroid.model.ApiResponse;
import com.caldavan.ganggartoonandroid.widget.materialSearch.provider.MySuggestionProvider;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class SearchPresenterImpl implements SearchContract.SearchPresenter {
    private SearchContract.SearchView view;
    /**
     * Set only in fetchResults, so page loads reuse the token from the last new search, and the
     * token is null if no search has been submitted.
     */
    private String userToken;


    public SearchPresenterImpl(SearchContract.SearchView view) {
        this.view = view;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onAttach() {

    }

    @Override
    public void onDetach() {

    }

    @Override
    public void onSaveState() {

    }

    @Override
    public void resetView() {
        view.hideKeyboard();
        view.hideSearchBar();
        view.hideSuggestionList();
        view.clearFocus();
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void loadSuggestions(String query) {
        // The cursor is read in doInBackground, and onPostExecute hands the list to the view on
        // the main thread.
        AsyncTask<String, Void, List<Suggestion>> suggestionsTask = new AsyncTask<String, Void, List<Suggestion>>() {

            @Override
            protected List<Suggestion> doInBackground(String... strings) {
                Cursor cursor = querySuggestions(strings[0]);
                List<Suggestion> suggestions = new ArrayList<>();
                // getColumnIndex returns -1 for a missing column. The optional columns fall back
                // to null or 0, while display1 is read without that check.
                Integer keywordIndex = cursor.getColumnIndex("display1");
                Integer displayNameIndex = cursor.getColumnIndex("display2");
                Integer iconIndex1 = cursor.getColumnIndex("suggest_icon_1");
                Integer iconIndex2 = cursor.getColumnIndex("suggest_icon_2");

                while (cursor.moveToNext()) {
                    String keyword = cursor.getString(keywordIndex);
                    String displayName = displayNameIndex == -1 ? null : cursor.getString(displayNameIndex);
                    Integer icon1 = iconIndex1 == -1 ? 0 : cursor.getInt(iconIndex1);
                    Integer icon2 = iconIndex2 == -1 ? 0 : cursor.getInt(iconIndex2);
                    suggestions.add(new Suggestion(keyword, displayName, icon1, icon2));
                }

                // Closed once all rows are read, after which only the copied Suggestion objects
                // are used.
                cursor.close();
                return suggestions;
            }

            @Override
            protected void onPostExecute(List<Suggestion> suggestions) {
                publishSuggestions(suggestions);
            }

            private void publishSuggestions(List<Suggestion> suggestions) {
                view.showSuggestions(suggestions);
            }

        };
        suggestionsTask.execute(query);
    }

    /**
     * Example: the query "na" selects display1 LIKE ? with "%na%", newest first. An empty query
     * passes no selection and no sort order, so every stored query comes back in the provider's
     * default order.
     */
    private Cursor querySuggestions(String query) {
        boolean isEmpty = query.equalsIgnoreCase("");
        Uri suggestionUri = Uri.parse("content://" +
                MySuggestionProvider.AUTHORITY +
                "/suggestions");
        String[] selectionArgs = {"%" + query + "%"};
        String sortOrder = !isEmpty ? "date DESC" : null;
        return view.getHostActivity().getContentResolver().query(
                suggestionUri,
                SearchRecentSuggestions.QUERIES_PROJECTION_1LINE,
                isEmpty ? null : "display1 LIKE ?",
                isEmpty ? null : selectionArgs,
                sortOrder);
    }

    @Override
    public void loadResults(String query, int limit, int offset) {
        // Marks the request in flight and shows the progress row before enqueueing. Type 3 makes
        // the callback append the page.
        view.setRequesting(true);
        view.onLoadMoreStarted();
        Call<ApiResponse<GridContentModel>> call = RetrofitClient
                .getInstanceForEnvironment(Constants.LoginType.loginTypeTwo)
                .getApiService().searchMovies(userToken, Constants.platform, query, limit, offset);
        call.enqueue(new SearchCallback(3));
    }

    @Override
    public void setFocused(boolean focused) {
        // Losing focus does nothing here. The bar and list are hidden only through resetView and
        // submitQuery.
        if (focused) {
            view.showSearchBar();
            view.showSuggestionList();
        }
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
    public void submitQuery(String query, int limit, int offset) {
        // Saves the query and starts the request before collapsing the UI. setKeyword comes last,
        // and writing the field fires the fragment's TextWatcher, which starts another suggestion
        // query.
        view.saveRecentQuery(query);
        fetchResults(query, limit, offset);
        view.hideKeyboard();
        view.hideSearchBar();
        view.hideSuggestionList();
        view.clearFocus();
        view.setKeyword(query);
    }

    /**
     * Refreshes userToken before every new search, and type 1 replaces the result set. It never
     * sets requesting, so scroll paging is not blocked while a new search runs.
     */
    public void fetchResults(String query, int limit, int offset) {
        userToken = UserPrefs.getInstance().getUserToken();
        Call<ApiResponse<GridContentModel>> call = RetrofitClient
                .getInstanceForEnvironment(Constants.LoginType.loginTypeTwo)
                .getApiService().searchMovies(userToken, Constants.platform, query, limit, offset);
        call.enqueue(new SearchCallback(1));
    }

    public class SearchCallback implements Callback<ApiResponse<GridContentModel>> {
        // 1 starts a new search, 3 loads the next page
        int requestType;

        public SearchCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onResponse(Call<ApiResponse<GridContentModel>> call, Response<ApiResponse<GridContentModel>> response) {
            if (response.isSuccessful()) {
                GridContentModel collectionContent = response.body().getData();
                // Any type other than 2 stores the body: type 3 appends the page's items and every
                // other type replaces the whole set.
                if (requestType != 2) {
                    if (requestType == 3) {
                        view.hideLoadMore();
                        view.appendItems(collectionContent.getGridContent().getItems());
                    }
                    else {
                        view.setCollection(collectionContent);
                        // A new result set drops any retry card, so paging is unblocked again.
                        view.setLoadingMore(false);
                    }

                }
                // The offset becomes the loaded count. Example: a first page of 24 items gives 24,
                // and appending another 24-item page gives 48.
                view.setOffset(view.getCollectionDao().getGridContent().getItems().size());
                // Only type 3 clears requesting, matching loadResults, which is the only method
                // that sets it.
                finishRequest(requestType);
                view.updateCollection(view.getCollectionDao());
            } else {
                finishRequest(requestType);
                // Only paging failures are shown. setLoadingMore(true) blocks scroll paging until
                // the retry card is tapped or a new search succeeds.
                if (requestType == 3) {
                    view.hideLoadMore();
                    view.showLoadError();
                    view.setLoadingMore(true);
                }
            }
        }

        private void finishRequest(int requestType) {
            if (requestType == 3) {
                view.setRequesting(false);
            }
        }

        @Override
        public void onFailure(Call<ApiResponse<GridContentModel>> call, Throwable t) {
            // A network failure is handled like an unsuccessful response: only page loads show the
            // error and block paging.
            finishRequest(requestType);
            if (requestType == 3) {
                view.hideLoadMore();
                view.showLoadError();
                view.setLoadingMore(true);
            }
        }
    }
}
