/*
 * Caches the frame, cover image and title of one horizontal list item; HorizontalAdapter fills the
 * title and cover and puts its click listener on the frame.
 */
package com.caldavan.ganggartoonandroid.activity.main.horizontal.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.moviestorerose.activity.R;
import com.caldavan.ganggartoonandroid.widget.HorizontalItemImageView;

public class HorizontalItemViewHolder extends RecyclerView.ViewHolder {

    public FrameLayout frame;
    public HorizontalItemImageView cover;
    public TextView title;

    public HorizontalItemViewHolder(View itemView) {
        super(itemView);

        // Each cast assumes the inflated item layout has this view type under this ID.
        frame = (FrameLayout) itemView.findViewById(R.id.fl);
        cover = (HorizontalItemImageView) itemView.findViewById(R.id.cover_iv);
        title = (TextView) itemView.findViewById(R.id.anime_title);
    }
}
