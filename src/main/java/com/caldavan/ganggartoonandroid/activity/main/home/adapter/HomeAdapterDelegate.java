/*
 * Holds the home section list for HomeAdapter and maps each row's style to a holder type and
 * layout. styleToType turns the strings banner, card and horizontal into 0, 1 and 2.
 * createViewHolder then inflates the matching layout into a BannerViewHolder, CardViewHolder or
 * HorizontalSectionViewHolder. The adapter reads the list through getItems on its count, type and
 * bind calls.
 */
package com.caldavan.ganggartoonandroid.activity.main.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.moviestorerose.activity.R;
import com.caldavan.ganggartoonandroid.activity.main.card.CardViewHolder;
import com.caldavan.ganggartoonandroid.activity.main.home.banner.BannerViewHolder;
import com.caldavan.ganggartoonandroid.activity.main.horizontal.HorizontalSectionViewHolder;
import com.caldavan.ganggartoonandroid.activity.main.model3.CustomViewSection;

public class HomeAdapterDelegate {
    /**
     * These are final fields with constant initializers, which makes them constant expressions
     * that the switch in createViewHolder can use as case labels.
     */
    private final int typeBanner = 0;
    private final int typeCard = 1;
    private final int typeHorizontal = 2;
    private HomeContract.Presenter contract;
    private CustomViewSection items;


    public HomeAdapterDelegate(HomeContract.Presenter contract){
        this.contract = contract;
    }

    /**
     * Matching is exact and case-sensitive; any other string, such as "Banner", gives -1.
     */
    public int styleToType(String style){
        int type = 0;
        switch (style){
            case "banner":
                type = typeBanner;
                break;

            case "card":
              type = typeCard;
               break;

            case "horizontal":
                type = typeHorizontal;
                break;

            default:
                type = -1;
                break;


        }
        return type;
    }


    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case typeBanner:
                // Each layout is inflated against the parent for its layout params but not
                // attached, because RecyclerView attaches holder views itself.
                holder = new BannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_home_banner, parent, false));
                break;

            case typeCard:
                holder = new CardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_card, parent, false));
                break;

            case typeHorizontal:
                holder = new HorizontalSectionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_horizontal, parent, false));
                break;


        }

        return holder;
    }


    public CustomViewSection getItems() {
        return items;
    }

    /**
     * Only stores the reference; the adapter's count, type and bind methods read it directly on
     * their next call.
     */
    public void setItems(CustomViewSection items) {
        this.items = items;
    }
}
