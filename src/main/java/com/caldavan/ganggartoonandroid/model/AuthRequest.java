/*
 * Gson body for the email login call: the credentials together with the device id, app version and
 * platform, each under a JSON key equal to its field name.
 */
package com.caldavan.ganggartoonandroid.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body for authenticateUser.
 */
public class AuthRequest {

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("password")
    @Expose
    private String password;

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
     * Values are stored as given; nothing is checked here.
     */
    public AuthRequest(String email, String password, String deviceId, String appVersion, String platform) {
        this.email = email;
        this.password = password;
        this.deviceId = deviceId;
        this.appVersion = appVersion;
        this.platform = platform;
    }
}
