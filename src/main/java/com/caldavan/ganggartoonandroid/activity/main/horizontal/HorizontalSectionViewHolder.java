/*
 * Shows one titled section as a nested, horizontally scrolling list of items. The constructor sets
 * up scrolling and snapping once per holder. bind attaches a fresh HorizontalAdapter for a
 * section, while updateSection swaps the section inside that same adapter and refreshes it, so
 * bind must run before updateSection.
 */
package com.caldavan.ganggartoonandroid.activity.main.horizontal;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import com.moviestorerose.activity.R;
import com.caldavan.ganggartoonandroid.activity.main.MainActivity;
import com.caldavan.ganggartoonandroid.activity.main.horizontal.adapter.HorizontalAdapter;
import com.caldavan.ganggartoonandroid.activity.main.model3.AnimeSection;

public class HorizontalSectionViewHolder extends RecyclerView.ViewHolder {
    public RecyclerView recyclerView;
    public TextView title;
    public LinearLayout container;
    public HorizontalAdapter adapter;
    private AnimeSection section;
    private LinearLayoutManager layoutManager;


    public HorizontalSectionViewHolder(View itemView) {
        super(itemView);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.view_horizontal_rv);
        title = (TextView) itemView.findViewById(R.id.view_horizontal_title_tv);
        container = (LinearLayout) itemView.findViewById(R.id.view_horizontal_li);

        //recycler view will horizontal scroll
        layoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Fixed size tells the RecyclerView that changes in adapter content do not change its own
        // size, so it can skip re-measuring itself on updates.
        recyclerView.setHasFixedSize(true);
        // With nested scrolling off, this inner list does not take part in the scrolling of an
        // enclosing scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);

        // Snapping to START makes a fling come to rest with an item aligned to the leading edge of
        // the list.
        GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START);
        snapHelper.attachToRecyclerView(recyclerView);
    }

    public void bind(Context context, AnimeSection section, MainActivity activity) {
        this.section = section;

        // A new adapter is created on every bind, so a recycled holder drops the adapter of the
        // section it showed before.
        adapter = new HorizontalAdapter(context, activity);

        adapter.setSection(section);
        recyclerView.setAdapter(adapter);
    }

    public void updateSection(AnimeSection section) {
        this.section = section;
        adapter.setSection(section);
        adapter.notifyDataSetChanged();
    }
}
