/*
 * A compound view on StateFrameLayout that inflates a menu layout into itself and lets the user
 * switch items between grid and list arrangement. Each constructor inflates before binding, since
 * bindViews looks up children that exist only after inflation. A click on either button stores the
 * chosen view type in the UserPrefs singleton and then calls refresh on the Refreshable given to
 * setMenuItemListener.
 */
package com.caldavan.ganggartoonandroid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.moviestorerose.activity.R;
import com.caldavan.ganggartoonandroid.c.UserPrefs;
import com.caldavan.ganggartoonandroid.d.Constants;
import com.caldavan.ganggartoonandroid.widget.callback.Refreshable;
import com.caldavan.ganggartoonandroid.widget.error.StateFrameLayout;

public class ItemArrangementViewGroup extends StateFrameLayout {

    LinearLayout gridButton;
    LinearLayout listButton;

    /**
     * Must be set before either button is clicked, because both click handlers call refresh on it
     * with no null check.
     */
    Refreshable menuItemListener;

    public ItemArrangementViewGroup(Context context) {
        super(context);
        inflateLayout();
        bindViews();
    }

    public ItemArrangementViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
        bindViews();
        applyAttributes(attrs, 0, 0);
    }

    public ItemArrangementViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
        bindViews();
        applyAttributes(attrs, defStyleAttr, 0);
    }

    public ItemArrangementViewGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflateLayout();
        bindViews();
        applyAttributes(attrs, defStyleAttr, defStyleRes);
    }

    private void inflateLayout() {
        inflate(getContext(), R.layout.view_list_menu, this);
    }

    private void applyAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    }

    private void bindViews() {
        // Both ids must exist in view_list_menu; otherwise the field is null and
        // setOnClickListener below throws NullPointerException.
        gridButton = (LinearLayout) findViewById(R.id.menu_grid_li);
        listButton = (LinearLayout) findViewById(R.id.menu_list_li);

        gridButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference is written before refresh, so by the time refresh runs the new
                // type is already stored.
                UserPrefs.getInstance().setItemViewType(Constants.ViewType.viewTypeGrid);
                menuItemListener.refresh();
            }
        });

        listButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UserPrefs.getInstance().setItemViewType(Constants.ViewType.viewTypeList);
                menuItemListener.refresh();
            }
        });

    }

    public void setMenuItemListener(Refreshable listener) {
        this.menuItemListener = listener;
    }
}
