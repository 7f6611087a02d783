/*
 * Splits pager content into a source of count, fragments and titles, and a factory that builds
 * each position's fragment.
 */
package com.caldavan.ganggartoonandroid.activity.main.tabs;

import android.support.v4.app.Fragment;

public interface PagerContract {

    interface FragmentFactory {
        Fragment createFragment(int position);
    }

    interface PagerSource {
        int count();

        Fragment fragmentAt(int position);

        CharSequence titleAt(int position);
    }
}
