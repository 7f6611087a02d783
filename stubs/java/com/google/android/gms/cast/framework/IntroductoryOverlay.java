// Stand-in for Google Cast (plain stand-in for the device, no cast device is ever found): the overlay that introduces the cast button; it shows nothing.
package com.google.android.gms.cast.framework;

import android.app.Activity;
import android.view.MenuItem;

public class IntroductoryOverlay {

    public interface OnOverlayDismissedListener {

        void onOverlayDismissed();
    }

    public static class Builder {

        public Builder(Activity activity, MenuItem menuItem) {
        }

        public Builder setTitleText(String titleText) {
            return this;
        }

        public Builder setSingleTime() {
            return this;
        }

        /**
         * Dropped here; Cast calls it on dismissal.
         */
        public Builder setOnOverlayDismissedListener(OnOverlayDismissedListener listener) {
            return this;
        }

        public IntroductoryOverlay build() {
            return new IntroductoryOverlay();
        }
    }

    public void show() {
    }

    public void remove() {
    }
}
