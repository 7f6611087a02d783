/*
 * Holds a browse category read from JSON by Gson and passed between components as a Parcelable. It
 * has no public constructor, so it is built by Gson or from a Parcel, and it exposes only getters.
 */
package com.caldavan.ganggartoonandroid.activity.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One browse category: its tab title and the URL of its grid pages.
 */
public class BrowseItem implements Parcelable {

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("url")
    @Expose
    private String url;

    /**
     * Reads the fields in the same order writeToParcel writes them; changing one order without the
     * other mixes up title and url.
     */
    protected BrowseItem(Parcel in) {
        title = in.readString();
        url = in.readString();
    }

    public static final Creator<BrowseItem> CREATOR = new Creator<BrowseItem>() {
        @Override
        public BrowseItem createFromParcel(Parcel in) {
            return new BrowseItem(in);
        }

        @Override
        public BrowseItem[] newArray(int size) {
            return new BrowseItem[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
    }
}
