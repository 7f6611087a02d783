/*
 * Supplies one GridFragment per browse entry to a view pager, using each entry's URL as the page
 * source and its title as the tab label. The count stays zero until setBrowse supplies a model
 * that has a list.
 */
package com.caldavan.ganggartoonandroid.activity.main.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.caldavan.ganggartoonandroid.activity.main.grid.GridFragment;
import com.caldavan.ganggartoonandroid.activity.main.model.BrowseModel;

public class MainPagerAdapter extends FragmentStatePagerAdapter {

    private BrowseModel browse;

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setBrowse(BrowseModel browse) {
        this.browse = browse;
    }

    @Override
    public int getCount() {
        if (browse == null || browse.getBrowseItems() == null) return 0;
        return browse.getBrowseItems().size();
    }

    @Override
    public Fragment getItem(int position) {
        // Each page is built with seeMore false and an empty title, so the fragment's header stays
        // hidden.
        return GridFragment.newInstance(position, browse.getBrowseItems().get(position).getUrl(), false, "");
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return browse.getBrowseItems().get(position).getTitle();
    }

}
