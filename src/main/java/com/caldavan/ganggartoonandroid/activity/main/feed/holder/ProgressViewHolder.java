/*
 * Wraps the loading row's view and has no fields, because nothing in that row is bound.
 */
package com.caldavan.ganggartoonandroid.activity.main.feed.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ProgressViewHolder extends RecyclerView.ViewHolder {

    public ProgressViewHolder(View view) {
        super(view);
    }

}
