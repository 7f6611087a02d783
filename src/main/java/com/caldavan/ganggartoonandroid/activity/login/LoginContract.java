/*
 * Defines both sides of the login screen: the View the presenter drives (reading fields, showing
 * errors, opening screens, finishing) and the Presenter that takes the view's taps, Facebook
 * outcomes and the register result.
 */
package com.caldavan.ganggartoonandroid.activity.login;

import android.content.Intent;

import com.caldavan.ganggartoonandroid.base.BasePresenter;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

public interface LoginContract {

    interface View {

        /**
         * Only starts the SDK login; its outcome comes back through onFacebookLoginSuccess,
         * onFacebookCancel or onFacebookLoginError.
         */
        void launchFacebookLogin();

        void showRegisterSuccess();

        void openRegister();

        String getEmail();

        String getPassword();

        /**
         * invalidFields names each invalid field after a "|", e.g. "|email|password".
         */
        void showInvalidFields(String invalidFields);

        void openForgotPassword();

        void onLoginSuccess();

        void showLoginError();

        void showError(String message);
    }

    /**
     * Extends BasePresenter, so the lifecycle hooks are optional empty defaults.
     */
    interface Presenter extends BasePresenter {

        void onFacebookLoginClicked();

        /**
         * Takes the register screen's result.
         */
        void onActivityResult(int resultCode, Intent data);

        void onFacebookLoginSuccess(LoginResult loginResult);

        void onFacebookLoginError(FacebookException error);

        void onFacebookCancel();

        void onRegisterClicked();

        void onLoginClicked();

        void onForgotPasswordClicked();
    }
}
