/*
 * JSON body for the logout call that carries only the device id under the key "deviceId".
 */
package com.caldavan.ganggartoonandroid.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LogoutRequest {

    @SerializedName("deviceId")
    @Expose
    private String deviceId;

    public LogoutRequest(){
    }

    public LogoutRequest(String deviceId){
        this.deviceId = deviceId;
    }
}
