/*
 * Submits a promotion code to the server and turns the result into calls on the redeem view.
 * redeem shows progress, then gathers the platform, device id, stored user token and a generated
 * authorization value. It combines these with the code into an encoded value and sends the request
 * asynchronously through Retrofit. The callback hides progress and reports one of four things: the
 * server message on success, a login prompt for error code 401, the server's message for other
 * error codes, or a connection or system message when the call itself fails. The lifecycle hooks
 * do nothing.
 */
package com.caldavan.ganggartoonandroid.activity.main.redeem;

import android.content.Context;
import android.util.Log;

import com.moviestorerose.activity.R;
import com.caldavan.ganggartoonandroid.activity.main.redeem.model.RedeemRequest;
import com.caldavan.ganggartoonandroid.d.Constants;
import com.caldavan.ganggartoonandroid.model.ApiResponse;
import com.caldavan.ganggartoonandroid.helper.AppContext;
import com.caldavan.ganggartoonandroid.helper.NetworkUtils;
import com.caldavan.ganggartoonandroid.network.RequestEncoder;
import com.caldavan.ganggartoonandroid.helper.ResponseDecoder;
import com.caldavan.ganggartoonandroid.helper.RetrofitClient;
import com.caldavan.ganggartoonandroid.helper.TokenGenerator;
import com.caldavan.ganggartoonandroid.c.UserPrefs;
import com.caldavan.ganggartoonandroid.utils.DeviceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;

public class RedeemPresenter implements RedeemContract.Presenter {

    private RedeemContract.View view;
    /**
     * Overwritten from UserPrefs on every redeem call.
     */
    private String token;
    private Context context;

    public RedeemPresenter(RedeemContract.View view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void redeem(String code) {
        // Progress is shown and any earlier error layout is hidden before the request is built, so
        // each callback path below calls hideProgress.
        view.showProgress();
        view.hideErrorLayout();

        String mediaType = Constants.MediaType.jsonMediaType;
        String authorization = TokenGenerator.getInstance().generateToken(AppContext.getInstance().getContext());
        String platform = Constants.platform;
        String deviceId = DeviceUtils.getDeviceId(context);
        token = UserPrefs.getInstance().getUserToken();
        // Authorization, token and platform are also passed separately to redeemCode, and deviceId
        // and code go into RedeemRequest directly as well as into this encoded value.
        String encodeValue =  RequestEncoder.getInstance().encode(platform, deviceId, token, code, authorization);
        RedeemRequest request = new RedeemRequest(deviceId, code, encodeValue);

        // Uses the client for Constants.LoginType.loginTypeTwo. enqueue runs the call off the main
        // thread, and Retrofit on Android delivers the callbacks on the main thread, so the view
        // can be updated inside them.
        RetrofitClient.getInstanceForEnvironment(Constants.LoginType.loginTypeTwo).getApiService().redeemCode(mediaType, authorization, token, platform, request).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                view.hideProgress();
                // Only a successful response's body is read for the message.
                if (response.isSuccessful()) {
                    view.showSuccess(response.body().getMessage());
                } else {
                    Log.e(" Movie Detail", "response not successful.");
                    view.hideProgress();
                    // On failure the error body is converted to an ApiResponse so its code and
                    // message can be shown.
                    ApiResponse apiResponse = ResponseDecoder.getInstance().decode(response.errorBody());
                    // Example: an error body with code 401 shows the login string instead of the
                    // server text. Any other code, such as 400, shows the server message, where +
                    // "" turns a null message into the text null.
                    switch (apiResponse.getCode()) {
                        case 401:
                            view.showMessage(context.getString(R.string.text_login));
                            break;
                        default:
                            view.showMessage(apiResponse.getMessage() + "");
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                view.hideProgress();
                // Connectivity is checked first, so an offline device gets the no-internet message
                // even when the throwable is an IOException.
                if (!NetworkUtils.isNetworkAvailable()) {
                    view.showMessage(context.getString(R.string.text_no_internet_connection_please_retry));
                } else {

                    // With a network available, an IOException gets the connection-failure message
                    // and any other throwable gets the system-failure message.
                    if (t instanceof IOException) {
                        view.showMessage(context.getString(R.string.text_connection_failure_please_retry));
                    } else {
                        view.showMessage(context.getString(R.string.text_system_failure));
                    }
                }
            }
        });

    }

    /**
     * The BasePresenter lifecycle hooks are empty, so all work happens inside redeem and its
     * callback.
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
    public void onAttach() {

    }

    @Override
    public void onDetach() {

    }

}
