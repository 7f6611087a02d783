/*
 * Shows one cartoon's detail screen and passes the user's taps to a presenter, which answers
 * through the View methods. The id comes in through the arguments, and the detail is fetched in
 * setupListeners. When the detail arrives it is stored by showDetail and drawn by renderDetail;
 * after recreation the saved detail is drawn instead of fetched. The stored detail is shared
 * state: the play and series taps read it to choose what to open, and setLoveCount writes the new
 * count back into it so onSaveInstanceState saves the current value.
 */
package com.caldavan.ganggartoonandroid.activity.main.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.MediaRouteButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.cast.framework.CastButtonFactory;
import jp.wasabeef.glide.transformations.BlurTransformation;
import com.moviestorerose.activity.R;
import com.caldavan.ganggartoonandroid.activity.main.model2.MovieDetailResponse;
import com.caldavan.ganggartoonandroid.c.UserPrefs;
import com.caldavan.ganggartoonandroid.d.Constants;
import com.caldavan.ganggartoonandroid.helper.AnalyticsTracker;
import com.caldavan.ganggartoonandroid.helper.CompactNumberFormatter;
import com.caldavan.ganggartoonandroid.widget.BannerImageView;
import com.caldavan.ganggartoonandroid.widget.CoverImageView;
import com.caldavan.ganggartoonandroid.widget.error.ErrorFragment;

public class CartoonDetailFragment extends ErrorFragment implements CartoonDetailContract.View {

    TextView titleTv;

    ImageView searchIv;

    ImageView backIv;

    LinearLayout toolbarLayout;
    BannerImageView bannerIv;
    CoverImageView coverIv;
    ImageView bookmarkIv;
    TextView nameTv;
    TextView favTv;

    ImageView lovedIv;
    TextView lovedTv;

    TextView viewsTv;
    LinearLayout playLayout;
    TextView descriptionTv;
    FrameLayout seriesLayout;
    TextView noEpisodeTv;
    MediaRouteButton castButton;

    /**
     * Made in onCreate and made again near the end of onCreateView. Click handlers read this field
     * when tapped, so they reach whichever instance is current at that moment.
     */
    private CartoonDetailContract.Presenter presenter;
    /**
     * Null until the presenter delivers a detail or onActivityCreated restores one. renderDetail
     * and the play and series handlers check for null first; setLoveCount assumes it is set.
     */
    private MovieDetailResponse movieDetail;
    /**
     * Read from the arguments in setupListeners and from saved state in onActivityCreated. It is
     * passed to every presenter call and, for a movie, to onItemSelected.
     */
    private int cartoonId;

    /**
     * Stores the id under the key "CartoonId", the same key setupListeners reads from the
     * arguments and onSaveInstanceState writes to saved state.
     */
    public static CartoonDetailFragment newInstance(int id) {

        CartoonDetailFragment fragment = new CartoonDetailFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("CartoonId", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void createPresenter(Bundle savedInstanceState) {
        presenter = new CartoonDetailPresenter(this, getContext());

    }

    /**
     * Looks up each view by id in the inflated layout. It must run before setupListeners, which
     * uses these fields right away.
     */
    private void bindViews(View rootView) {
        titleTv = rootView.findViewById(R.id.fragment_cartoon_detail_tv_title);
        searchIv = rootView.findViewById(R.id.fragment_cartoon_detail_iv_search);
        backIv = rootView.findViewById(R.id.fragment_cartoon_detail_iv_back);

        toolbarLayout = rootView.findViewById(R.id.fragment_cartoon_detail_toolbar_li);
        bannerIv = rootView.findViewById(R.id.fragment_cartoon_detail_banner_iv);
        coverIv  = rootView.findViewById(R.id.fragment_cartoon_detail_cover_iv);
        bookmarkIv = rootView.findViewById(R.id.fragment_cartoon_detail_bookmark_iv);
        nameTv = rootView.findViewById(R.id.fragment_cartoon_detail_title_tv);
        favTv = rootView.findViewById(R.id.fragment_cartoon_detail_fav_tv);

        lovedIv = rootView.findViewById(R.id.fragment_cartoon_detail_loved_iv);
        lovedTv = rootView.findViewById(R.id.fragment_cartoon_detail_loved_tv);

        viewsTv = rootView.findViewById(R.id.fragment_cartoon_detail_views_tv);
        playLayout = rootView.findViewById(R.id.fragment_cartoon_detail_play_li);
        descriptionTv = rootView.findViewById(R.id.fragment_cartoon_detail_description_tv);
        seriesLayout = rootView.findViewById(R.id.fragment_cartoon_detail_series_selection_fl);
        noEpisodeTv = rootView.findViewById(R.id.fragment_cartoon_detail_no_episode_tv);


        castButton = rootView.findViewById(R.id.media_route_button);

    }

    /**
     * Runs once, from onCreateView, so the detail is fetched once and a late second answer cannot
     * undo a love or bookmark tapped in the meantime.
     */
    private void setupListeners(View rootView, final Bundle savedInstanceState) {

        // Lets the cast framework manage the media route button found in bindViews.
        CastButtonFactory.setUpMediaRouteButton(getContext(), castButton);

        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.onBackPressed();
            }
        });

        cartoonId = getArguments().getInt("CartoonId");
        // Fetch on a fresh start, or after recreation when no detail had arrived to be saved.
        if (savedInstanceState == null || savedInstanceState.getParcelable("MovieDetailModel") == null) {
            // This goes through the presenter made in onCreate, because onCreateView calls
            // createPresenter again only after this method returns.
            presenter.loadDetail(cartoonId);
        }
        // Retry runs the same fetch; loadDetail hides the error layout before its request starts.
        rootView.findViewById(R.id.layout_tap_to_retry).setOnClickListener(
           new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.loadDetail(cartoonId);
                }
            }
        );
        searchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.showSearchFragment();
            }
        });

        playLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playing needs a signed-in user. Without a token only a toast is shown and the
                // stored detail is not read.
                if (!UserPrefs.getInstance().hasUserToken()){
                    Toast.makeText(mainActivity, "" + getContext().getString(R.string.text_login), Toast.LENGTH_SHORT).show();
                }else {
                    if (movieDetail != null) {
                        // A movie opens the title itself by cartoonId and passes no episode list
                        // to showEpisodes.
                        if (movieDetail.getMovieDetail().getType().equals(Constants.ContentType.contentMovie)) {
                            mainActivity.onItemSelected(cartoonId, movieDetail.getMovieDetail().getTitle(), Constants.ViewType.viewTypeGrid);
                            mainActivity.showEpisodes(null, movieDetail.getMovieDetail().getTitle());
                        } else {
                            // A series with no episodes cannot play, so only a toast is shown.
                            if (movieDetail.getMovieDetail().getEpisodes() == null || movieDetail.getMovieDetail().getEpisodes().isEmpty()) {
                                Toast.makeText(mainActivity, "ไม่มี link ในการเล่น", Toast.LENGTH_SHORT).show();
                            } else {

                                // Resumes the last played episode when it has both an id and a
                                // title; otherwise playback starts at the first episode. For
                                // example, a series whose last played episode has an id but no
                                // title opens episodes.get(0), which the empty check above
                                // guarantees exists.
                                if (movieDetail.getMovieDetail().getLastPlayEpisode() != null && movieDetail.getMovieDetail().getLastPlayEpisode().getEpisodeId() != null && movieDetail.getMovieDetail().getLastPlayEpisode().getEpisodeTitle() != null) {
                                    mainActivity.onItemSelected(movieDetail.getMovieDetail().getLastPlayEpisode().getEpisodeId(), movieDetail.getMovieDetail().getLastPlayEpisode().getEpisodeTitle(), Constants.ViewType.viewTypeGrid);
                                    mainActivity.showEpisodes(movieDetail.getMovieDetail().getEpisodes(), movieDetail.getMovieDetail().getTitle());
                                } else {
                                    mainActivity.onItemSelected(movieDetail.getMovieDetail().getEpisodes().get(0).getId(), movieDetail.getMovieDetail().getEpisodes().get(0).getTitle(), Constants.ViewType.viewTypeGrid);
                                    mainActivity.showEpisodes(movieDetail.getMovieDetail().getEpisodes(), movieDetail.getMovieDetail().getTitle());
                                }
                            }
                        }
                    }
                }
            }
        });

        seriesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike play, this needs no login token. A series with an empty but non-null
                // episode list still opens the episode panel; only a null list gives the toast.
                if(movieDetail != null) {
                    if (movieDetail.getMovieDetail().getType().equals(Constants.ContentType.contentMovie)) {
                        mainActivity.showBottomContent();
                        mainActivity.showEpisodes(null, movieDetail.getMovieDetail().getTitle());
                    } else {
                        if (movieDetail.getMovieDetail().getEpisodes() == null) {
                            Toast.makeText(mainActivity, "ไม่มี link ในการเล่น", Toast.LENGTH_SHORT).show();
                        } else {

                            mainActivity.showBottomContent();

                            mainActivity.showEpisodes(movieDetail.getMovieDetail().getEpisodes(), movieDetail.getMovieDetail().getTitle());
                        }
                    }
                    // Tracked for every tap once a detail exists, including the tap that only
                    // shows the toast.
                    AnalyticsTracker.trackSeriesClick();
                }
            }
        });

    }

    @Override
    public void renderDetail() {

        // Does nothing until a detail is stored and the attached flag is set. So a restored null
        // detail in onActivityCreated draws nothing and leaves the screen to the fetch.
        if (movieDetail != null && attached) {

            if(movieDetail.getMovieDetail().getType().equals(Constants.ContentType.contentSeries)){
                // Episode count text for a series; a series with no episode list counts 0.
                noEpisodeTv.setText(getResources().getString(R.string.number_of_episode) + " "+ (movieDetail.getMovieDetail().getEpisodes() == null ? 0 : movieDetail.getMovieDetail().getEpisodes().size()) +" "+ getResources().getString(R.string.episode));
            }else if(movieDetail.getMovieDetail().getType().equals(Constants.ContentType.contentMovie)){
                // A movie shows its duration instead. Any other type leaves this text unchanged.
                noEpisodeTv.setText("ความยาว "+ movieDetail.getMovieDetail().getDuration() +" นาที");
            }

            titleTv.setText(movieDetail.getMovieDetail().getTitle());
            // Both images load the same URL: the banner as a blurred copy and the cover
            // center-cropped. Each shows the placeholder until loading finishes and uses full disk
            // caching.
            Glide.with(getContext())
                .load(movieDetail.getMovieDetail().getImageUrl())
                .bitmapTransform(new BlurTransformation(getContext(), 8 ))
                .placeholder(R.drawable.placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(bannerIv);

            Glide.with(getContext())
                .load(movieDetail.getMovieDetail().getImageUrl())
                .placeholder(R.drawable.placeholder)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(coverIv);

            nameTv.setText(movieDetail.getMovieDetail().getTitle());
            descriptionTv.setText(movieDetail.getMovieDetail().getSynopsis());

            // Icons and counts start from the detail; later toggles update them through the same
            // setters the presenter calls.
            setBookmarked(movieDetail.getMovieDetail().getFavored());
            // Listeners are set again on every render, replacing the earlier ones. Tapping the
            // count text plays a pulse on the heart icon before asking for the toggle; tapping the
            // icon toggles without the animation.
            favTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //call heart beat animation
                    Animation pulse = AnimationUtils.loadAnimation(getContext(), R.anim.heart_beat_pulse);
                    lovedIv.startAnimation(pulse);

                    presenter.toggleLove(cartoonId);
                }
            });
            lovedIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.toggleLove(cartoonId);
                }
            });
            setLoved(movieDetail.getMovieDetail().getLoved());
            // This writes the count back into the detail it was read from, so the value is
            // unchanged here and only the text is set.
            setLoveCount(movieDetail.getMovieDetail().getLoves());

            // The view total is shown in the compact form produced by CompactNumberFormatter.
            viewsTv.setText(CompactNumberFormatter.format(movieDetail.getMovieDetail().getViews()));

            bookmarkIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.toggleBookmark(cartoonId);
                }
            });


            // The series selection panel is shown only for a series and hidden for every other
            // type.
            if (movieDetail.getMovieDetail().getType().equals(Constants.ContentType.contentSeries)) {
                seriesLayout.setVisibility(View.VISIBLE);
            } else {
                seriesLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showDetail(MovieDetailResponse movieDetail) {
        // Only stores the detail; drawing happens in renderDetail.
        this.movieDetail = movieDetail;
    }

    @Override
    public void showMessage(String msg) {
        // Concatenating with an empty string turns a null message into the text "null", so the
        // toast always gets a string.
        Toast.makeText(getContext(), "" + msg, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void setBookmarked(boolean isBookmarked) {

        // Swaps the background drawable between the filled and the outline bookmark; the presenter
        // calls this with the server's answer after each toggle.
        if (isBookmarked) {
            bookmarkIv.setBackgroundResource(R.drawable.ic_bookmark_selected);
        } else {
            bookmarkIv.setBackgroundResource(R.drawable.ic_bookmark_unselected);
        }
    }

    @Override
    public void setLoveCount(int loveCount) {

        // Writes the count into the stored detail first so onSaveInstanceState saves the new
        // value, then shows it in compact form. A detail must already be stored.
        movieDetail.getMovieDetail().setLoves(loveCount);
        lovedTv.setText(CompactNumberFormatter.format(movieDetail.getMovieDetail().getLoves()));
    }

    @Override
    public void setLoved(boolean isLoved) {

        // Swaps the background between the filled and the outline heart.
        if (isLoved) {
            lovedIv.setBackgroundResource(R.drawable.ic_favorite_pink_24px);
        } else {
            lovedIv.setBackgroundResource(R.drawable.ic_favorite_border_pink_24px);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // After recreation, restore the saved detail and id and draw the screen without a new
        // fetch; with no saved detail, the fetch from onCreateView draws it.
        if (savedInstanceState != null) {
            movieDetail = savedInstanceState.getParcelable("MovieDetailModel");
            cartoonId = savedInstanceState.getInt("CartoonId");
            renderDetail();

        }


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before onCreateView, because setupListeners calls loadDetail on
        // it.
        createPresenter(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cartoon_detail, container, false);
        bindViews(rootView);
        setupListeners(rootView, savedInstanceState);

        // Replaces the presenter made in onCreate. A fetch already started keeps reporting through
        // the earlier instance, which holds this same view.
        createPresenter(savedInstanceState);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // The detail is null if none has arrived yet. After recreation setupListeners checks this
        // key for null and fetches again in that case.
        savedInstanceState.putParcelable("MovieDetailModel", movieDetail);
        savedInstanceState.putInt("CartoonId", cartoonId);
    }

}
