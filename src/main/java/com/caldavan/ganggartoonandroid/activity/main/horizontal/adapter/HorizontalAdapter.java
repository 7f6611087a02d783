/*
 * Feeds the items of one AnimeSection into a horizontal list. Each item shows a title and a cover
 * image loaded by Glide, and a tap hands the item's ID and title to MainActivity to open its
 * product screen. The owning holder sets the section and calls notifyDataSetChanged after
 * replacing it.
 */
package com.caldavan.ganggartoonandroid.activity.main.horizontal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.moviestorerose.activity.R;
import com.caldavan.ganggartoonandroid.activity.main.MainActivity;
import com.caldavan.ganggartoonandroid.activity.main.model3.Anime;
import com.caldavan.ganggartoonandroid.activity.main.model3.AnimeSection;

public class HorizontalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private AnimeSection mSection;
    private MainActivity activity;

    public HorizontalAdapter(Context mContext, MainActivity activity) {
        this.mContext = mContext;
        this.activity = activity;
    }

    public void setSection(AnimeSection section) {
        this.mSection = section;
    }

    @Override
    public int getItemCount() {
        // A missing section or list counts as zero items, so onBindViewHolder is never reached
        // without data.
        return (mSection != null && mSection.getAnimes() != null) ? mSection.getAnimes().size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HorizontalItemViewHolder) {
            final Anime anime = mSection.getAnimes().get(position);
            HorizontalItemViewHolder horizontalItemViewHolder = (HorizontalItemViewHolder) holder;

            horizontalItemViewHolder.title.setText(anime.getTitle());

            // The ALL disk strategy caches both the fetched image and the resized one; the
            // placeholder shows until loading ends, and the cross-fade then swaps the cover in.
            Glide.with(horizontalItemViewHolder.itemView.getContext())
                .load(anime.getImageUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.placeholder)
                .crossFade()
                .into(horizontalItemViewHolder.cover);
            // The listener is set again on every bind, so a recycled view always opens the anime
            // now bound to it; intValue needs a non-null ID.
            horizontalItemViewHolder.frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.openProductFragment(
                        anime.getAnimeId().intValue(),
                        anime.getTitle());

                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view itself.
        return new HorizontalItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_horizontal_item, parent, false));
    }
}
