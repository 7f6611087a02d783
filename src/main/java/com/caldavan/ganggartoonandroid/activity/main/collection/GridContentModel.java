/*
 * Wraps one CollectionContent under the "gridContent" JSON key and parcels it as a nested
 * Parcelable. This lets a full result set be stored in a Bundle and rebuilt from it.
 */
package com.caldavan.ganggartoonandroid.activity.main.collection;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GridContentModel implements Parcelable {

    @SerializedName("gridContent")
    @Expose
    private CollectionContent gridContent;

    protected GridContentModel(Parcel in) {
        // Passes CollectionContent's class loader so the nested Parcelable can be located and
        // rebuilt when it is read back.
        this.gridContent = in.readParcelable(CollectionContent.class.getClassLoader());
    }

    public static final Creator<GridContentModel> CREATOR = new Creator<GridContentModel>() {
        @Override
        public GridContentModel createFromParcel(Parcel in) {
            return new GridContentModel(in);
        }

        @Override
        public GridContentModel[] newArray(int size) {
            return new GridContentModel[size];
        }
    };

    public CollectionContent getGridContent() {
        return gridContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.gridContent, flags);
    }
}
