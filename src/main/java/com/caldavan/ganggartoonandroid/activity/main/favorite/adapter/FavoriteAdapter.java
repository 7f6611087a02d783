/*
 * Feeds a RecyclerView from one GridContentModel section, showing its Anime items as grid tiles or
 * as list cards depending on a layout mode the caller sets, or as a single empty placeholder when
 * the "Wish List" section has no items. getItemCount and getItemViewType both read the current
 * section in the same order of checks; onCreateViewHolder turns the chosen view type into a
 * holder, and onBindViewHolder fills that holder according to its class. A click on a tile or card
 * goes back through the MainActivity passed in, which opens that anime by id and title. The
 * section and the layout mode are plain mutable fields, and changing them does not by itself
 * refresh rows that are already shown.
 */
package com.caldavan.ganggartoonandroid.activity.main.favorite.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.moviestorerose.activity.R;
import com.caldavan.ganggartoonandroid.activity.main.MainActivity;
import com.caldavan.ganggartoonandroid.activity.main.model3.Anime;
import com.caldavan.ganggartoonandroid.activity.main.favorite.holder.EmptyViewHolder;
import com.caldavan.ganggartoonandroid.activity.main.favorite.holder.GridViewHolder;
import com.caldavan.ganggartoonandroid.activity.main.favorite.holder.ListViewHolder;
import com.caldavan.ganggartoonandroid.activity.main.collection.GridContentModel;
import com.caldavan.ganggartoonandroid.d.Constants;
import com.caldavan.ganggartoonandroid.helper.CompactNumberFormatter;

public class FavoriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Current data source. It is null until setSection is called, and while it is null every count
     * and view type below is 0.
     */
    private GridContentModel section;
    /**
     * Layout mode returned for every row that has data; the same value is handed back to
     * onCreateViewHolder to pick the layout.
     */
    private int viewType;
    private MainActivity activity;

    public FavoriteAdapter(Context context, int viewType, MainActivity activity) {
        this.context = context;
        this.viewType = viewType;
        this.activity = activity;
    }

    /**
     * Counts only real items, so an empty wish list gives 0 here while getItemCount gives 1 for
     * its placeholder row. Every link in the getter chain is null-checked, so a partial section
     * also gives 0.
     */
    public int dataSize() {
        if (section != null && section.getGridContent() != null && section.getGridContent().getItems() != null
                && section.getGridContent().getItems().size() != 0) {

            return section.getGridContent().getItems().size();
        } else {
            return 0;
        }
    }

    /**
     * Does not notify the adapter, so rows that are already bound keep their old layout until the
     * RecyclerView is told that the data changed.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Replaces the data source without notifying the adapter. The new items appear only after a
     * notify call on this adapter.
     */
    public void setSection(GridContentModel section) {
        this.section = section;
    }

    @Override
    public int getItemCount() {
        if (section != null && section.getGridContent() != null) {
            // An empty wish list still shows one placeholder row
            if (section.getGridContent().getTitle().equals("Wish List") && section.getGridContent().getItems().size() == 0) {
                return 1;
            }
            // Any other section reports its real size. For example, a "Wish List" with 3 items
            // gives 3 rows, and one with no items gives 1 row.
            return section.getGridContent().getItems().size();
        } else {
            return 0;
        }
    }


    @Override
    public int getItemViewType(int position) {
        // The checks follow getItemCount, so the placeholder row of an empty wish list is the only
        // row that gets the empty layout.
        if (section != null && section.getGridContent() != null) {
            if (section != null && section.getGridContent().getTitle().equals("Wish List") &&
                    section.getGridContent().getItems().size() == 0) {
                return Constants.ItemLayout.layoutEmpty;
            }

            // An empty section other than the wish list reports zero rows, so this 0 never reaches
            // onCreateViewHolder.
            if (section.getGridContent().getItems() == null || section.getGridContent().getItems().size() == 0) {
                return 0;
            }

            // Every real item shares one layout mode, so grid and list rows are never mixed in the
            // same list.
            return viewType;
        }
        return 0;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class, fixed in onCreateViewHolder, picks the branch, and position indexes
        // straight into the section's items.
        if (holder instanceof GridViewHolder) {
            final Anime anime = section.getGridContent().getItems().get(position);
            GridViewHolder vh = (GridViewHolder) holder;
            vh.title.setText(anime.getTitle());

            // Glide caches the image on disk, shows the placeholder drawable until the load
            // finishes and cross-fades to the result. Loading into the same cover cancels any
            // earlier request for that recycled view.
            Glide.with(vh.itemView.getContext())
                    .load(anime.getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.placeholder)
                    .crossFade()
                    .into(vh.cover);
            // A new listener on each bind captures this row's anime, so a recycled tile never
            // opens the item it showed before.
            vh.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.openProductFragment(anime.getAnimeId(), anime.getTitle());
                }
            });
        }

        if (holder instanceof ListViewHolder) {
            final Anime anime = section.getGridContent().getItems().get(position);
            final ListViewHolder vh = (ListViewHolder) holder;

            Glide.with(vh.itemView.getContext())
                    .load(anime.getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.placeholder)
                    .crossFade()
                    .into(vh.cover);
            vh.title.setText(anime.getTitle());
            vh.description.setText(anime.getSynopsis());
            vh.views.setText(CompactNumberFormatter.format(anime.getViews()));
            vh.loves.setText(CompactNumberFormatter.format(anime.getLoves()));
            // Only the card gets the listener, so a tap anywhere on the card opens the item.
            vh.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.openProductFragment(anime.getAnimeId(), anime.getTitle());
                }
            });
        }

        // This branch reads no item, which matters because the items list is empty whenever this
        // holder is used.
        if (holder instanceof EmptyViewHolder) {
            EmptyViewHolder vh = (EmptyViewHolder) holder;
            Spannable spannable = new SpannableString(context.getString(R.string.favorite_empty_view_text));
            Drawable d = context.getResources().getDrawable(R.drawable.bookmark_icon_with_space);
            // The bounds are 4 * 20 = 80 by 80 pixels, so the icon keeps that size whatever the
            // text size is. ALIGN_BASELINE puts the bottom of the icon on the text baseline.
            d.setBounds(0, 0, 4 * 20, 4 * 20);
            // Put the bookmark icon in place of the character at index 40
            spannable.setSpan(new ImageSpan(d, DynamicDrawableSpan.ALIGN_BASELINE), 40, 41, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            // BufferType.SPANNABLE keeps the text as a Spannable, so the image span is kept.
            vh.emptyText.setText(spannable, TextView.BufferType.SPANNABLE);
        }

    }

    /**
     * Each layout is inflated with attachToRoot set to false, which leaves the RecyclerView to
     * attach the row itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types come from Constants.ItemLayout values: grid, list and the empty placeholder;
        // anything else falls back to grid.
        if (viewType == Constants.ItemLayout.layoutGrid) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_grid_item, parent, false);
            return new GridViewHolder(v);
        } else if (viewType == Constants.ItemLayout.layoutList) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_list_item, parent, false);
            return new ListViewHolder(v);
        } else if (viewType == Constants.ItemLayout.layoutEmpty) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.viewholder_favorite_fragment_empty, parent, false);
            return new EmptyViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_grid_item, parent, false);
            return new GridViewHolder(v);
        }
    }

}
