/*
 * Drives the login screen: it checks the email and password the view supplies and posts them to
 * the app server, or, after a Facebook sign-in, fetches the Facebook profile, stores it in
 * UserPrefs and posts the email and Facebook token to the server. Both server paths handle the
 * reply the same way: a successful reply stores the returned access token and calls
 * view.onLoginSuccess, a 401 code in the error body shows the login error, and any other error or
 * network failure shows a message. The Facebook path depends on order, because saveFacebookProfile
 * writes the email and token that loginToServerWithFacebook then reads back from UserPrefs.
 */
package com.caldavan.ganggartoonandroid.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;

import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.caldavan.ganggartoonandroid.c.UserPrefs;
import com.caldavan.ganggartoonandroid.d.Constants;
import com.caldavan.ganggartoonandroid.helper.AppContext;
import com.caldavan.ganggartoonandroid.helper.ResponseDecoder;
import com.caldavan.ganggartoonandroid.helper.RetrofitClient;
import com.caldavan.ganggartoonandroid.helper.TokenGenerator;
import com.caldavan.ganggartoonandroid.model.ApiResponse;
import com.caldavan.ganggartoonandroid.model.AuthRequest;
import com.caldavan.ganggartoonandroid.model.LoginFacebookRequest;
import com.caldavan.ganggartoonandroid.model.TokenResponse;
import com.caldavan.ganggartoonandroid.utils.DeviceUtils;
import com.moviestorerose.activity.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;

public class LoginPresenter implements LoginContract.Presenter {
    /**
     * Set once in the constructor and later called from the asynchronous Graph and Retrofit
     * callbacks, after the request has returned.
     */
    private LoginContract.View view;

    public LoginPresenter(LoginContract.View view) {
        this.view = view;
    }

    /**
     * None of the BasePresenter lifecycle hooks does any work for this screen.
     */
    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onFacebookLoginClicked() {
        view.launchFacebookLogin();
    }

    @Override
    public void onActivityResult(int resultCode, Intent data) {
        // Only a RESULT_OK return is acted on; the "loginMethod" extra picks the follow-up:
        // "facebook" starts the Facebook login again, "email" reports a finished registration, and
        // any other value is ignored.
        if (resultCode == Activity.RESULT_OK) {
            String loginMethod = data.getStringExtra("loginMethod");
            switch (loginMethod) {
                case "facebook":
                    onFacebookLoginClicked();
                    break;
                case "email":
                    view.showRegisterSuccess();
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public void onFacebookLoginSuccess(final LoginResult loginResult) {
        //get facebook info
        GraphRequest request = GraphRequest.newMeRequest(
                loginResult.getAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject me, GraphResponse response) {
                        // On a Graph error nothing is saved and the server is not contacted, so
                        // the view receives no callback for this attempt.
                        if (response.getError() == null) { // request returned no error
                            //save data
                            saveFacebookProfile(me,response,loginResult);
                            //then log in to the app server
                            loginToServerWithFacebook();
                        }
                    }
                });

        Bundle parameters = new Bundle();
        // These fields are requested explicitly; saveFacebookProfile reads them with optString, so
        // a field the user did not grant yields the default value rather than an exception.
        parameters.putString("fields", "id, first_name, last_name, email, gender, birthday");
        request.setParameters(parameters);

        // The request runs asynchronously, so this method returns before onCompleted runs and
        // before any server login starts.
        request.executeAsync();

    }


    @Override
    public void onFacebookLoginError(FacebookException error) {
        // Errors and cancellation are only logged; the view is not told in either case.
        error.printStackTrace();
        Log.e("fberror", error.toString());
    }

    @Override
    public void onFacebookCancel() {
        Log.e("fberror", "Cancel login by user.");
    }

    @Override
    public void onRegisterClicked() {
        view.openRegister();
    }

    @Override
    public void onLoginClicked() {
        boolean isValid = true;
        String invalidFields = "";
        if (view.getEmail() == null || view.getEmail().length() <= 0) {
            invalidFields += "|email";
            isValid = false;
        }
        if (view.getPassword() == null || view.getPassword().length() <= 0) {
            invalidFields += "|password";
            isValid = false;
        }
        // A non-empty email must also match the Android email address pattern before any request
        // is sent.
        if (!Patterns.EMAIL_ADDRESS.matcher(view.getEmail()).matches()) {
            invalidFields += "|email";
            isValid = false;
        }
        if (isValid) {
            loginWithInputFields();
        } else {
            // The view gets the pipe-separated markers and decides how to flag each field.
            view.showInvalidFields(invalidFields);
        }
    }

    @Override
    public void onForgotPasswordClicked() {
        view.openForgotPassword();
    }


    /**
     * Builds the auth request from the credentials plus device id, app version and platform, and
     * sends it with a freshly generated token to the server chosen by loginTypeTwo.
     */
    private void requestEmailLogin(final String email, final String password) {
        AuthRequest authRequest = new AuthRequest(email,
                password,
                DeviceUtils.getDeviceId(AppContext.getInstance().getContext()),
                DeviceUtils.getAppVersion(),
                Constants.platform);

        Call<ApiResponse<TokenResponse>> call = RetrofitClient.getInstanceForEnvironment(Constants.LoginType.loginTypeTwo)
                .getApiService().authenticateUser(
                Constants.platform,
                Constants.MediaType.jsonMediaType,
                TokenGenerator.getInstance().generateToken(AppContext.getInstance().getContext()),
                authRequest);
        call.enqueue(new Callback<ApiResponse<TokenResponse>>() {
            @Override
            public void onResponse(Call<ApiResponse<TokenResponse>> call, Response<ApiResponse<TokenResponse>> response) {
                // Only a 2xx reply reaches this branch; the typed email is stored alongside the
                // access token taken from the response data.
                if (response.isSuccessful()) {
                    TokenResponse tokenResponse = response.body().getData();
                    UserPrefs.getInstance().setEmail(email);
                    UserPrefs.getInstance().setUserToken(tokenResponse.getAccessToken());
                    view.onLoginSuccess();
                } else {
                    //error
                    ApiResponse apiResponse = ResponseDecoder.getInstance().decode(response.errorBody());
                    // The code is read from the decoded error body, not the HTTP status: 401 gets
                    // the dedicated login error, and any other code shows the server's message
                    // text.
                    switch (apiResponse.getCode()) {
                        case 401:
                            view.showLoginError();
                            break;
                        default:
                            view.showError(apiResponse.getMessage());
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<TokenResponse>> call, Throwable throwable) {
                throwable.printStackTrace();
                // A transport failure or an exception while handling the reply ends here and shows
                // the generic retry text.
                view.showError(AppContext.getInstance().getContext().getString(R.string.text_connection_failure_please_retry));
            }
        });

    }

    /**
     * Stores the Facebook id as the user id and "first last" as the username, so "Ann" and "Lee"
     * give "Ann Lee", plus the email and the Facebook access token string.
     */
    private void saveFacebookProfile(JSONObject me, GraphResponse response, LoginResult loginResult) {
        String facebookId = me.optString("id");
        String email = me.optString("email");
        String userName = me.optString("first_name") + " " + me.optString("last_name");
        UserPrefs.getInstance().setEmail(email);
        Log.d("asdf", "response: " + response.toString());
        Log.d("asdf", "me: " + me.toString());

        UserPrefs.getInstance().setUserId(facebookId);
        UserPrefs.getInstance().setUsername(userName);
        UserPrefs.getInstance().setFacebookToken(loginResult.getAccessToken().getToken());
    }

    /**
     * Email and Facebook token come from UserPrefs rather than parameters, so this must run only
     * after saveFacebookProfile has written them.
     */
    private void loginToServerWithFacebook() {
        LoginFacebookRequest loginFacebookRequest = new LoginFacebookRequest(UserPrefs.getInstance().getEmail(),
                UserPrefs.getInstance().getFacebookToken(),
                DeviceUtils.getDeviceId(AppContext.getInstance().getContext()),
                DeviceUtils.getAppVersion(),
                Constants.platform);
        Call<ApiResponse<TokenResponse>> call = RetrofitClient.getInstanceForEnvironment(Constants.LoginType.loginTypeTwo)
                .getApiService().loginWithFacebook(
                Constants.platform,
                Constants.MediaType.jsonMediaType,
                TokenGenerator.getInstance().generateToken(AppContext.getInstance().getContext()),
                loginFacebookRequest);

        call.enqueue(new Callback<ApiResponse<TokenResponse>>() {
            @Override
            public void onResponse(Call<ApiResponse<TokenResponse>> call, Response<ApiResponse<TokenResponse>> response) {
                if (response.isSuccessful()) {
                    TokenResponse tokenResponse = response.body().getData();
                    // The email is not written here, because saveFacebookProfile has already
                    // stored it before this request was sent.
                    UserPrefs.getInstance().setUserToken(tokenResponse.getAccessToken());
                    view.onLoginSuccess();
                } else {
                    //error
                    Log.e("loginByFacebook", "response not successful.");
                    // Errors map to the view exactly as in requestEmailLogin.
                    ApiResponse apiResponse = ResponseDecoder.getInstance().decode(response.errorBody());
                    switch (apiResponse.getCode()) {
                        case 401:
                            view.showLoginError();
                            break;
                        default:
                            view.showError(apiResponse.getMessage());
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<TokenResponse>> call, Throwable throwable) {
                throwable.printStackTrace();
                view.showError(AppContext.getInstance().getContext().getString(R.string.text_connection_failure_please_retry));
            }
        });
    }

    private void loginWithInputFields() {
        // The fields are read again at send time; onLoginClicked has already validated these same
        // values.
        requestEmailLogin(view.getEmail(), view.getPassword());
    }
}
