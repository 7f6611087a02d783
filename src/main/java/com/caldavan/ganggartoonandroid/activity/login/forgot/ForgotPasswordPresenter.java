/*
 * Validates the email from the view and posts a password-reset request to the server, keeping the
 * pending Retrofit call in a field so onDestroy can cancel it. A successful reply shows the
 * server's message through view.showSuccess, while an error reply or a network failure is shown as
 * a long Toast on the application context instead of through the view.
 */
package com.caldavan.ganggartoonandroid.activity.login.forgot;

import android.util.Patterns;
import android.widget.Toast;

import com.caldavan.ganggartoonandroid.d.Constants;
import com.caldavan.ganggartoonandroid.helper.AppContext;
import com.caldavan.ganggartoonandroid.helper.ResponseDecoder;
import com.caldavan.ganggartoonandroid.helper.RetrofitClient;
import com.caldavan.ganggartoonandroid.helper.TokenGenerator;
import com.caldavan.ganggartoonandroid.model.AccountRequest;
import com.caldavan.ganggartoonandroid.model.ApiResponse;
import com.caldavan.ganggartoonandroid.utils.DeviceUtils;
import com.moviestorerose.activity.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordPresenter implements ForgotPasswordContract.Presenter {
    private ForgotPasswordContract.View view;
    /**
     * Holds only the most recent request; each submit replaces it.
     */
    private Call<ApiResponse> call;

    public ForgotPasswordPresenter(ForgotPasswordContract.View view) {
        this.view=view;
    }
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
        // A cancelled Retrofit call reports through onFailure with isCanceled true, which the
        // callback below leaves silent.
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onSubmit() {
        boolean isValid=true;
        // A null or empty email, or one failing the Android email pattern, gets the invalid-email
        // dialog and sends no request.
        if(view.getEmail()==null || view.getEmail().length()<=0){
            isValid=false;
        }
        if(!Patterns.EMAIL_ADDRESS.matcher(view.getEmail()).matches()){
            isValid=false;
        }
        if(isValid){
            requestPasswordReset(view.getEmail());
        }else{
            view.showInvalidEmail();
        }
    }

    private void requestPasswordReset(String email){
        // The request body carries the device id and the email, and the header carries a token
        // generated fresh for this call.
        call=RetrofitClient.getInstanceForEnvironment(Constants.LoginType.loginTypeTwo).getApiService()
                .forgotPassword(Constants.platform,
                Constants.MediaType.jsonMediaType,
                TokenGenerator.getInstance().generateToken(AppContext.getInstance().getContext()),
                new AccountRequest(DeviceUtils.getDeviceId(AppContext.getInstance().getContext()),email));

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if(response.isSuccessful()){
                    //show information
                    view.showSuccess(response.body().getMessage());
                }else{
                    // The error body is decoded to an ApiResponse and only its message text is
                    // shown.
                    Toast.makeText(AppContext.getInstance().getContext(), ResponseDecoder.getInstance().decode(response.errorBody()).getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable throwable) {
                throwable.printStackTrace();
                // A call cancelled as the screen closed tells nothing.
                if(!call.isCanceled()){
                    Toast.makeText(AppContext.getInstance().getContext(), R.string.text_connection_failure_please_retry, Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
