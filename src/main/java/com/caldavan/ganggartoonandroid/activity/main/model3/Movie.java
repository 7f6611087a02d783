/*
 * Data model for the movie nested inside an Anime, parsed from JSON by Gson and carried in
 * parcels. Its parcel encoding matches Anime's, but its order differs, with type and url at the
 * end. The constructor and writeToParcel here must therefore be changed together, separately from
 * Anime's.
 */
package com.caldavan.ganggartoonandroid.activity.main.model3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Movie implements Parcelable {

    @SerializedName("id")
    @Expose
    private Integer movieId;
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
    @SerializedName("freed")
    @Expose
    private Boolean freed;
    @SerializedName("favored")
    @Expose
    private Boolean favored;
    @SerializedName("loved")
    @Expose
    private Boolean loved;
    @SerializedName("views")
    @Expose
    private Integer views;
    @SerializedName("loves")
    @Expose
    private Integer loves;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("url")
    @Expose
    private String url;

    /**
     * Built only from a parcel here. Fields are read back in writeToParcel's order, and a nullable
     * Integer is a presence byte followed by the value: a movieId of 7 arrives as 0x01, then 7.
     */
    protected Movie(Parcel in) {
        if (in.readByte() == 0) {
            movieId = null;
        } else {
            movieId = in.readInt();
        }
        title = in.readString();
        titleEng = in.readString();
        year = in.readString();
        imageUrl = in.readString();
        // 0 = null, 1 = true, anything else = false
        byte freedVal = in.readByte();
        freed = freedVal == 0x00 ? null : freedVal == 0x01;
        byte favoredVal = in.readByte();
        favored = favoredVal == 0x00 ? null : favoredVal == 0x01;
        byte lovedVal = in.readByte();
        loved = lovedVal == 0x00 ? null : lovedVal == 0x01;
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
        // type and url come last because writeToParcel writes them after the counters; moving
        // either line on its own would shift every later read.
        type = in.readString();
        url = in.readString();
    }

    /**
     * Used by Anime's readParcelable call, and by Android generally, to rebuild Movie instances
     * and arrays of them.
     */
    public static final Creator<Movie> CREATOR = new Creator<Movie>() {
        @Override
        public Movie createFromParcel(Parcel in) {
            return new Movie(in);
        }

        @Override
        public Movie[] newArray(int size) {
            return new Movie[size];
        }
    };

    public Integer getMovieId() {
        return movieId;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (movieId == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(movieId);
        }
        dest.writeString(title);
        dest.writeString(titleEng);
        dest.writeString(year);
        dest.writeString(imageUrl);
        // Each Boolean takes one byte: 0x00 for null, 0x01 for true and 0x02 for false, which the
        // constructor reads back as false.
        dest.writeByte((byte) (freed == null ? 0x00 : freed ? 0x01 : 0x02));
        dest.writeByte((byte) (favored == null ? 0x00 : favored ? 0x01 : 0x02));
        dest.writeByte((byte) (loved == null ? 0x00 : loved ? 0x01 : 0x02));
        // views and loves may be null, so each gets a presence byte before its int.
        if (views == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(views);
        }
        if (loves == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(loves);
        }
        dest.writeString(type);
        dest.writeString(url);
    }
}
