/*
 * Looks up the title, time, play icon and clickable layout of one episode row once, when the
 * holder is created. SeriesAdapter can then recolor them, fill them and attach a click listener on
 * each bind without searching the view tree again.
 */
package com.caldavan.ganggartoonandroid.activity.main.playback.bottom.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.moviestorerose.activity.R;

public class SeriesViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public TextView timeView;

    public ImageView playIcon;

    public LinearLayout itemLayout;

    public SeriesViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.series_title_tv);
        timeView = itemView.findViewById(R.id.series_time_tv);
        playIcon = itemView.findViewById(R.id.play_iv);
        itemLayout = itemView.findViewById(R.id.li);
    }
}
