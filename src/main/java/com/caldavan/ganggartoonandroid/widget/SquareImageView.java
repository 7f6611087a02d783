/*
 * Measures the image view to an exact height taken from the height spec, with a width fixed at
 * 0.71 of that height. Its saved state is wrapped in a BundleSavedState, so save and restore must
 * stay paired.
 */
package com.caldavan.ganggartoonandroid.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.caldavan.ganggartoonandroid.widget.savedstate.BundleSavedState;

public class SquareImageView extends ImageView {

	public SquareImageView(Context context) {
		super(context);
	}

	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * The width always follows the height, whatever the width spec allows. For example, a height
	 * of 1000 gives (int)(710.0), so the width is 710.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int height = MeasureSpec.getSize(heightMeasureSpec);
		// Super measures with the height forced to EXACTLY, and then setMeasuredDimension replaces
		// whatever width super chose.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		setMeasuredDimension((int)(height * 0.71),height);
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// The cast throws ClassCastException unless the state came from onSaveInstanceState below.
		BundleSavedState savedState = (BundleSavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		savedState.getBundle();
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		return new BundleSavedState(superState);
	}
}
