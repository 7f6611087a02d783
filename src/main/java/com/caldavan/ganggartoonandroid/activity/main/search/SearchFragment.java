/*
 * Search screen with a search bar of recent-query suggestions above a vertical result list that
 * loads more pages as the user scrolls. Typing, editor actions, suggestion taps and touches on the
 * bar go to the SearchPresenterImpl created in onCreate. The presenter calls back through the
 * SearchView methods to replace or extend the results and to show or hide the bar, list and
 * keyboard. The fragment owns the paging state: collectionDao, keyword, offset and the requesting
 * and loadingMore flags, which the scroll listener checks before asking for another page. That
 * state is saved to and restored from the instance Bundle, so paging resumes after the fragment is
 * recreated.
 */
package com.caldavan.ganggartoonandroid.activity.main.search;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.moviestorerose.activity.R;
import com.caldavan.ganggartoonandroid.activity.callback.MainCallback;
import com.caldavan.ganggartoonandroid.activity.main.collection.GridContentModel;
import com.caldavan.ganggartoonandroid.activity.main.feed.adapter.MovieAdapter;
import com.caldavan.ganggartoonandroid.activity.main.feed.adapter.SuggestionAdapter;
import com.caldavan.ganggartoonandroid.activity.main.model3.Anime;
import com.caldavan.ganggartoonandroid.widget.error.ErrorFragment;
import com.caldavan.ganggartoonandroid.widget.materialSearch.provider.MySuggestionProvider;

import java.util.List;

public class SearchFragment extends ErrorFragment implements MainCallback, SearchContract.SearchView {

    AppBarLayout appBar;
    CoordinatorLayout coordinatorLayout;
    RelativeLayout searchBarLayout;
    View dividerLine;
    RecyclerView suggestionList;
    CardView searchCard;
    EditText searchEditText;
    ImageView backButton;
    ImageView clearButton;
    RecyclerView resultList;
    private Animation fadeOutAnimation;
    private Animation fadeInAnimation;
    private SearchContract.SearchPresenter presenter;
    private MovieAdapter resultAdapter;
    private SuggestionAdapter suggestionAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Set to true while a page request is in flight. Only a finished page load clears it.
     */
    private boolean requesting;
    /**
     * Set to true after a page load fails, which stops scroll paging until the retry card is
     * tapped or a new search succeeds.
     */
    private boolean loadingMore;
    /**
     * The next page is requested once the last visible row is within this many rows of the end.
     */
    private int loadThreshold = 5;
    private final int pageSize = 24;
    /**
     * Number of items already loaded, sent as the offset of the next page request.
     */
    private int offset = 0;
    private String keyword = "";
    /**
     * The current result set, which stays null until a search succeeds or state is restored.
     */
    private GridContentModel collectionDao;

    /**
     * Runs in onCreate, before any view exists, so the presenter is ready when setupViews calls
     * loadSuggestions.
     */
    private void createPresenterAndAnimations(Bundle savedInstanceState) {
        this.presenter = new SearchPresenterImpl(this);
        fadeInAnimation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
    }

    /**
     * Reads what onSaveInstanceState wrote, so paging goes on with the same keyword and offset.
     */
    private void restoreFromBundle(Bundle savedInstanceState) {
        collectionDao = savedInstanceState.getParcelable("collectionDao");
        keyword = savedInstanceState.getString("keyword");
        offset = savedInstanceState.getInt("offset");
    }

    /**
     * Must run before setupViews, which uses every field bound here.
     */
    private void bindViews(View view) {
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorLayout);
        resultList = (RecyclerView) view.findViewById(R.id.recyclerView);
        searchBarLayout = (RelativeLayout) view.findViewById(R.id.view_search);
        dividerLine = view.findViewById(R.id.line_divider);
        searchEditText = (EditText) view.findViewById(R.id.edit_text_search);
        searchCard = (CardView) view.findViewById(R.id.card_search);
        backButton = (ImageView) view.findViewById(R.id.image_search_back);
        clearButton = (ImageView) view.findViewById(R.id.clearSearch);
        suggestionList = (RecyclerView) view.findViewById(R.id.listView);
        appBar = (AppBarLayout) view.findViewById(R.id.appbar);
    }

    private void setupSuggestions() {
        suggestionAdapter = new SuggestionAdapter();
        suggestionAdapter.setOnSuggestionClickListener(suggestionClickListener);
        suggestionList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        suggestionList.setAdapter(suggestionAdapter);
    }

    private void setupViews(View view, Bundle savedInstanceState) {
        setupSuggestions();

        resultAdapter = new MovieAdapter();
        // collectionDao holds the restored results after recreation and is null on first start.
        resultAdapter.setFeed(collectionDao);
        // The adapter's card listener serves as retry: it removes the error card, clears
        // loadingMore and requests the same page again at the current offset.
        resultAdapter.setCardClickListener(new MovieAdapter.OnCardClickListener() {
            @Override
            public void onCardClick(View v) {
                retryLoad();
                // Cleared before the request so the scroll listener can page again once this
                // request finishes.
                loadingMore = false;
                presenter.loadResults(keyword, pageSize, offset);
            }
        });
        resultAdapter.setMovieClickListener(this);
        layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        resultList.setLayoutManager(layoutManager);
        resultList.setAdapter(resultAdapter);
        resultList.addOnScrollListener(scrollListener);

        searchEditText.requestFocus();
        searchBarLayout.setVisibility(View.VISIBLE);
        // An empty query lists all stored recent queries with no filter.
        presenter.loadSuggestions("");
        searchBarLayout.setOnTouchListener(touchListener);
        clearButton.setOnClickListener(clearClickListener);
        searchEditText.addTextChangedListener(textWatcher);
        searchEditText.setOnEditorActionListener(editorActionListener);
        searchEditText.setOnFocusChangeListener(focusListener);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSearch();
            }
        });
        showKeyboard();
    }

    private void hideSoftInput(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static SearchFragment newInstance() {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Example with 24 items loaded and a threshold of 5: when the last visible position reaches
     * 19, 24 <= 19 + 5 holds, so a page is requested if fewer than total items are loaded.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            int itemCount, lastVisiblePosition;

            itemCount = layoutManager.getItemCount();
            lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

            if (!requesting && !loadingMore && (itemCount <= (lastVisiblePosition + loadThreshold))) {
                // collectionDao, its gridContent, items and total must all be non-null here,
                // because they are dereferenced and total is unboxed.
                if (collectionDao.getGridContent().getItems().size() < collectionDao.getGridContent().getTotal()) {
                    presenter.loadResults(keyword, pageSize, offset);
                }
            }
        }
    };

    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            presenter.setFocused(hasFocus);
        }
    };

    /**
     * A press on the search bar layout collapses it through presenter.resetView. Only ACTION_DOWN
     * returns true, and every other action returns false.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean isEventHandled = false;
            int motionAction = event.getAction();
            if (motionAction == MotionEvent.ACTION_DOWN) {
                presenter.resetView();
                isEventHandled = true;
            }
            return isEventHandled;
        }
    };

    /**
     * toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown.
     */
    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the whole field instead of s. Each change starts a new background suggestion
            // query.
            presenter.loadSuggestions(searchEditText.getText().toString());
            // The adapter may still hold the previous query's suggestions, because the new ones
            // arrive asynchronously.
            updateDividerVisibility();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private View.OnClickListener clearClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            searchEditText.setText("");
        }

    };

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Any editor action, Enter included, submits the field text as a new search from
            // offset 0. Returning true consumes the action.
            keyword = v.getText().toString();
            presenter.submitQuery(keyword, pageSize, 0);
            return true;
        }
    };

    private void updateDividerVisibility() {
        if (suggestionAdapter.getItemCount() == 0) {
            dividerLine.setVisibility(View.GONE);
        } else {
            dividerLine.setVisibility(View.VISIBLE);
        }
    }

    private SuggestionAdapter.OnSuggestionClickListener suggestionClickListener = new SuggestionAdapter.OnSuggestionClickListener() {

        @Override
        public void onSuggestionClick(View v, String query) {
            // A tapped suggestion becomes the keyword and starts a new search from offset 0, the
            // same as submitting from the keyboard.
            keyword = query;
            presenter.submitQuery(keyword, pageSize, 0);
        }
    };

    @Override
    public void onLoadMoreStarted() {
        // Shows the adapter's progress row while a page is loading. hideLoadMore removes it.
        resultAdapter.showProgress();
    }

    @Override
    public void setOffset(int value) {
        offset = value;
    }

    @Override
    public void onMovieClick(Anime anime) {
        mainActivity.openProductFragment(anime.getAnimeId(), anime.getTitle());
    }

    @Override
    public void setCollection(GridContentModel collection) {
        collectionDao = collection;
    }

    @Override
    public void saveRecentQuery(String query) {
        // Stored queries appear again in the suggestion list through the presenter's
        // querySuggestions.
        SearchRecentSuggestions suggestions = new SearchRecentSuggestions(getContext(),
                MySuggestionProvider.AUTHORITY, 1);
        suggestions.saveRecentQuery(query, null);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void showSuggestions(List suggestions) {
        // Builds the adapter first if it does not exist yet, so the result still has a place to
        // go.
        if (suggestionAdapter == null) {
            setupSuggestions();
        }
        suggestionAdapter.setSuggestions(suggestions);
        suggestionAdapter.notifyDataSetChanged();
    }

    @Override
    public void setLoadingMore(boolean isLoadingMore) {
        loadingMore = isLoadingMore;
    }

    @Override
    public void hideLoadMore() {
        resultAdapter.hideProgress();
    }

    @Override
    public void updateCollection(GridContentModel collectionContent) {
        // Hands over the whole model and rebinds every row, not just the appended range.
        resultAdapter.setFeed(collectionContent);
        resultAdapter.notifyDataSetChanged();
    }

    @Override
    public void setKeyword(String query) {
        searchEditText.setText(query);
    }

    @Override
    public void appendItems(List<Anime> items) {
        // Adds into the list held by collectionDao. An earlier search must have stored
        // collectionDao, and its list must accept additions.
        collectionDao.getGridContent().getItems().addAll(items);
    }

    @Override
    public void setRequesting(boolean isRequesting) {
        requesting = isRequesting;
    }

    @Override
    public void clearFocus() {
        searchEditText.clearFocus();
    }

    @Override
    public void showSuggestionList() {
        suggestionList.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSuggestionList() {
        suggestionList.startAnimation(fadeOutAnimation);
        suggestionList.setVisibility(View.GONE);
    }

    @Override
    public void showLoadError() {
        resultAdapter.showLostConnection();
    }

    @Override
    public void showSearchBar() {
        searchBarLayout.setVisibility(View.VISIBLE);
        searchBarLayout.startAnimation(fadeInAnimation);
    }

    @Override
    public void hideSearchBar() {
        searchBarLayout.startAnimation(fadeOutAnimation);
        // INVISIBLE keeps the bar's layout space, unlike the GONE used for the suggestion list.
        searchBarLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchBarLayout.getWindowToken(), 0);
    }

    @Override
    public GridContentModel getCollectionDao() {
        return collectionDao;
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    void closeSearch() {
        // Hides the keyboard before popping the back stack, so it does not remain over the
        // previous screen.
        hideSoftInput(getView());
        getActivity().getSupportFragmentManager().popBackStack();

    }

    public void retryLoad() {
        // Only removes the error card. The card listener in setupViews then issues the new
        // request.
        resultAdapter.hideLostConnection();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createPresenterAndAnimations(savedInstanceState);
        // State is restored only on recreation. On first creation the defaults stay: an empty
        // keyword, offset 0 and a null collection.
        if (savedInstanceState != null) {
            restoreFromBundle(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in restoreFromBundle.
        outState.putParcelable("collectionDao", collectionDao);
        outState.putString("keyword", keyword);
        outState.putInt("offset", offset);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        // bindViews must run before setupViews, which uses the bound views.
        bindViews(view);
        setupViews(view, savedInstanceState);
        return view;
    }

}
