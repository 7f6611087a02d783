/*
 * An ImageView for horizontal item rows that uses the same 1.57777778 height-to-width ratio as
 * GridImageView and the same BundleSavedState wrapping of its instance state. Saving wraps
 * ImageView's state; restoring requires that wrapper, hands its inner state to ImageView, then
 * calls restoreState on it.
 */
package com.caldavan.ganggartoonandroid.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.caldavan.ganggartoonandroid.widget.savedstate.BundleSavedState;

public class HorizontalItemImageView extends ImageView {

    public HorizontalItemImageView(Context context) {
        super(context);
    }

    public HorizontalItemImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalItemImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HorizontalItemImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Width 180 gives 284.0000004, which the cast truncates to 284.
        int height = (int) (width * 1.57777778);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Restoring any Parcelable not built by onSaveInstanceState below fails here with
        // ClassCastException.
        BundleSavedState bss = (BundleSavedState) state;
        super.onRestoreInstanceState(bss.getSuperState());
        bss.restoreState();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // Only the superclass state is passed into the wrapper.
        return new BundleSavedState(superState);
    }

}
