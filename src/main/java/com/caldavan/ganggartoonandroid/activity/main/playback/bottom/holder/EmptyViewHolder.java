/*
 * Wraps the placeholder row that SeriesAdapter shows while it has no episode list; it finds no
 * child views.
 */
package com.caldavan.ganggartoonandroid.activity.main.playback.bottom.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class EmptyViewHolder extends RecyclerView.ViewHolder {
    public EmptyViewHolder(View itemView) {
        super(itemView);
    }
}
