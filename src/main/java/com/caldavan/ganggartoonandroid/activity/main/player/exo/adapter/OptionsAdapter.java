/*
 * Renders option labels for a dialog, each row with an icon chosen by position and the selected
 * row's label tinted. getView reuses recycled rows through a ViewHolder stored in the view tag,
 * then sets color, text and icon for that position.
 */
package com.caldavan.ganggartoonandroid.activity.main.player.exo.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.moviestorerose.activity.R;

import java.util.List;

public class OptionsAdapter extends ArrayAdapter<String> {
    private Context context;
    private List<String> items;
    private int layoutRes;
    private boolean showIcons;
    /**
     * Index of the highlighted row; -1 matches no position, so no row is tinted.
     */
    private int selectedIndex = -1;
    private ViewHolder holder;

    class ViewHolder {
        ImageView icon;
        TextView label;
    }

    public OptionsAdapter(Context context, int layoutRes, List<String> items, boolean showIcons, int selectedIndex) {
        super(context, layoutRes, items);
        this.context = context;
        this.items = items;
        this.layoutRes = layoutRes;
        this.showIcons = showIcons;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (view == null) {
            // Rows always use view_dialog_item; layoutRes only reaches the ArrayAdapter
            // constructor.
            view = inflater.inflate(R.layout.view_dialog_item, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.ivItem);
            holder.label = (TextView) view.findViewById(R.id.tvItem);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Drawable icon;
        // Position 0 gets the language icon, 1 the settings icon, and every later position falls
        // back to the language icon.
        switch (position) {
            case 0:
                icon = context.getResources().getDrawable(R.drawable.ic_language_white_24px);
                break;
            case 1:
                icon = context.getResources().getDrawable(R.drawable.ic_settings_white_24px);
                break;
            default:
                icon = context.getResources().getDrawable(R.drawable.ic_language_white_24px);
        }
        // Both branches set a color because a recycled row may still carry the pink of an earlier
        // selected position.
        if (position == selectedIndex) {
            holder.label.setTextColor(ContextCompat.getColor(context, R.color.colorMainPink));
        } else {
            holder.label.setTextColor(ContextCompat.getColor(context, R.color.colorSecondaryText));
        }
        holder.label.setText(items.get(position));
        holder.icon.setImageDrawable(icon);
        if (!showIcons) {
            // INVISIBLE keeps the icon's space, so labels line up as they would with icons shown.
            holder.icon.setVisibility(View.INVISIBLE);
        }

        return view;
    }
}
