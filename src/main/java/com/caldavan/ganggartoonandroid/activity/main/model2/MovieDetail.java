/*
 * Holds the full detail record for one title as delivered in JSON, including its nested
 * last-played position and its episode list, and makes it Parcelable so it can travel in an Intent
 * or Bundle. Gson fills the fields by their serialized names, and the Parcel constructor reads
 * them back in the exact order writeToParcel writes them. Integers use a presence byte, Booleans a
 * three-state byte and strings go as they are. The two nested types are handled by their own
 * Parcelable code. setLoves is the only method that changes a field.
 */
package com.caldavan.ganggartoonandroid.activity.main.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MovieDetail implements Parcelable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("titleEng")
    @Expose
    private String titleEng;
    @SerializedName("year")
    @Expose
    private String year;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;
    @SerializedName("synopsis")
    @Expose
    private String synopsis;
    @SerializedName("freed")
    @Expose
    private Boolean freed;
    @SerializedName("loved")
    @Expose
    private Boolean loved;
    @SerializedName("favored")
    @Expose
    private Boolean favored;
    @SerializedName("views")
    @Expose
    private Integer views;
    @SerializedName("loves")
    @Expose
    private Integer loves;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("totalMin")
    @Expose
    private String totalMin;
    @SerializedName("duration")
    @Expose
    private Integer duration;
    @SerializedName("sound")
    @Expose
    private String sound;
    @SerializedName("lastPlayEpisode")
    @Expose
    private LastPlayEpisode lastPlayEpisode;
    /**
     * A missing "episodes" key leaves this null, and writeTypedList and createTypedArrayList carry
     * that null through a parcel round trip.
     */
    @SerializedName("episodes")
    @Expose
    private List<Episode> episodes = null;

    /**
     * Every read matches a write in writeToParcel, in the same order. For example, loved true and
     * favored null arrive as the bytes 1 and 0.
     */
    protected MovieDetail(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        title = in.readString();
        titleEng = in.readString();
        year = in.readString();
        imageUrl = in.readString();
        synopsis = in.readString();
        byte tmpFreed = in.readByte();
        freed = tmpFreed == 0 ? null : tmpFreed == 1;
        byte tmpLoved = in.readByte();
        loved = tmpLoved == 0 ? null : tmpLoved == 1;
        byte tmpFavored = in.readByte();
        favored = tmpFavored == 0 ? null : tmpFavored == 1;
        if (in.readByte() == 0) {
            views = null;
        } else {
            views = in.readInt();
        }
        if (in.readByte() == 0) {
            loves = null;
        } else {
            loves = in.readInt();
        }
        type = in.readString();
        totalMin = in.readString();
        if (in.readByte() == 0) {
            duration = null;
        } else {
            duration = in.readInt();
        }
        sound = in.readString();
        // The class loader lets readParcelable find LastPlayEpisode's CREATOR. A null written by
        // writeParcelable reads back as null.
        lastPlayEpisode = in.readParcelable(LastPlayEpisode.class.getClassLoader());
        // Rebuilds the list with Episode.CREATOR. A null list, written as length -1, comes back as
        // null rather than as an empty list.
        episodes = in.createTypedArrayList(Episode.CREATOR);
    }

    public static final Creator<MovieDetail> CREATOR = new Creator<MovieDetail>() {
        @Override
        public MovieDetail createFromParcel(Parcel in) {
            return new MovieDetail(in);
        }

        @Override
        public MovieDetail[] newArray(int size) {
            return new MovieDetail[size];
        }
    };

    public String getTitle() {
        return title;
    }

    /**
     * The new count is what getLoves returns and what later writeToParcel calls send.
     */
    public void setLoves(Integer loves) {
        this.loves = loves;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public Boolean getLoved() {
        return loved;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Boolean getFavored() {
        return favored;
    }

    public Integer getViews() {
        return views;
    }

    public Integer getLoves() {
        return loves;
    }

    public String getType() {
        return type;
    }

    public Integer getDuration() {
        return duration;
    }

    public LastPlayEpisode getLastPlayEpisode() {
        return lastPlayEpisode;
    }

    public List<Episode> getEpisodes() {
        return episodes;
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
        dest.writeString(year);
        dest.writeString(imageUrl);
        dest.writeString(synopsis);
        // One byte per Boolean: 0 for null, 1 for true and 2 for false, matching the reads in the
        // constructor.
        dest.writeByte((byte) (freed == null ? 0 : freed ? 1 : 2));
        dest.writeByte((byte) (loved == null ? 0 : loved ? 1 : 2));
        dest.writeByte((byte) (favored == null ? 0 : favored ? 1 : 2));
        if (views == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(views);
        }
        if (loves == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(loves);
        }
        dest.writeString(type);
        dest.writeString(totalMin);
        if (duration == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(duration);
        }
        dest.writeString(sound);
        // Writes the nested object with its class name, so readParcelable can find its CREATOR on
        // the other side.
        dest.writeParcelable(lastPlayEpisode, flags);
        // Writes the list length and then each Episode without a class name, so the reader has to
        // supply Episode.CREATOR.
        dest.writeTypedList(episodes);
    }
}
