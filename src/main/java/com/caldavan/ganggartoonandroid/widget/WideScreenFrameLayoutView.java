/*
 * Sizes a frame layout to a 16:9 box taken from its measured width, except in landscape, where it
 * uses the height the parent offers. The orientation is read from the resources of the stored
 * context.
 */
package com.caldavan.ganggartoonandroid.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class WideScreenFrameLayoutView extends FrameLayout {
	/**
	 * Kept from the constructor so that onMeasure can read the current orientation.
	 */
	Context context;

	public WideScreenFrameLayoutView(Context context) {
		super(context);
		this.context = context;
	}

	public WideScreenFrameLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public WideScreenFrameLayoutView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// For example, a width of 1080 gives 9720 / 16, which is 607 after integer division.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// width * 9 / 16 gives a 16:9 height for the measured width
		int height = width * 9 / 16;
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		// In landscape mode, use the full available height instead
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			height = MeasureSpec.getSize(heightMeasureSpec);
			heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		}
		// Children are measured against the forced height, and then the layout's own size is set
		// to width × height, overriding super's result.
		super.onMeasure(widthMeasureSpec, heightSpec);
		setMeasuredDimension(width, height);
	}

}
