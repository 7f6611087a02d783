/*
 * JSON body for the forgot-password call; Gson writes each field under its @SerializedName key
 * and, by default, skips fields that are null.
 */
package com.caldavan.ganggartoonandroid.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AccountRequest {

    @SerializedName("deviceId")
    @Expose
    private String deviceId;

    @SerializedName("username")
    @Expose
    private String username;

    /**
     * Leaves both fields null, so by default Gson sends an empty JSON object.
     */
    public AccountRequest(){
    }

    public AccountRequest(String deviceId, String username){
        this.deviceId = deviceId;
        this.username = username;
    }
}
