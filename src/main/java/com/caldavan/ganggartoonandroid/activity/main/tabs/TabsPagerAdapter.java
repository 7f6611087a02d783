/*
 * Feeds the main screen's four-page pager, serving both as the FragmentStatePagerAdapter and as
 * the factory that its DefaultPagerSource calls back into. getCount, getItem and getPageTitle go
 * to the source, which asks createFragment for each position's fragment. instantiateItem records,
 * with its tag, each fragment the base class creates or restores, so getCachedFragment can return
 * live instances by position.
 */
package com.caldavan.ganggartoonandroid.activity.main.tabs;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.caldavan.ganggartoonandroid.activity.main.browse.BrowseFragment;
import com.caldavan.ganggartoonandroid.activity.main.home.HomeFragment;
import com.caldavan.ganggartoonandroid.activity.main.live.LiveFragment;
import com.caldavan.ganggartoonandroid.activity.main.wishlist.WishlistFragment;

public class TabsPagerAdapter extends FragmentStatePagerAdapter implements PagerContract.FragmentFactory {

    private FragmentManager fragmentManager;
    PagerContract.PagerSource source;

    private String firstTag;
    private String secondTag;
    private String thirdTag;
    private String fourthTag;

    private Fragment firstFragment;
    private Fragment secondFragment;
    private Fragment thirdFragment;
    private Fragment fourthFragment;

    public TabsPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.fragmentManager = fm;

        // Passes itself as the factory, so getItem ends up in createFragment below.
        source = new DefaultPagerSource(this);
    }

    @Override
    public Fragment createFragment(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = HomeFragment.newInstance();
                break;
            case 1:
                fragment = LiveFragment.newInstance();
                break;
            case 2:
                fragment = BrowseFragment.newInstance();
                break;
            case 3:
                fragment = WishlistFragment.newInstance();
                break;
        }
        // Positions outside 0 to 3 return null.
        return fragment;
    }

    /**
     * Returns the fragment that instantiateItem last recorded for the position, or null if none
     * has been recorded yet.
     */
    public Fragment getCachedFragment(int position) {
        if (position == 0 && firstFragment != null) {
            return firstFragment;
        } else if (position == 1 && secondFragment != null) {
            return secondFragment;
        } else if (position == 2 && thirdFragment != null) {
            return thirdFragment;
        } else if (position == 3 && fourthFragment != null) {
            return fourthFragment;
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        // Always four, as fixed by DefaultPagerSource.
        return source.count();
    }

    @Override
    public Fragment getItem(int position) {
        return source.fragmentAt(position);
    }

    // Always recreate pages when the data set changes
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return source.titleAt(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class reuses a fragment already held in the FragmentManager, including one
        // restored after recreation, and calls getItem only when none exists.
        Fragment createdFragment = (Fragment) super.instantiateItem(container, position);
        // Each position is cast to the type that createFragment builds for it, so changing that
        // mapping means changing these casts too.
        switch (position) {
            case 0:
                firstTag = createdFragment.getTag();
                firstFragment = (HomeFragment) createdFragment;
                break;
            case 1:
                secondTag = createdFragment.getTag();
                secondFragment = (LiveFragment) createdFragment;
                break;
            case 2:
                thirdTag = createdFragment.getTag();
                thirdFragment = (BrowseFragment) createdFragment;
                break;
            case 3:
                fourthTag = createdFragment.getTag();
                fourthFragment = (WishlistFragment) createdFragment;
                break;
        }
        return createdFragment;
    }
}
