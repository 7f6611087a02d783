/*
 * Defines the browse screen's presenter and view pair: the presenter loads featured data, and the
 * view shows it as tabs, progress, errors and retry.
 */
package com.caldavan.ganggartoonandroid.activity.main.browse;

import com.caldavan.ganggartoonandroid.activity.main.model.BrowseModel;
import com.caldavan.ganggartoonandroid.base.BasePresenter;
import com.caldavan.ganggartoonandroid.widget.error.view.ErrorView;

public interface BrowseContract {
    interface View extends ErrorView {
        void showData(BrowseModel browse);
        void setTabsVisible(boolean isVisible);
        void showRetry();
    }

    interface Presenter extends BasePresenter {
        void load();
    }
}
