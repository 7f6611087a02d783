/*
 * Turns a raw OkHttp ResponseBody into an ApiResponse using the Gson converter of the
 * login-type-two RetrofitClient. Returns null if reading fails.
 */
package com.caldavan.ganggartoonandroid.helper;

import android.content.Context;

import okhttp3.ResponseBody;

import com.caldavan.ganggartoonandroid.d.Constants;
import com.caldavan.ganggartoonandroid.model.ApiResponse;

import java.io.IOException;

public class ResponseDecoder {
    private static ResponseDecoder instance;
    private Context context;
    private ResponseDecoder(){
    }

    public static ResponseDecoder getInstance(){
        if(instance == null){
            instance = new ResponseDecoder();
        }
        return instance;
    }


    public ApiResponse decode(ResponseBody body) {
        ApiResponse res = null;
        // Asking for loginTypeTwo rebuilds the shared RetrofitClient when another login type is
        // current, so a later getInstance call rebuilds it again.
        try {
            res = RetrofitClient.getInstanceForEnvironment(Constants.LoginType.loginTypeTwo).getResponseConverter().convert(body);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }

    public void setContext(Context context){
        this.context = context;
    }
}
