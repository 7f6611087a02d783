/*
 * Gson request body for registration; the constructor sets all three fields, and each is written
 * under the JSON key in its @SerializedName, with @Expose keeping it for Gson instances that only
 * serialize exposed fields.
 */
package com.caldavan.ganggartoonandroid.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body for registerUser.
 */
public class RegisterRequest {

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("password")
    @Expose
    private String password;

    @SerializedName("deviceId")
    @Expose
    private String deviceId;

    public RegisterRequest(String email, String password, String deviceId) {
        this.email = email;
        this.password = password;
        this.deviceId = deviceId;
    }
}
