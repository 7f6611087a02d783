/*
 * Looks up a movie card's poster image and four text views once, when the holder is created. It
 * keeps them in public fields that MovieAdapter fills on each bind, so rebinding a recycled row
 * skips repeated view lookups.
 */
package com.caldavan.ganggartoonandroid.activity.main.feed.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.moviestorerose.activity.R;

public class MovieViewHolder extends RecyclerView.ViewHolder {

    public ImageView poster;

    public TextView nameText;
    public TextView descriptionText;
    public TextView lovesText;
    public TextView viewsText;

    public MovieViewHolder(View view) {
        super(view);

        this.poster = (ImageView) view.findViewById(R.id.ivMovieCover);
        this.nameText = (TextView) view.findViewById(R.id.tvMovieName);
        this.descriptionText = (TextView) view.findViewById(R.id.tvMovieDescrption);
        this.lovesText = (TextView) view.findViewById(R.id.tvLoves);
        this.viewsText = (TextView) view.findViewById(R.id.tvViews);

    }

}
