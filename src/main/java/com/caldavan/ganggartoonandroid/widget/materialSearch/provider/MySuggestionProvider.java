package com.caldavan.ganggartoonandroid.widget.materialSearch.provider;

import android.content.SearchRecentSuggestionsProvider;

/**
 * Keeps the recent search queries that the search screen suggests.
 */
public class MySuggestionProvider extends SearchRecentSuggestionsProvider {
    /**
     * Must match the authority the provider is registered under, or saved queries are not found.
     */
    public static final String AUTHORITY = "com.moviestorerose.activity.MySuggestionProvider";
    /**
     * Stores the query line only, with no second line.
     */
    public static final int MODE = DATABASE_MODE_QUERIES;

    public MySuggestionProvider() {
        setupSuggestions(AUTHORITY, MODE);
    }
}
