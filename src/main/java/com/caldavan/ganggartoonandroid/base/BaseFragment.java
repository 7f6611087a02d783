package com.caldavan.ganggartoonandroid.base;

import android.support.v4.app.Fragment;

/**
 * Parent of the app's plain fragments.
 */
public class BaseFragment extends Fragment {
}
