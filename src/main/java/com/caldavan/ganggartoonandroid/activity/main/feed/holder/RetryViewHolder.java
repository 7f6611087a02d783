/*
 * Keeps the lost-connection row's retry button so MovieAdapter can attach a click listener to it
 * on each bind.
 */
package com.caldavan.ganggartoonandroid.activity.main.feed.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.moviestorerose.activity.R;

public class RetryViewHolder extends RecyclerView.ViewHolder {

    public Button retryButton;

    public RetryViewHolder(View view) {
        super(view);

        retryButton = (Button) view.findViewById(R.id.btRetry);
    }

}
