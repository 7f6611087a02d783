/*
 * Pairs the forgot-password view, which supplies the email and shows results, with a presenter
 * that handles submit and BasePresenter lifecycle calls.
 */
package com.caldavan.ganggartoonandroid.activity.login.forgot;

import com.caldavan.ganggartoonandroid.base.BasePresenter;

public interface ForgotPasswordContract {
    interface View {
        String getEmail();
        void showSuccess(String message);
        void showInvalidEmail();
    }
    interface Presenter extends BasePresenter {
        void onSubmit();
    }
}
