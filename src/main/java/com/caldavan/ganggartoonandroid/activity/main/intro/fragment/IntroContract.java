/*
 * Pairs an intro presenter with its view; neither adds methods, so the view offers only what
 * ErrorView declares.
 */
package com.caldavan.ganggartoonandroid.activity.main.intro.fragment;

import com.caldavan.ganggartoonandroid.base.BasePresenter;
import com.caldavan.ganggartoonandroid.widget.error.view.ErrorView;

public interface IntroContract {
    // Presenter interface
    interface Presenter extends BasePresenter {
    }


    interface View extends ErrorView {

    }
}
