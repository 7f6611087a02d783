/*
 * Data model for one anime item, filled from JSON by Gson through the SerializedName keys and
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * keep the same field order and encoding, because the reader takes values back by position, with
 * no field names. A nested Movie is written and read through its own Parcelable code.
 */
package com.caldavan.ganggartoonandroid.activity.main.model3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Anime implements Parcelable {

    @SerializedName("id")
    @Expose
    private Integer animeId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;
    @SerializedName("synopsis")
    @Expose
    private String synopsis;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("movie")
    @Expose
    private Movie movie;
    @SerializedName("titleEng")
    @Expose
    private String titleEng;
    @SerializedName("year")
    @Expose
    private String year;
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

    public Anime() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Each nullable Integer is a
     * presence byte followed by the int only when the byte is nonzero: views of 12 reads 0x01 then
     * 12, while a null views reads just 0x00.
     */
    protected Anime(Parcel in) {
        if (in.readByte() == 0) {
            animeId = null;
        } else {
            animeId = in.readInt();
        }
        title = in.readString();
        type = in.readString();
        url = in.readString();
        imageUrl = in.readString();
        synopsis = in.readString();
        description = in.readString();
        // Movie's class loader is passed so the nested object can be rebuilt; a null movie written
        // by writeParcelable comes back as null.
        movie = in.readParcelable(Movie.class.getClassLoader());
        titleEng = in.readString();
        year = in.readString();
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
    }

    /**
     * Android uses CREATOR to rebuild Anime objects, and arrays of them, from a parcel.
     */
    public static final Creator<Anime> CREATOR = new Creator<Anime>() {
        @Override
        public Anime createFromParcel(Parcel in) {
            return new Anime(in);
        }

        @Override
        public Anime[] newArray(int size) {
            return new Anime[size];
        }
    };

    public Integer getAnimeId() {
        return animeId;
    }

    /**
     * The only setter here: the title can be replaced after parsing, while the other fields are
     * set only from JSON or a parcel.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public int describeContents() {
        // Zero, since no field holds a file descriptor.
        return 0;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public Movie getMovie() {
        return movie;
    }

    public Integer getViews() {
        return views;
    }

    public Integer getLoves() {
        return loves;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a presence byte, 0x00 for null or 0x01 followed by the value, so the reader knows
        // whether an int follows.
        if (animeId == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(animeId);
        }
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(url);
        dest.writeString(imageUrl);
        dest.writeString(synopsis);
        dest.writeString(description);
        dest.writeParcelable(movie, flags);
        dest.writeString(titleEng);
        dest.writeString(year);
        // Each Boolean is written as 0x00 for null, 0x01 for true and 0x02 for false; the reader
        // maps 0x02 back to false.
        dest.writeByte((byte) (freed == null ? 0x00 : freed ? 0x01 : 0x02));
        dest.writeByte((byte) (favored == null ? 0x00 : favored ? 0x01 : 0x02));
        dest.writeByte((byte) (loved == null ? 0x00 : loved ? 0x01 : 0x02));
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
    }
}
