/*
 * Adjusts a support-library BottomNavigationView after it is inflated: one method turns off
 * shifting mode through reflection, the other gives each tab its own colour selector by position.
 * Both take the view's first child as the menu view and re-apply each item's checked state at the
 * end, so the item redraws with the new setting.
 */
package com.caldavan.ganggartoonandroid.f;

import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.moviestorerose.activity.R;

import java.lang.reflect.Field;

public class BottomNavHelper {

    /**
     * The menu view has no public setter for shifting mode here, so the private mShiftingMode
     * field is flipped by reflection; this depends on that field name existing in the support
     * library in use.
     */
    public static void disableShiftMode(BottomNavigationView v) {
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) v.getChildAt(0);
        try {
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            // Restores the access flag on this Field object once the value is written.
            shiftingMode.setAccessible(false);
            // Each item keeps its own shifting flag as well, so each one is turned off too.
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                item.setShiftingMode(false);
                // set once again checked value, so view will be updated
                item.setChecked(item.getItemData().isChecked());
            }
        } catch (NoSuchFieldException e) {
            Log.e("BNVHelper", "Unable to get shift mode field", e);
        } catch (IllegalAccessException e) {
            Log.e("BNVHelper", "Unable to change value of shift mode", e);
        }
    }

    public static void applyTabColors(BottomNavigationView v) {
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) v.getChildAt(0);
        for (int i = 0; i < menuView.getChildCount(); i++) {
            BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
            // Colours follow position, not menu id, so reordering the menu changes which selector
            // a tab gets. For example, a fifth item at index 4 falls to the default case and uses
            // the main selector, like index 0.
            switch (i) {
                case 0:
                    // Icon and label share one selector, so both change together on selection.
                    item.setIconTintList(ContextCompat.getColorStateList(v.getContext(), R.color.bottom_nav_main_selector));
                    item.setTextColor(ContextCompat.getColorStateList(v.getContext(), R.color.bottom_nav_main_selector));
                    break;
                case 1:
                    item.setIconTintList(ContextCompat.getColorStateList(v.getContext(), R.color.bottom_nav_live_selector));
                    item.setTextColor(ContextCompat.getColorStateList(v.getContext(), R.color.bottom_nav_live_selector));
                    break;
                case 2:
                    item.setIconTintList(ContextCompat.getColorStateList(v.getContext(), R.color.bottom_nav_browse_selector));
                    item.setTextColor(ContextCompat.getColorStateList(v.getContext(), R.color.bottom_nav_browse_selector));
                    break;
                case 3:
                    item.setIconTintList(ContextCompat.getColorStateList(v.getContext(), R.color.bottom_nav_wish_selector));
                    item.setTextColor(ContextCompat.getColorStateList(v.getContext(), R.color.bottom_nav_wish_selector));
                    break;

                default:
                    item.setIconTintList(ContextCompat.getColorStateList(v.getContext(), R.color.bottom_nav_main_selector));
                    item.setTextColor(ContextCompat.getColorStateList(v.getContext(), R.color.bottom_nav_main_selector));
                    break;
            }
            // Without this the item keeps the colours of its current state until it is next
            // selected.
            item.setChecked(item.getItemData().isChecked());
        }
    }
}
