/*
 * Gson body for the redeem call: the device id, the entered code and encodeValue, each sent under
 * a JSON key equal to its field name.
 */
package com.caldavan.ganggartoonandroid.activity.main.redeem.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body for redeemCode; encodeValue signs the request.
 */
public class RedeemRequest {

    @SerializedName("deviceId")
    @Expose
    private String deviceId;

    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("encodeValue")
    @Expose
    private String encodeValue;

    public RedeemRequest(String deviceId, String code, String encodeValue) {
        this.deviceId = deviceId;
        this.code = code;
        this.encodeValue = encodeValue;
    }
}
