/*
 * Gives a ViewPager one page per drawable resource id in the supplied list. instantiateItem
 * inflates a page layout, shows the image for that position and returns the inflated view as the
 * page key. isViewFromObject matches views by that key, and destroyItem removes the same view when
 * the pager discards the page.
 */
package com.caldavan.ganggartoonandroid.activity.main.intro.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.moviestorerose.activity.R;

import java.util.ArrayList;

public class IntroPagerAdapter extends PagerAdapter {

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<Integer> images;

    public IntroPagerAdapter(Context context, ArrayList<Integer> images){
        this.context = context;
        this.images = images;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The layout is inflated without attaching it, so addView below adds the page to the
        // container exactly once.
        View imageLayout = inflater.inflate(R.layout.view_slidingimages, container, false);
        assert  imageLayout != null;
        ImageView imageView = imageLayout.findViewById(R.id.image);
        imageView.setImageResource(images.get(position));
        container.addView(imageLayout, 0);

        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
}
