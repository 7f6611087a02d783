/*
 * Holds the title and time text views of one schedule row, looked up once by id when the row is
 * created.
 */
package com.caldavan.ganggartoonandroid.activity.main.schedule.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.moviestorerose.activity.R;

public class ScheduleViewHolder extends RecyclerView.ViewHolder {

    public TextView titleView;
    public TextView timeView;

    public ScheduleViewHolder(View v) {
        super(v);

        titleView = v.findViewById(R.id.schedule_title_tv);
        timeView = v.findViewById(R.id.schedule_time_tv);

    }

}
