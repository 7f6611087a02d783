/*
 * Wraps the list of sections held under the JSON key customViews, so Gson can parse the whole list
 * and it can be passed on in a parcel as a typed list of AnimeSection.
 */
package com.caldavan.ganggartoonandroid.activity.main.model3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomViewSection implements Parcelable {

    @SerializedName("customViews")
    @Expose
    private List<AnimeSection> customViews = null;

    protected CustomViewSection(Parcel in) {
        // Rebuilds each AnimeSection through its CREATOR, mirroring writeTypedList; a list written
        // as null reads back as null.
        customViews = in.createTypedArrayList(AnimeSection.CREATOR);
    }

    public static final Creator<CustomViewSection> CREATOR = new Creator<CustomViewSection>() {
        @Override
        public CustomViewSection createFromParcel(Parcel in) {
            return new CustomViewSection(in);
        }

        @Override
        public CustomViewSection[] newArray(int size) {
            return new CustomViewSection[size];
        }
    };

    public List<AnimeSection> getCustomViews() {
        return customViews;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(customViews);
    }
}
