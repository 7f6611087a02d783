/*
 * Defines both sides of the redeem screen: a view that reports outcomes and errors, and a
 * presenter that submits a code.
 */
package com.caldavan.ganggartoonandroid.activity.main.redeem;

import com.caldavan.ganggartoonandroid.base.BasePresenter;
import com.caldavan.ganggartoonandroid.widget.error.view.ErrorView;

public interface RedeemContract {

    interface View extends ErrorView {

        void showSuccess(String message);

        void showMessage(String message);
    }

    interface Presenter extends BasePresenter {

        void redeem(String code);
    }

}
