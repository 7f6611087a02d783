/*
 * Supplies one BannerFragment for each banner in the list given to setBanners, building each page
 * fresh in getItem. FragmentStatePagerAdapter keeps the page state. setBanners only replaces the
 * list, so the owner calls notifyDataSetChanged afterwards.
 */
package com.caldavan.ganggartoonandroid.activity.main.home.banner;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

import com.caldavan.ganggartoonandroid.activity.main.model3.Anime;

public class BannerPagerAdapter extends FragmentStatePagerAdapter {
    private List<Anime> banners;


    public BannerPagerAdapter(FragmentManager fm) {
        super(fm);
    }


    public void setBanners(List<Anime> banners) {
        this.banners = banners;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager can be set up before any banners arrive.
        return banners == null ? 0 : banners.size();
    }

    // Every page is made again when the banners change, so none keeps an old banner.
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        return BannerFragment.newInstance(banners.get(position));
    }

}
