/*
 * An ImageView that forces its height to about 1.578 times its width and wraps its saved state in
 * BundleSavedState. onSaveInstanceState builds the wrapper around ImageView's own state, and
 * onRestoreInstanceState expects that same wrapper back, passing its inner state to ImageView
 * before calling restoreState on it.
 */
package com.caldavan.ganggartoonandroid.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.caldavan.ganggartoonandroid.widget.savedstate.BundleSavedState;

public class GridImageView extends ImageView {

    public GridImageView(Context context) {
        super(context);
    }

    public GridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GridImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Width 450 gives 710.0000001, which the cast truncates to 710.
        int height = (int) (width * 1.57777778);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state came from onSaveInstanceState here; any other Parcelable
        // throws ClassCastException.
        BundleSavedState bss = (BundleSavedState) state;
        // ImageView's own state is restored first, then the wrapper's restoreState runs.
        super.onRestoreInstanceState(bss.getSuperState());
        bss.restoreState();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        return new BundleSavedState(superState);
    }

}
