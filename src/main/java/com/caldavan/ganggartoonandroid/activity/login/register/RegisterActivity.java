/*
 * Collects an email and password and sends them, with the device id and a generated token, to the
 * register endpoint. On success it hands control back to the login screen and does not log in
 * itself. Both ways out go through finishWith, so the login screen reads the "loginMethod" extra
 * to learn what to do next. A failed request keeps the user here with an error dialog, showing the
 * server's message when its error body can be decoded.
 */
package com.caldavan.ganggartoonandroid.activity.login.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.caldavan.ganggartoonandroid.base.BaseActivity;
import com.caldavan.ganggartoonandroid.d.Constants;
import com.caldavan.ganggartoonandroid.e.InfoDialog;
import com.caldavan.ganggartoonandroid.helper.ResponseDecoder;
import com.caldavan.ganggartoonandroid.helper.RetrofitClient;
import com.caldavan.ganggartoonandroid.helper.TokenGenerator;
import com.caldavan.ganggartoonandroid.model.ApiResponse;
import com.caldavan.ganggartoonandroid.model.RegisterRequest;
import com.caldavan.ganggartoonandroid.utils.DeviceUtils;
import com.moviestorerose.activity.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Register screen opened by the login screen: creates an account with user/register and returns
 * RESULT_OK with the extra "loginMethod" = "email", or "facebook" to log in with Facebook instead.
 */
public class RegisterActivity extends BaseActivity {

    private EditText emailEditText;
    private EditText passwordEditText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        emailEditText = (EditText) findViewById(R.id.register_edt_email);
        passwordEditText = (EditText) findViewById(R.id.register_edt_password);
        Button registerButton = (Button) findViewById(R.id.register_btn_register);
        Button facebookButton = (Button) findViewById(R.id.register_btn_facebook);

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read when the button is tapped, so the latest text is sent.
                register(emailEditText.getText().toString(), passwordEditText.getText().toString());
            }
        });
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes at once without creating an account.
                finishWith("facebook");
            }
        });
    }

    private void register(String email, String password) {
        RegisterRequest request = new RegisterRequest(email, password, DeviceUtils.getDeviceId(this));
        // The call goes to the loginTypeTwo environment with the platform and JSON media-type
        // values and a fresh token from TokenGenerator.
        Call<ApiResponse> call = RetrofitClient.getInstanceForEnvironment(Constants.LoginType.loginTypeTwo)
                .getApiService().registerUser(
                        Constants.platform,
                        Constants.MediaType.jsonMediaType,
                        TokenGenerator.getInstance().generateToken(this),
                        request);
        // Retrofit runs the call in the background and delivers these callbacks on the main
        // thread, so they may touch the UI.
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful()) {
                    finishWith("email");
                } else {
                    // A non-2xx reply carries an ApiResponse in its error body; if it can't be
                    // decoded (null), a generic system-failure text is shown instead.
                    ApiResponse apiResponse = ResponseDecoder.getInstance().decode(response.errorBody());
                    showError(apiResponse != null ? apiResponse.getMessage() : getString(R.string.text_system_failure));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable throwable) {
                // Reached when no HTTP reply was received or converted, such as a network error,
                // so the user is asked to retry.
                showError(getString(R.string.text_connection_failure_please_retry));
            }
        });
    }

    /**
     * Result shared with LoginActivity: RESULT_OK plus "loginMethod", which LoginActivity passes
     * on to its presenter.
     */
    private void finishWith(String loginMethod) {
        Intent data = new Intent();
        data.putExtra("loginMethod", loginMethod);
        setResult(RESULT_OK, data);
        finish();
    }

    private void showError(String message) {
        // The reply can arrive after the user has left the screen, so no dialog is shown once the
        // activity is finishing.
        if (isFinishing()) {
            return;
        }
        final InfoDialog dialog = new InfoDialog(this);
        dialog.setTitleText(getString(R.string.dialog_error_title));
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
