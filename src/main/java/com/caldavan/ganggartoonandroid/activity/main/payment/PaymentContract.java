/*
 * Declares the payment screen's presenter, which starts a purchase by product id, and the view it
 * reports messages to.
 */
package com.caldavan.ganggartoonandroid.activity.main.payment;

import com.caldavan.ganggartoonandroid.base.BasePresenter;

public interface PaymentContract {

    interface PaymentPresenter extends BasePresenter {
        void purchase(String productId);
    }

    interface PaymentView {

        void showMessage(String message);
    }
}
