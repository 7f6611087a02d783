/*
 * Holds the "accessToken" value found inside responseObject after a login or auth call.
 */
package com.caldavan.ganggartoonandroid.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TokenResponse {

    @SerializedName("accessToken")
    @Expose
    private String accessToken;

    /**
     * There is no setter, so Gson fills the field by reflection and the value is null when the key
     * is absent.
     */
    public String getAccessToken() {
        return accessToken;
    }
}
