/*
 * Caches the one TextView of the empty placeholder row, so FavoriteAdapter can set the message
 * with the inline bookmark icon into it.
 */
package com.caldavan.ganggartoonandroid.activity.main.favorite.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.moviestorerose.activity.R;

public class EmptyViewHolder extends RecyclerView.ViewHolder {
    public TextView emptyText;

    public EmptyViewHolder(View itemView) {
        super(itemView);
        emptyText = (TextView) itemView.findViewById(R.id.favorite_tv_empty_null);
    }
}
