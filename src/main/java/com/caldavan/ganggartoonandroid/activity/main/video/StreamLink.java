/*
 * Holds one stream URL and its quality label, read by Gson from "streamingUrl" and
 * "streamQuality", and makes the pair Parcelable. The Parcel constructor reads quality and then
 * url, the same order that writeToParcel writes them.
 */
package com.caldavan.ganggartoonandroid.activity.main.video;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StreamLink implements Parcelable {
    @Expose
    @SerializedName("streamingUrl")
    private String url;

    @Expose
    @SerializedName("streamQuality")
    private String quality;

    /**
     * The quality label stays null when a link is built this way.
     */
    public StreamLink(String url) {
        this.url = url;
    }

    protected StreamLink(Parcel in) {
        quality = in.readString();
        url = in.readString();
    }

    public String getQuality() {
        return quality;
    }

    public String getUrl() {
        return url;
    }

    public static final Creator<StreamLink> CREATOR = new Creator<StreamLink>() {
        @Override
        public StreamLink createFromParcel(Parcel in) {
            return new StreamLink(in);
        }

        @Override
        public StreamLink[] newArray(int size) {
            return new StreamLink[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor, quality first and then url; swapping one
        // side would swap the two strings.
        dest.writeString(quality);
        dest.writeString(url);
    }
}
