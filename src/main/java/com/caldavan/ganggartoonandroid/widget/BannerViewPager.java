/*
 * A ViewPager that sizes itself to the same 5:11 height-to-width ratio as BannerImageView and
 * otherwise behaves like ViewPager.
 */
package com.caldavan.ganggartoonandroid.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class BannerViewPager extends ViewPager{

    private boolean autoScroll = true;
    private boolean userDragging =false;

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = width * 5 /11;
        // The incoming height spec is replaced with an EXACTLY spec, so the pages are measured at
        // this height: width 550 gives 250.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

}
