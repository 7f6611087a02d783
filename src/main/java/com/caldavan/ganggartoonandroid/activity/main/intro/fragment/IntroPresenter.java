package com.caldavan.ganggartoonandroid.activity.main.intro.fragment;

/**
 * Presenter of the intro pages; the paging is done by the fragment, so it only keeps its view.
 */
public class IntroPresenter implements IntroContract.Presenter {
    private IntroContract.View view;

    /**
     * Only stores the view. No paging state is kept here.
     */
    public IntroPresenter(IntroContract.View view) {
        this.view = view;
    }
}
