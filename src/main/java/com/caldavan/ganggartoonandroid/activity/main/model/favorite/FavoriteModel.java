/*
 * Holds the server's answer to a bookmark toggle, read by Gson from the "favored" field, and can
 * be carried in a Parcel. The nullable flag is packed into one byte (0 for null, 1 for true, 2 for
 * false), and the constructor reads it back the same way.
 */
package com.caldavan.ganggartoonandroid.activity.main.model.favorite;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FavoriteModel implements Parcelable {

    @SerializedName("favored")
    @Expose
    private Boolean favored;

    protected FavoriteModel(Parcel in) {
        byte tmpFavored = in.readByte();
        // A byte of 1 gives true, 2 gives false, and 0 gives null, so writeToParcel must keep this
        // mapping.
        favored = tmpFavored == 0 ? null : tmpFavored == 1;
    }

    public static final Creator<FavoriteModel> CREATOR = new Creator<FavoriteModel>() {
        @Override
        public FavoriteModel createFromParcel(Parcel in) {
            return new FavoriteModel(in);
        }

        @Override
        public FavoriteModel[] newArray(int size) {
            return new FavoriteModel[size];
        }
    };

    public Boolean getFavored() {
        return favored;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (favored == null ? 0 : favored ? 1 : 2));
    }
}
