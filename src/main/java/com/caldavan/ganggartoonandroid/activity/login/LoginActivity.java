/*
 * Hosts the login form and forwards every tap and Facebook outcome to a LoginPresenter, which
 * drives the screen back through the LoginContract.View methods: reading the fields, flagging
 * errors, opening other screens or finishing. Facebook login runs through one CallbackManager.
 * launchFacebookLogin starts the SDK's login, its result arrives in onActivityResult, and the
 * manager routes it to the callback registered in onCreate. The register screen is opened for a
 * result under REQUEST_REGISTER, so its answer can be told apart from the SDK's.
 */
package com.caldavan.ganggartoonandroid.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.caldavan.ganggartoonandroid.activity.login.forgot.ForgotPasswordActivity;
import com.caldavan.ganggartoonandroid.activity.login.register.RegisterActivity;
import com.caldavan.ganggartoonandroid.base.BaseActivity;
import com.caldavan.ganggartoonandroid.e.InfoDialog;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.moviestorerose.activity.R;

import java.util.Arrays;

/**
 * Login screen: email and password, Facebook login, and the ways to the register and
 * forgot-password screens; a successful login ends it with RESULT_OK.
 */
public class LoginActivity extends BaseActivity implements LoginContract.View {

    /**
     * Request code for the register screen; onActivityResult passes the presenter only results
     * with this code.
     */
    private static final int REQUEST_REGISTER = 2;

    private LoginContract.Presenter presenter;
    /**
     * Created in onCreate and given every activity result, so the SDK can pick out its own login
     * result and fire the callback registered with it.
     */
    private CallbackManager callbackManager;
    private EditText emailEditText;
    private EditText passwordEditText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Created before any listener is set, because every listener below calls it.
        presenter = new LoginPresenter(this);

        emailEditText = (EditText) findViewById(R.id.login_edt_email);
        passwordEditText = (EditText) findViewById(R.id.login_edt_password);
        Button loginButton = (Button) findViewById(R.id.login_btn_login);
        Button facebookButton = (Button) findViewById(R.id.login_btn_facebook);
        TextView forgotText = (TextView) findViewById(R.id.login_tv_forgot_password);
        TextView registerText = (TextView) findViewById(R.id.login_tv_register);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onLoginClicked();
            }
        });
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onFacebookLoginClicked();
            }
        });
        forgotText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onForgotPasswordClicked();
            }
        });
        registerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onRegisterClicked();
            }
        });

        // The callback forwards success, cancel and error to the presenter, so the presenter
        // decides what each outcome means for the screen.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                presenter.onFacebookLoginSuccess(loginResult);
            }

            @Override
            public void onCancel() {
                presenter.onFacebookCancel();
            }

            @Override
            public void onError(FacebookException error) {
                presenter.onFacebookLoginError(error);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Facebook manager sees every result before the register check, since its login result
        // does not come back under REQUEST_REGISTER.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        // Only the register screen's result carries the "loginMethod" extra the presenter reads.
        if (requestCode == REQUEST_REGISTER) {
            presenter.onActivityResult(resultCode, data);
        }
    }

    @Override
    public void launchFacebookLogin() {
        // Asks for profile, email and birthday read permissions; the outcome reaches the presenter
        // through onActivityResult and the callback registered in onCreate.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email", "user_birthday"));
    }

    @Override
    public void showRegisterSuccess() {
        showDialog(getString(R.string.dialog_success_title), getString(R.string.register_success));
    }

    @Override
    public void openRegister() {
        // Opened for a result so the register screen's answer returns under REQUEST_REGISTER.
        startActivityForResult(new Intent(this, RegisterActivity.class), REQUEST_REGISTER);
    }

    @Override
    public String getEmail() {
        return emailEditText.getText().toString();
    }

    @Override
    public String getPassword() {
        return passwordEditText.getText().toString();
    }

    @Override
    public void showInvalidFields(String invalidFields) {
        // Each field's error is set or cleared from its "|name" marker, because setError(null)
        // removes an error already shown; e.g. "|password" clears the email error and shows the
        // password-required text.
        emailEditText.setError(invalidFields.contains("|email") ? getString(R.string.email_invalid) : null);
        passwordEditText.setError(invalidFields.contains("|password") ? getString(R.string.password_required) : null);
    }

    @Override
    public void openForgotPassword() {
        startActivity(new Intent(this, ForgotPasswordActivity.class));
    }

    @Override
    public void onLoginSuccess() {
        // RESULT_OK tells the screen that opened login that the user has logged in.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showLoginError() {
        showDialog(getString(R.string.dialog_error_title), getString(R.string.login_error));
    }

    @Override
    public void showError(String message) {
        showDialog(getString(R.string.dialog_error_title), message);
    }

    /**
     * Builds a one-button InfoDialog whose OK only dismisses it; the success and error messages
     * all go through here.
     */
    private void showDialog(String title, String message) {
        final InfoDialog dialog = new InfoDialog(this);
        dialog.setTitleText(title);
        dialog.setDescription(message);
        dialog.setOnOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
