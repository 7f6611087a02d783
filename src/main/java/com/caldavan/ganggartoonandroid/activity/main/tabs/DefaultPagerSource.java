/*
 * Supplies the four main tabs, taking fragments from the injected factory and titles from string
 * resources through the application context.
 */
package com.caldavan.ganggartoonandroid.activity.main.tabs;

import android.support.v4.app.Fragment;

import com.moviestorerose.activity.R;
import com.caldavan.ganggartoonandroid.helper.AppContext;

public class DefaultPagerSource implements PagerContract.PagerSource {

    /**
     * Fixed count. Positions 0 to 3 are the only ones with titles, and the only ones that get
     * fragments from TabsPagerAdapter.
     */
    private final int pageCount = 4;
    PagerContract.FragmentFactory factory;

    public DefaultPagerSource(PagerContract.FragmentFactory factory) {
        this.factory = factory;
    }

    @Override
    public int count() {
        return pageCount;
    }

    @Override
    public Fragment fragmentAt(int position) {
        // Delegates creation, so the factory decides which fragment class goes at each position.
        return factory.createFragment(position);
    }

    @Override
    public CharSequence titleAt(int position) {
        // Positions outside 0 to 3 match no case and return this initial value.
        String title = "";
        switch (position) {
            case 0:
                title = AppContext.getInstance().getContext().getString(R.string.tab_1);
                break;
            case 1:
                title = AppContext.getInstance().getContext().getString(R.string.tab_2);
                break;
            case 2:
                title = AppContext.getInstance().getContext().getString(R.string.tab_3);
                break;
            case 3:
                title = AppContext.getInstance().getContext().getString(R.string.tab_4);
        }
        return title;

    }
}
