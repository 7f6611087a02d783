/*
 * Models one episode from a JSON response through Gson's field annotations, and carries it between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must handle the
 * fields in exactly the same order, because a Parcel stores no field names. Each nullable Integer
 * is written as a presence byte followed by the int, and the Boolean as one byte with three
 * states.
 */
package com.caldavan.ganggartoonandroid.activity.main.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Episode implements Parcelable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("titleEng")
    @Expose
    private String titleEng;
    @SerializedName("duration")
    @Expose
    private Integer duration;
    @SerializedName("freed")
    @Expose
    private Boolean freed;

    /**
     * Mirror of writeToParcel. For example, id 7 with no duration arrives as byte 1, int 7, the
     * two strings, then byte 0 with no int after it.
     */
    protected Episode(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        title = in.readString();
        titleEng = in.readString();
        if (in.readByte() == 0) {
            duration = null;
        } else {
            duration = in.readInt();
        }
        byte tmpFreed = in.readByte();
        // A 0 gives null and a 1 gives true. The 2 written for false fails tmpFreed == 1 and so
        // gives false.
        freed = tmpFreed == 0 ? null : tmpFreed == 1;
    }

    /**
     * Used by Parcel, and by MovieDetail's createTypedArrayList, to rebuild episodes.
     */
    public static final Creator<Episode> CREATOR = new Creator<Episode>() {
        @Override
        public Episode createFromParcel(Parcel in) {
            return new Episode(in);
        }

        @Override
        public Episode[] newArray(int size) {
            return new Episode[size];
        }
    };

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Integer getDuration() {
        return duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(id);
        }
        dest.writeString(title);
        dest.writeString(titleEng);
        if (duration == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(duration);
        }
        dest.writeByte((byte) (freed == null ? 0 : freed ? 1 : 2));
    }
}
