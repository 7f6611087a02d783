/*
 * Keeps the one text view of a suggestion row, which SuggestionAdapter both fills and reads back
 * when the row is tapped.
 */
package com.caldavan.ganggartoonandroid.activity.main.feed.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.moviestorerose.activity.R;

public class SuggestionViewHolder extends RecyclerView.ViewHolder {

    public TextView suggestionText;

    public SuggestionViewHolder(View view) {
        super(view);
        suggestionText = (TextView) view.findViewById(R.id.tvSuggestion);
    }

}
