/*
 * Gson body for the Facebook login call: the account email and Facebook token, plus the device id,
 * app version and platform, each under its field name as the JSON key.
 */
package com.caldavan.ganggartoonandroid.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body for loginWithFacebook.
 */
public class LoginFacebookRequest {

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("facebookToken")
    @Expose
    private String facebookToken;

    @SerializedName("deviceId")
    @Expose
    private String deviceId;

    @SerializedName("appVersion")
    @Expose
    private String appVersion;

    @SerializedName("platform")
    @Expose
    private String platform;

    /**
     * Values are stored as passed; nothing is checked here.
     */
    public LoginFacebookRequest(String email, String facebookToken, String deviceId, String appVersion, String platform) {
        this.email = email;
        this.facebookToken = facebookToken;
        this.deviceId = deviceId;
        this.appVersion = appVersion;
        this.platform = platform;
    }
}
