/*
 * Pairs the search screen's view and presenter. SearchView is implemented by the fragment, which
 * changes widgets and holds the paging state. SearchPresenter runs suggestion and result queries
 * and drives the view back through these callbacks.
 */
package com.caldavan.ganggartoonandroid.activity.main.search;

import android.app.Activity;

import com.caldavan.ganggartoonandroid.base.BasePresenter;
import com.caldavan.ganggartoonandroid.activity.main.collection.GridContentModel;
import com.caldavan.ganggartoonandroid.activity.main.model3.Anime;

import java.util.List;

public interface SearchContract {

    interface SearchView {

        void onLoadMoreStarted();

        void setOffset(int offset);

        void setCollection(GridContentModel collection);

        void saveRecentQuery(String query);

        void showSuggestions(List suggestions);

        void setLoadingMore(boolean isLoadingMore);

        void hideLoadMore();

        void updateCollection(GridContentModel collectionContent);

        void setKeyword(String query);

        void appendItems(List<Anime> items);

        void setRequesting(boolean isRequesting);

        void clearFocus();

        void showSuggestionList();

        void hideSuggestionList();

        void showLoadError();

        void showSearchBar();

        void hideSearchBar();

        void hideKeyboard();

        /**
         * Returns the result set the view holds. The presenter reads its item count to set the
         * next offset.
         */
        GridContentModel getCollectionDao();

        Activity getHostActivity();
    }

    interface SearchPresenter extends BasePresenter {

        void resetView();

        void loadSuggestions(String query);

        /**
         * Requests one further page, where limit is the page size and offset is the number of
         * items already loaded.
         */
        void loadResults(String query, int limit, int offset);

        void setFocused(boolean focused);

        /**
         * The shown callers always pass offset 0, so the search starts over from the first page.
         */
        void submitQuery(String query, int limit, int offset);
    }
}
