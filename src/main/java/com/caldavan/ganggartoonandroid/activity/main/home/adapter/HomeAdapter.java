/*
 * Feeds a RecyclerView of home-screen sections, one row for each custom view in the
 * CustomViewSection given to setItems. The list lives in a HomeAdapterDelegate, which turns each
 * row's style string into a view type and inflates the matching holder. This class then fills
 * banner, card and horizontal holders and wires their clicks to MainActivity for navigation and
 * playback. setItems only stores the section, so the RecyclerView sees new data only after a
 * notify call.
 */
package com.caldavan.ganggartoonandroid.activity.main.home.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.moviestorerose.activity.R;
import com.caldavan.ganggartoonandroid.activity.main.MainActivity;
import com.caldavan.ganggartoonandroid.activity.main.card.CardViewHolder;
import com.caldavan.ganggartoonandroid.activity.main.home.banner.BannerViewHolder;
import com.caldavan.ganggartoonandroid.activity.main.horizontal.HorizontalSectionViewHolder;
import com.caldavan.ganggartoonandroid.activity.main.model3.CustomViewSection;
import com.caldavan.ganggartoonandroid.d.Constants;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements HomeContract.Presenter {

    /**
     * Created here with this adapter as its presenter, so the delegate exists before any setItems
     * or binding call.
     */
    private HomeAdapterDelegate delegate = new HomeAdapterDelegate(this);

    private FragmentManager fragmentManager;
    private Context context;
    private MainActivity mainActivity;
    /**
     * The fragment manager goes to banner holders for their pagers, the context to Glide image
     * loads, and the activity receives each navigation or playback call made from a click.
     */
    public HomeAdapter(FragmentManager fragmentManager, Context context, MainActivity mainActivity){
        this.fragmentManager = fragmentManager;
        this.context = context;
        this.mainActivity = mainActivity;
    }

    public Context getContext() {
        return null;
    }

    public void setItems(CustomViewSection items) {
        delegate.setItems(items);
    }

    @Override
    public int getItemCount() {
        // With no items yet the list has zero rows, so getItemViewType and onBindViewHolder are
        // not called while the section is null.
        return delegate.getItems() != null ? delegate.getItems().getCustomViews().size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The row's style string picks the holder type; for example a row styled "card" yields 1,
        // which createViewHolder turns into a CardViewHolder.
        return delegate.getItems() == null ? 0 : delegate.styleToType(delegate.getItems().getCustomViews().get(position).getStyle());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The holder's class, chosen in createViewHolder from the row's type, decides how the row
        // is filled.
        if (holder instanceof BannerViewHolder)
            ((BannerViewHolder) holder).bind(fragmentManager, delegate.getItems().getCustomViews().get(position));
        else if(holder instanceof CardViewHolder){
            CardViewHolder cardHolder = (CardViewHolder) holder;
            cardHolder.title.setText(delegate.getItems().getCustomViews().get(position).getTitle());
            // A card row shows only the first anime of its section, so the section needs at least
            // one anime or get(0) throws.
            cardHolder.animeText.setText(delegate.getItems().getCustomViews().get(position).getAnimes().get(0).getTitle());
            cardHolder.description.setText(delegate.getItems().getCustomViews().get(position).getAnimes().get(0).getSynopsis());
            Glide.with(context).load(delegate.getItems().getCustomViews().get(position).getAnimes().get(0).getImageUrl()).placeholder(R.drawable.placeholder).into(cardHolder.animeImage);
            // These listeners capture the bound position and look the row up again when clicked,
            // so they read whatever list the delegate holds at click time.
            cardHolder.cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mainActivity.openProductFragment(delegate.getItems().getCustomViews().get(position).getAnimes().get(0).getAnimeId(), delegate.getItems().getCustomViews().get(position).getAnimes().get(0).getTitle());
                }
            });
            cardHolder.playIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Series content goes to playSeries with the anime id; every other type
                    // selects the item and opens a fragment with a null first argument.
                    if (delegate.getItems().getCustomViews().get(position).getAnimes().get(0).getType().equals(Constants.ContentType.contentSeries))
                        mainActivity.playSeries(delegate.getItems().getCustomViews().get(position).getAnimes().get(0).getAnimeId());
                    else {
                        mainActivity.onItemSelected(delegate.getItems().getCustomViews().get(position).getAnimes().get(0).getAnimeId(), delegate.getItems().getCustomViews().get(position).getAnimes().get(0).getTitle(), Constants.ViewType.viewTypeList);
                        mainActivity.showEpisodes(null, delegate.getItems().getCustomViews().get(position).getAnimes().get(0).getTitle());
                    }
                }
            });
        }else if (holder instanceof HorizontalSectionViewHolder){
            HorizontalSectionViewHolder horizontalHolder = (HorizontalSectionViewHolder) holder;
            horizontalHolder.title.setText(delegate.getItems().getCustomViews().get(position).getTitle());
            // A holder that has no inner adapter yet is set up once through bind; a recycled
            // holder that already has one only receives the new section's data.
            if (horizontalHolder.adapter == null)
                horizontalHolder.bind(getContext(), delegate.getItems().getCustomViews().get(position), mainActivity);
            else
                horizontalHolder.updateSection(delegate.getItems().getCustomViews().get(position));

            horizontalHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The whole container opens a grid screen for the section's link, with 0 and
                    // true as the fixed first and third arguments.
                    mainActivity.openGridFragment(0, delegate.getItems().getCustomViews().get(position).getLink(), true, delegate.getItems().getCustomViews().get(position).getTitle());
                }
            });
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflation is left to the delegate, keyed by the type from getItemViewType.
        return delegate.createViewHolder(parent, viewType);
    }
}
