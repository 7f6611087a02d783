/*
 * Holds the list of browse entries that Gson reads from the "browse" key and passes it between
 * components as a Parcelable. The only parcel field is this typed list.
 */
package com.caldavan.ganggartoonandroid.activity.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BrowseModel implements Parcelable {

    @SerializedName("browse")
    @Expose
    private List<BrowseItem> browseItems = null;

    protected BrowseModel(Parcel in) {
        // Reads the list written by writeToParcel, rebuilding each entry through
        // BrowseItem.CREATOR.
        browseItems = in.createTypedArrayList(BrowseItem.CREATOR);
    }

    public static final Creator<BrowseModel> CREATOR = new Creator<BrowseModel>() {
        @Override
        public BrowseModel createFromParcel(Parcel in) {
            return new BrowseModel(in);
        }

        @Override
        public BrowseModel[] newArray(int size) {
            return new BrowseModel[size];
        }
    };

    public List<BrowseItem> getBrowseItems() {
        return browseItems;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(browseItems);
    }
}
