/*
 * Keeps the saved state of its direct children inside its own saved-state record instead of the
 * container shared with the window. Each child's hierarchy is saved into its own SparseArray,
 * keyed by the child's id as a string. On restore, each array is handed back to the child with the
 * matching id. Children whose id is 0 are neither saved nor restored.
 */
package com.caldavan.ganggartoonandroid.widget.error;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.FrameLayout;

import com.caldavan.ganggartoonandroid.widget.savedstate.BundleSavedState;

public class StateFrameLayout extends FrameLayout {
	
	public StateFrameLayout(Context context) {
		super(context);
	}
	
	public StateFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public StateFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public StateFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
	
	@Override
	protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
		// Only this view's own state is thawed here. The children get theirs from the bundle in
		// onRestoreInstanceState.
		dispatchThawSelfOnly(container);
	}
	
	@Override
	protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
		// Children are not frozen into the shared container, so their state is written only by
		// onSaveInstanceState.
		dispatchFreezeSelfOnly(container);
	}
	
	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		BundleSavedState savedState = (BundleSavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		Bundle bundle = savedState.getBundle();
		// The key must match the one used in onSaveInstanceState. The cast above also requires the
		// state to have come from that method.
		Bundle childrenState = bundle.getBundle("childrenStates");
		for (int i = 0; i < getChildCount(); i++) {
			int id = getChildAt(i).getId();
			// A child missing from the bundle, for example one added after the save, is skipped.
			if (id != 0 && childrenState.containsKey(String.valueOf(id))) {
				// The key is the decimal form of the id, so id 42 is looked up as "42".
				SparseArray<Parcelable> childState = childrenState.getSparseParcelableArray(String.valueOf(id));
				getChildAt(i).restoreHierarchyState(childState);
			}
		}
	}
	
	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		Bundle childrenStates = new Bundle();
		for (int i = 0; i < getChildCount(); i++) {
			int id = getChildAt(i).getId();
			// A child with id 0 has no key here, so its state is not kept.
			if (id != 0) {
				SparseArray<Parcelable> container = new SparseArray<Parcelable>();
				getChildAt(i).saveHierarchyState(container);
				childrenStates.putSparseParcelableArray(String.valueOf(id), container);
			}
		}
		BundleSavedState savedState = new BundleSavedState(superState);
		// The children bundle travels inside the BundleSavedState's own bundle, next to the
		// superclass state.
		savedState.getBundle().putBundle("childrenStates", childrenStates);
		return savedState;
	}
}
