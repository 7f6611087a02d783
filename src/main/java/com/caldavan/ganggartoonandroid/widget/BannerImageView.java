/*
 * An ImageView whose height always follows its width at a 5:11 ratio, whatever height the parent
 * offers; the constructors only pass through to ImageView.
 */
package com.caldavan.ganggartoonandroid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BannerImageView extends ImageView {

    public BannerImageView(Context context) {
        super(context);
    }

    public BannerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BannerImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Multiplying before dividing keeps integer precision: width 1100 gives 5500/11 = 500, and
        // width 1000 gives 5000/11 = 454 after truncation.
        int height = width * 5 / 11;
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Applied again after super so that ImageView's own measuring cannot change the forced
        // size.
        setMeasuredDimension(width, height);
    }
}
