/*
 * Drives the episode list under the player as a RecyclerView adapter that keeps one selected index
 * into an episode list, starting at 0. On construction it registers itself with the presenter
 * through setAdapter, so the presenter can later hand it items and move the selection. A row
 * click, selectNext and selectPrevious all change selectedPosition and then call refreshPositions,
 * so both the old and the new row are rebound and recolored in onBindViewHolder. A click also
 * sends the chosen episode id back to the presenter through loadEpisode, along with whether
 * earlier and later episodes exist.
 */
package com.caldavan.ganggartoonandroid.activity.main.playback.bottom.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.moviestorerose.activity.R;
import com.caldavan.ganggartoonandroid.activity.main.bottom.BottomContract;
import com.caldavan.ganggartoonandroid.activity.main.playback.bottom.holder.EmptyViewHolder;
import com.caldavan.ganggartoonandroid.activity.main.playback.bottom.holder.SeriesViewHolder;
import com.caldavan.ganggartoonandroid.activity.main.model2.Episode;

import java.util.List;

public class SeriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // while there is no items list, a single empty row is shown
    private static int viewTypeEmpty = 0;
    private static int viewTypeItem = 1;
    /**
     * A null list and an empty list behave differently: null gives one placeholder row, while an
     * empty list gives no rows at all.
     */
    private List<Episode> items;
    /**
     * Index of the highlighted row; nothing checks it against the list size when it is set, so
     * getSelectedTitle and selectPrevious test the range before reading.
     */
    private int selectedPosition = 0;
    BottomContract.Presenter selectListener;
    private Context context;
    private int seriesId;

    public SeriesAdapter(Context context, BottomContract.Presenter selectListener){
        this.context = context;
        this.selectListener = selectListener;
        this.selectListener.setAdapter(this);
     }

     /**
     * select the next episode item, return its episode id or -1 if there is none
      */
    public int selectNext(){
         //if there is a next item
        int episodeId = -1;
        // Steps only when a row follows the current one: with three items at index 1, the
        // selection becomes 2, rows 2 and 1 are rebound and item 2's id is returned; at index 2
        // the selection stays put and -1 is returned.
        if(this.items != null && this.selectedPosition < this.items.size() - 1) {
            selectedPosition = selectedPosition + 1;
            refreshPositions(selectedPosition - 1);
            episodeId = items.get(selectedPosition).getId();
        }
        return episodeId;
    }

    /**
     * Sets the index without rebinding any row, so the highlight changes only on the next bind.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Replaces the list without notifying the RecyclerView or resetting selectedPosition, so the
     * caller has to request the redraw itself.
     */
    public void setItems(List<Episode> items, int seriesId) {
        this.items = items;
        this.seriesId = seriesId;
    }

    /**
     * Scans in order and returns the index of the first episode with this id, or -1 when the list
     * is null, empty or has no match.
     */
    public int indexOfId(int id){
        if(this.items == null || this.items.size() == 0){
            return -1;
        }
        for(int i = 0 ; i < this.items.size(); i++){
            Episode item  = this.items.get(i);
            if(id == item.getId()){
                return i;
            }
        }
        return -1;
    }

    public String getSelectedTitle(){
        String title = null;
        if(this.items != null && this.selectedPosition >= 0 && this.selectedPosition < this.items.size()){
            title = this.items.get(this.selectedPosition).getTitle();
        }
        return title;
    }

    public void refreshPositions(int lastSelectedPosition){
        //清除之前的选中状态
        notifyItemChanged(this.selectedPosition );
        // Rebinding both rows is what moves the pink highlight: the new row is drawn as selected
        // and the previous one goes back to black.
        notifyItemChanged(lastSelectedPosition);
    }

    public boolean hasPrevious(){
        boolean hasPrevious = false;
        if(this.items != null && this.selectedPosition > 0){
            hasPrevious = true;
        }
        return hasPrevious;
    }

    public int selectPrevious() {
        int episodeId = -1;
        if(this.items != null && this.selectedPosition >= 0 && this.selectedPosition < this.items.size()){
            //if has previous
            if(this.selectedPosition - 1  > -1){
                this. selectedPosition = this.selectedPosition - 1;
            }
            //update selection
            refreshPositions(selectedPosition + 1);
            episodeId = items.get(this.selectedPosition).getId();
        }
        return episodeId;
    }

    public boolean hasNext() {
        boolean hasNext = false;
        if(this.items != null && this.selectedPosition < this.items.size() - 1){
            hasNext = true;
        }
        return hasNext;
    }

    public int getSelectedPosition(){
        return this.selectedPosition;
    }

    @Override
    public int getItemCount() {
        return items == null ? 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items != null ? viewTypeItem : viewTypeEmpty;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof SeriesViewHolder) {
            final Episode item = items.get(position);
            SeriesViewHolder seriesViewHolder = (SeriesViewHolder) holder;
            if(position == this.selectedPosition){
                seriesViewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.colorMainPink));
                seriesViewHolder.timeView.setTextColor(ContextCompat.getColor(context, R.color.colorMainPink));
                seriesViewHolder.playIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.play_selected));
            } else {
                seriesViewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.base_color_black));
                seriesViewHolder.timeView.setTextColor(ContextCompat.getColor(context, R.color.base_color_black));
                seriesViewHolder.playIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.play_unselected));
            }
            seriesViewHolder.titleView.setText(item.getTitle());
            // A duration of 0 leaves the time label blank instead of showing "0 mins".
            if(item.getDuration() != 0){
                seriesViewHolder.timeView.setText(item.getDuration().toString() + " mins");
            } else {
                seriesViewHolder.timeView.setText("");
            }


            // The listener captures the position and item from this bind, so a click selects the
            // row as it stood when it was last bound.
            seriesViewHolder.itemLayout.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    int lastSelectedPosition = selectedPosition;
                    selectedPosition = position;
                    refreshPositions(lastSelectedPosition);
                    if(item != null){
                        // hasPrevious and hasNext run after selectedPosition is updated, so with
                        // five episodes a click on row 0 reports false and true.
                        selectListener.loadEpisode(item.getId(), hasPrevious(), hasNext());
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type from getItemViewType picks the layout: an episode row with title, time and
        // play icon, or the placeholder row.
        return viewType == viewTypeItem ? new SeriesViewHolder(
                LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_series_item, parent, false))
                : new EmptyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_series_empty, parent, false));
    }

}
