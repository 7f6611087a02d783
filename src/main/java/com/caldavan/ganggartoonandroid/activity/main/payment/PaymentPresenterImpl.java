package com.caldavan.ganggartoonandroid.activity.main.payment;

/**
 * Presenter of the store screen: a product chosen on the web page is handed to the view, which
 * starts the in-app purchase.
 */
public class PaymentPresenterImpl implements PaymentContract.PaymentPresenter {
    private PaymentContract.PaymentView view;

    public PaymentPresenterImpl(PaymentContract.PaymentView view) {
        this.view = view;
    }

    @Override
    public void purchase(String productId) {
        // Passes the product id itself to showMessage. No request is made here.
        view.showMessage(productId);
    }
}
