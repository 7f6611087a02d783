/*
 * Defines the home screen's presenter and view pair: the presenter starts a load, and the view
 * receives the resulting CustomViewSection and inherits its error calls from ErrorView.
 */
package com.caldavan.ganggartoonandroid.activity.main.home;

import com.caldavan.ganggartoonandroid.activity.main.model3.CustomViewSection;
import com.caldavan.ganggartoonandroid.base.BasePresenter;
import com.caldavan.ganggartoonandroid.widget.error.view.ErrorView;

public interface HomeContract{

    interface HomeContractPresenter extends BasePresenter {
        void load();
    }

    interface HomeContractView extends ErrorView{
        void setItems(CustomViewSection dao);
    }
}
