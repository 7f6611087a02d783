/*
 * Shows a list of Suggestion titles as tappable rows and reports each tap to one listener along
 * with the tapped text. setSuggestions stores only the list reference and does not notify, so
 * callers must refresh the adapter themselves after changing the list.
 */
package com.caldavan.ganggartoonandroid.activity.main.feed.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.moviestorerose.activity.R;
import com.caldavan.ganggartoonandroid.activity.main.feed.holder.SuggestionViewHolder;
import com.caldavan.ganggartoonandroid.activity.main.feed.model.Suggestion;

import java.util.List;

public class SuggestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Suggestion> suggestions;
    private OnSuggestionClickListener listener;

    public void setOnSuggestionClickListener(OnSuggestionClickListener listener) {
        this.listener = listener;
    }

    public void setSuggestions(List<Suggestion> suggestions) {
        this.suggestions = suggestions;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any suggestions are
        // set.
        return suggestions == null ? 0 : suggestions.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SuggestionViewHolder suggestionHolder = (SuggestionViewHolder) holder;
        suggestionHolder.suggestionText.setText(suggestions.get(position).getTitle());

        suggestionHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null)
                    return;
                // The text is read back from the row's TextView, which holds the title bound for
                // this position.
                listener.onSuggestionClick(v, suggestionHolder.suggestionText.getText().toString());
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SuggestionViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_search_suggestion,
                parent, false));
    }


    public interface OnSuggestionClickListener {
        void onSuggestionClick(View v, String suggestion);
    }

}
