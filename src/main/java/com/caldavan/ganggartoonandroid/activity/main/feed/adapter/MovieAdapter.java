/*
 * Feeds a RecyclerView from the item list inside a GridContentModel, where entries also act as row
 * markers: a null entry is a loading row, an Anime titled "lostConnection" is a retry row, and any
 * other entry is a movie card. The show and hide methods add or remove these markers at the end of
 * that same list and report the one changed position. getItemViewType maps each entry to a type
 * code, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills movie cards
 * and routes clicks to the two listener fields.
 */
package com.caldavan.ganggartoonandroid.activity.main.feed.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.moviestorerose.activity.R;
import com.caldavan.ganggartoonandroid.activity.callback.MainCallback;
import com.caldavan.ganggartoonandroid.activity.main.model3.Anime;
import com.caldavan.ganggartoonandroid.activity.main.collection.GridContentModel;
import com.caldavan.ganggartoonandroid.activity.main.feed.holder.MovieViewHolder;
import com.caldavan.ganggartoonandroid.activity.main.feed.holder.ProgressViewHolder;
import com.caldavan.ganggartoonandroid.activity.main.feed.holder.RetryViewHolder;
import com.caldavan.ganggartoonandroid.helper.CompactNumberFormatter;

public class MovieAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are compile-time constants, which is what lets onCreateViewHolder use them as switch
     * case labels.
     */
    private final int viewTypeProgress = 0;
    private final int viewTypeLostConnection = 1;
    private final int viewTypeMovie = 2;

    /**
     * Only the reference is stored, so the marker methods change the caller's list in place.
     */
    private GridContentModel feed;
    private MainCallback movieClickListener;
    private OnCardClickListener cardClickListener;

    /**
     * Appends a null that getItemViewType reports as the progress row. For example, with 10 movies
     * the null goes to index 10 and position 10 is reported as inserted.
     */
    public void showProgress() {
        int index = feed.getGridContent().getItems().size();
        feed.getGridContent().getItems().add(null);
        notifyItemInserted(index);
    }

    public void setMovieClickListener(MainCallback movieClickListener) {
        this.movieClickListener = movieClickListener;
    }

    public void setFeed(GridContentModel feed) {
        this.feed = feed;
    }

    public void setCardClickListener(OnCardClickListener cardClickListener) {
        this.cardClickListener = cardClickListener;
    }

    /**
     * Removes whatever entry is last, so it must follow showProgress with nothing appended in
     * between; on an empty list index - 1 is -1 and remove throws.
     */
    public void hideProgress() {
        int index = feed.getGridContent().getItems().size();
        feed.getGridContent().getItems().remove(index - 1);
        notifyItemRemoved(index - 1);
    }

    /**
     * The only field set on this Anime is the marker title that getItemViewType checks.
     */
    public void showLostConnection() {
        Anime lostConnection = new Anime();
        lostConnection.setTitle("lostConnection");
        feed.getGridContent().getItems().add(lostConnection);
        notifyItemInserted(feed.getGridContent().getItems().size() - 1);
    }

    /**
     * Uses the same tail removal as hideProgress, so the retry marker must be the last entry when
     * this is called.
     */
    public void hideLostConnection() {
        int index = feed.getGridContent().getItems().size();
        feed.getGridContent().getItems().remove(index - 1);
        notifyItemRemoved(index - 1);
    }

    @Override
    public int getItemCount() {
        // Returns zero until a feed with non-null grid content and a non-null item list has been
        // set.
        if (feed == null ||
                feed.getGridContent() == null ||
                feed.getGridContent() == null ||
                feed.getGridContent().getItems() == null)
            return 0;
        return feed.getGridContent().getItems().size();
    }

    @Override
    public int getItemViewType(int position) {
        Anime anime = feed.getGridContent().getItems().get(position);
        if (anime == null)
            return viewTypeProgress;
        // The comparison ignores case, so a real item whose title matches the marker text is also
        // shown as a retry row.
        return anime.getTitle().equalsIgnoreCase("lostConnection") ?
                viewTypeLostConnection :
                viewTypeMovie;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Progress rows have nothing to bind, so only movie and retry holders are handled.
        if (holder instanceof MovieViewHolder) {

            final Anime anime = feed.getGridContent().getItems().get(position);

            final MovieViewHolder movieViewHolder = (MovieViewHolder) holder;
            movieViewHolder.nameText.setText(anime.getTitle());
            movieViewHolder.descriptionText.setText(anime.getSynopsis());

            movieViewHolder.lovesText.setText(CompactNumberFormatter.format(anime.getLoves()));
            movieViewHolder.viewsText.setText(CompactNumberFormatter.format(anime.getViews()));

            // Glide loads the poster asynchronously, showing the placeholder shape until it
            // arrives, and caches it on disk.
            Glide.with(movieViewHolder.itemView.getContext())
                    .load(anime.getImageUrl())
                    .placeholder(R.drawable.shape_place_holder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(movieViewHolder.poster);

            movieViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at click time, so a listener set after binding
                    // still receives the click.
                    if (movieClickListener != null)
                        movieClickListener.onMovieClick(anime);
                }
            });
        } else if (holder instanceof RetryViewHolder) {
            RetryViewHolder retryViewHolder = (RetryViewHolder) holder;
            retryViewHolder.retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clicked button view is passed instead of a position; what a retry does
                    // is left to the listener.
                    if (cardClickListener != null)
                        cardClickListener.onCardClick(v);
                }
            });
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // holder would stay null only for a type code other than the three that getItemViewType
        // returns.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case viewTypeProgress:
                holder = new ProgressViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(
                                R.layout.item_progress,
                                parent, false));
                break;
            case viewTypeLostConnection:
                holder = new RetryViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(
                                R.layout.item_lost_connection,
                                parent, false));
                break;
            case viewTypeMovie:
                holder = new MovieViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(
                                R.layout.item_card_movie_vertical,
                                parent, false));
                break;
        }
        return holder;
    }

    public interface OnCardClickListener {
        void onCardClick(View v);
    }

}
