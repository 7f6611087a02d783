/*
 * An ImageView that forces its height to 1.42 times its width, giving a fixed portrait shape
 * whatever height the parent offers.
 */
package com.caldavan.ganggartoonandroid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CardImageView extends ImageView {

    public CardImageView(Context context) {
        super(context);
    }

    public CardImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CardImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The cast truncates toward zero: width 300 gives 426.0 and so 426, while width 301 gives
        // 427.42 and so 427.
        int height = (int) (width * 1.42);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Applied again after super so that ImageView cannot change the forced size.
        setMeasuredDimension(width, height);
    }
}
