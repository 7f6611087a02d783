/*
 * Holds where playback last stopped for a title: an episode id and title plus a lastPlaySec value.
 * Gson fills the fields from JSON, and they are parceled by hand in a fixed order.
 */
package com.caldavan.ganggartoonandroid.activity.main.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LastPlayEpisode implements Parcelable {

    @SerializedName("lastPlaySec")
    @Expose
    private Integer lastPlaySec;
    @SerializedName("episodeId")
    @Expose
    private Integer episodeId;
    @SerializedName("episodeTitle")
    @Expose
    private String episodeTitle;

    /**
     * Fields come back in write order: lastPlaySec, then episodeId, then episodeTitle. Each
     * Integer is preceded by a byte that is 0 for null, so reordering either side shifts every
     * later read.
     */
    protected LastPlayEpisode(Parcel in) {
        if (in.readByte() == 0) {
            lastPlaySec = null;
        } else {
            lastPlaySec = in.readInt();
        }
        if (in.readByte() == 0) {
            episodeId = null;
        } else {
            episodeId = in.readInt();
        }
        // readString returns null for a null written by writeString, so the title needs no flag
        // byte.
        episodeTitle = in.readString();
    }

    /**
     * MovieDetail reads this object through readParcelable, which finds this CREATOR with the
     * class loader it is given.
     */
    public static final Creator<LastPlayEpisode> CREATOR = new Creator<LastPlayEpisode>() {
        @Override
        public LastPlayEpisode createFromParcel(Parcel in) {
            return new LastPlayEpisode(in);
        }

        @Override
        public LastPlayEpisode[] newArray(int size) {
            return new LastPlayEpisode[size];
        }
    };

    public Integer getEpisodeId() {
        return episodeId;
    }

    public String getEpisodeTitle() {
        return episodeTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (lastPlaySec == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(lastPlaySec);
        }
        if (episodeId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(episodeId);
        }
        dest.writeString(episodeTitle);
    }
}
