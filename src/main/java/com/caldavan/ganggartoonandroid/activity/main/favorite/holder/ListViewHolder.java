/*
 * Caches the views of one list card: the clickable card, the cover, the title, the synopsis text
 * and the view and love counts. They are looked up once per holder, so FavoriteAdapter's binds
 * avoid repeated findViewById calls.
 */
package com.caldavan.ganggartoonandroid.activity.main.favorite.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.moviestorerose.activity.R;

public class ListViewHolder extends RecyclerView.ViewHolder {
    public ImageView cover;
    public TextView title;
    public LinearLayout card;
    public TextView views, loves, description;

    public ListViewHolder(View view) {
        super(view);
        // FavoriteAdapter attaches its click listener to this card, so the whole row, not only the
        // cover, opens the item.
        card = (LinearLayout) view.findViewById(R.id.card_view_li_layout);
        cover = (ImageView) view.findViewById(R.id.view_list_item_cover_iv);
        title = (TextView) view.findViewById(R.id.view_list_item_title_tv);
        description = (TextView) view.findViewById(R.id.view_list_item_desc_tv);
        loves = (TextView) view.findViewById(R.id.view_list_item_loves_tv);
        views = (TextView) view.findViewById(R.id.view_list_item_views_tv);
    }
}
