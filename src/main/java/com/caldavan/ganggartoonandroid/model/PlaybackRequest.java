/*
 * JSON body shared by the wishlist, love, stream-link and play calls, which always carries the
 * device id.
 */
package com.caldavan.ganggartoonandroid.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlaybackRequest {

    @SerializedName("deviceId")
    @Expose
    private String deviceId;

    @SerializedName("transactionId")
    @Expose
    private String transactionId;

    @SerializedName("movieTimeSec")
    @Expose
    private Integer movieTimeSec;

    /**
     * Leaves transactionId and movieTimeSec null, so by default Gson omits them and only deviceId
     * is sent.
     */
    public PlaybackRequest(String deviceId){
        this.deviceId = deviceId;
    }

    /**
     * The int movieTimeSec is boxed into the Integer field, so this form always sends all three
     * keys.
     */
    public PlaybackRequest(String deviceId, String transactionId, int movieTimeSec){
        this.deviceId = deviceId;
        this.transactionId = transactionId;
        this.movieTimeSec = movieTimeSec;
    }
}
