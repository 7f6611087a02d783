/*
 * Carries a view's parent saved state plus a Bundle of extra values through a Parcel.
 * writeToParcel writes the parent state and then the Bundle, and the private Parcel constructor
 * reached through CREATOR reads them back in that same order.
 */
package com.caldavan.ganggartoonandroid.widget.savedstate;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * A view's saved state with a Bundle for its own values.
 */
public class BundleSavedState extends View.BaseSavedState {
    private final Bundle bundle;

    public BundleSavedState(Parcelable superState) {
        super(superState);
        bundle = new Bundle();
    }

    private BundleSavedState(Parcel in, ClassLoader loader) {
        super(in, loader);
        // A null loader, as the one-argument createFromParcel passes, falls back to this class's
        // loader so the Bundle can still be unmarshalled.
        bundle = in.readBundle(loader == null ? BundleSavedState.class.getClassLoader() : loader);
    }

    public Bundle getBundle() {
        return bundle;
    }

    /**
     * The values restored with this state.
     */
    public Bundle restoreState() {
        // Returns the same instance as getBundle, so values put there before saving come back here
        // after a restore.
        return bundle;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeBundle(bundle);
    }

    public static final Parcelable.ClassLoaderCreator<BundleSavedState> CREATOR = new Parcelable.ClassLoaderCreator<BundleSavedState>() {
        @Override
        public BundleSavedState createFromParcel(Parcel in, ClassLoader loader) {
            return new BundleSavedState(in, loader);
        }

        @Override
        public BundleSavedState createFromParcel(Parcel in) {
            return new BundleSavedState(in, null);
        }

        @Override
        public BundleSavedState[] newArray(int size) {
            return new BundleSavedState[size];
        }
    };
}
