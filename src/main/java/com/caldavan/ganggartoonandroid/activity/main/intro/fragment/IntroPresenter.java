package com.caldavan.ganggartoonandroid.activity.main.intro.fragment;

/**
 * Presenter of the intro pages; the paging is done by the fragment, so it only keeps its view.
 */
public class IntroPresenter implements IntroContract.Presenter {
    private IntroContract.View2 view;

    public IntroPresenter(IntroContract.View2 view) {
        this.view = view;
    }
}
