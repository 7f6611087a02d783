/*
 * Holds one home section as parsed by Gson, including its list of Anime items, and can be written
 * to a Parcel and read back from one. It has no public constructor and only getters, so its values
 * come from JSON or a Parcel.
 */
package com.caldavan.ganggartoonandroid.activity.main.model3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One home section: its style ("banner", "card" or "horizontal"), title, "see more" link and
 * items.
 */
public class AnimeSection implements Parcelable {

    @SerializedName("style")
    @Expose
    private String style;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("link")
    @Expose
    private String link;

    /**
     * The JSON key is "items" although the field is called animes; the field stays null if the key
     * is absent.
     */
    @SerializedName("items")
    @Expose
    private List<Anime> animes = null;

    /**
     * Reads in writeToParcel's order: three strings, then the list rebuilt with Anime.CREATOR, so
     * Anime must be Parcelable as well.
     */
    protected AnimeSection(Parcel in) {
        style = in.readString();
        title = in.readString();
        link = in.readString();
        animes = in.createTypedArrayList(Anime.CREATOR);
    }

    public static final Creator<AnimeSection> CREATOR = new Creator<AnimeSection>() {
        @Override
        public AnimeSection createFromParcel(Parcel in) {
            return new AnimeSection(in);
        }

        @Override
        public AnimeSection[] newArray(int size) {
            return new AnimeSection[size];
        }
    };

    public String getStyle() {
        return style;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public List<Anime> getAnimes() {
        return animes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(style);
        dest.writeString(title);
        dest.writeString(link);
        // writeTypedList records a null list with a marker, and createTypedArrayList reads that
        // marker back as null, so an absent list stays absent.
        dest.writeTypedList(animes);
    }
}
