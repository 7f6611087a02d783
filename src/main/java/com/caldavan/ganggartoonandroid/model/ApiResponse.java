/*
 * Generic reply envelope that Gson fills from "code", "message" and "responseObject", with T set
 * by the Call type declared in ApiService.
 */
package com.caldavan.ganggartoonandroid.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiResponse<T> {

    @SerializedName("code")
    @Expose
    private Integer code;

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * The JSON key "responseObject" maps onto data; it stays null when the reply has no such key.
     */
    @SerializedName("responseObject")
    @Expose
    protected T data;

    /**
     * Builds an envelope locally with no data; setData can attach a payload afterwards.
     */
    public ApiResponse(Integer code, String message){
        this.code = code;
        this.message = message;
    }

    public Integer getCode() {
        return code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
