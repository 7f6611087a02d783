/*
 * Lists schedule entries as title-and-time rows in a RecyclerView, coloring the row at
 * selectedIndex pink and every other row black. When the list is null or empty, it shows a single
 * placeholder row instead. getItemCount and getItemViewType both choose between the two row kinds
 * from the same emptiness check.
 */
package com.caldavan.ganggartoonandroid.activity.main.schedule.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.moviestorerose.activity.R;
import com.caldavan.ganggartoonandroid.activity.main.playback.bottom.holder.EmptyViewHolder;
import com.caldavan.ganggartoonandroid.activity.main.schedule.holder.ScheduleViewHolder;
import com.caldavan.ganggartoonandroid.activity.main.schedule.model.ScheduleItem;

import java.util.List;

public class ScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Type ids returned by getItemViewType and matched in onCreateViewHolder.
     */
    private static int EMPTY_VIEW_TYPE = 0;
    private static int SCHEDULE_VIEW_TYPE = 1;

    private List<ScheduleItem> items;
    private Context context;
    /**
     * Index of the highlighted row. It starts at 0, the first entry.
     */
    private int selectedIndex = 0;

    public ScheduleAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the caller's list reference, so later changes to that list appear on the next bind.
     */
    public void setItems(List<ScheduleItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // an empty list still shows a single empty-view row
        return items != null && items.size() != 0 ? items.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, decided by the list's size. With 3 items, all three
        // rows are schedule rows. With 0, the single row is the empty view.
        if (items != null && items.size() > 0) {
            return SCHEDULE_VIEW_TYPE;
        } else {
            return EMPTY_VIEW_TYPE;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type check skips the placeholder row, whose position 0 would otherwise index an
        // empty list.
        if (holder instanceof ScheduleViewHolder) {
            ScheduleItem item = items.get(position);
            ScheduleViewHolder viewHolder = (ScheduleViewHolder) holder;

            // Both colors are set on every bind because holders are recycled, and setting only the
            // highlight would leave pink text on reused rows.
            if (position == selectedIndex) {
                viewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.colorMainPink));
                viewHolder.timeView.setTextColor(ContextCompat.getColor(context, R.color.colorMainPink));
            }else {
                viewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.base_color_black));
                viewHolder.timeView.setTextColor(ContextCompat.getColor(context, R.color.base_color_black));
            }

            viewHolder.titleView.setText(item.getTitle());
            viewHolder.timeView.setText(item.getTime());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SCHEDULE_VIEW_TYPE) {
            return new ScheduleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_schedule_item, parent, false));
        } else {
            return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_series_empty, parent, false));
        }
    }


}
