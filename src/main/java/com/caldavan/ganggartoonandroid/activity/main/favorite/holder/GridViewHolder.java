/*
 * Caches the views of one grid tile: the clickable container, the cover image and the title. They
 * are looked up once when the holder is built, and FavoriteAdapter reuses them each time it binds
 * a different anime.
 */
package com.caldavan.ganggartoonandroid.activity.main.favorite.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.moviestorerose.activity.R;
import com.caldavan.ganggartoonandroid.widget.GridImageView;

public class GridViewHolder extends RecyclerView.ViewHolder {
    public GridImageView cover;
    public TextView title;
    public FrameLayout container;

    public GridViewHolder(View view) {
        super(view);
        // Each cast assumes view_grid_item declares this id with this view class; a different
        // class fails here with a ClassCastException.
        container = (FrameLayout) view.findViewById(R.id.fl);
        cover = (GridImageView) view.findViewById(R.id.cover_iv);
        title = (TextView) view.findViewById(R.id.anime_title);
    }
}
