/*
 * Holds the server's answer to a love toggle: whether the title is now loved and its new total,
 * both read by Gson and both nullable. writeToParcel and the Parcel constructor must keep the same
 * order. First comes the loved byte (0 for null, 1 for true, 2 for false), then a presence byte
 * for loves, followed by the int only when it is present.
 */
package com.caldavan.ganggartoonandroid.activity.main.model.love;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoveModel implements Parcelable {

    @SerializedName("loved")
    @Expose
    private Boolean loved;
    @SerializedName("loves")
    @Expose
    private Integer loves;

    protected LoveModel(Parcel in) {
        byte tmpLoved = in.readByte();
        loved = tmpLoved == 0 ? null : tmpLoved == 1;
        // A presence byte of 0 means no int follows. For example, loves of 12 is written as byte 1
        // then int 12, while null is a single byte 0.
        if (in.readByte() == 0) {
            loves = null;
        } else {
            loves = in.readInt();
        }
    }

    public static final Creator<LoveModel> CREATOR = new Creator<LoveModel>() {
        @Override
        public LoveModel createFromParcel(Parcel in) {
            return new LoveModel(in);
        }

        @Override
        public LoveModel[] newArray(int size) {
            return new LoveModel[size];
        }
    };

    public Boolean getLoved() {
        return loved;
    }

    public Integer getLoves() {
        return loves;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to this layout needs the same change in the Parcel constructor, or reading
        // will go out of step.
        dest.writeByte((byte) (loved == null ? 0 : loved ? 1 : 2));
        if (loves == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(loves);
        }
    }
}
