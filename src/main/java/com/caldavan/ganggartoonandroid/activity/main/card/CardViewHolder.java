/*
 * Holds the views of one card row for a RecyclerView, looking each up once by ID when the holder
 * is built, so later binding can set text and images through the public fields without searching
 * the view tree again.
 */
package com.caldavan.ganggartoonandroid.activity.main.card;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.moviestorerose.activity.R;

public class CardViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout cardLayout;
    public TextView title;
    public TextView animeText;
    public TextView description;
    public ImageView animeImage;
    public ImageView playIcon;

    public CardViewHolder(View itemView) {
        super(itemView);
        // Each cast assumes the inflated layout has this view type under this ID; an ID absent
        // from the layout leaves the field null.
        cardLayout = (LinearLayout) itemView.findViewById(R.id.view_card_li_layout);
        title = (TextView) itemView.findViewById(R.id.view_card_title_tv);
        animeText = (TextView) itemView.findViewById(R.id.view_card_anime_tv);
        description = (TextView) itemView.findViewById(R.id.view_card_description_tv);
        animeImage = (ImageView) itemView.findViewById(R.id.view_card_anime_Iv);
        playIcon = (ImageView) itemView.findViewById(R.id.view_card_play_iv);
    }
}
