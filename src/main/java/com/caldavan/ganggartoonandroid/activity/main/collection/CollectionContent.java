/*
 * Maps one page of search results from JSON, holding a list of Anime with its keyword, titles,
 * server total and type, and lets the whole object travel through a Parcel. The Parcel constructor
 * reads the fields in exactly the order writeToParcel writes them. A one-byte flag goes before
 * total so that a null total survives the round trip.
 */
package com.caldavan.ganggartoonandroid.activity.main.collection;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.caldavan.ganggartoonandroid.activity.main.model3.Anime;

import java.util.List;

public class CollectionContent implements Parcelable {

    @SerializedName("items")
    @Expose
    private List<Anime> items = null;
    @SerializedName("keyword")
    @Expose
    private String keyword;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("titleEng")
    @Expose
    private String titleEng;
    @SerializedName("total")
    @Expose
    private Integer total;
    @SerializedName("type")
    @Expose
    private String type;

    /**
     * Reads must follow the write order: items, keyword, title, titleEng, the null flag with
     * total, then type. Reordering either side shifts every later field.
     */
    protected CollectionContent(Parcel in) {
        this.items = in.createTypedArrayList(Anime.CREATOR);
        this.keyword = in.readString();
        this.title = in.readString();
        this.titleEng = in.readString();
        // A flag of 0 means total was null when written, so no int follows it.
        if (in.readByte() == 0) {
            total = null;
        } else {
            total = in.readInt();
        }
        this.type = in.readString();
    }

    public static final Parcelable.Creator<CollectionContent> CREATOR = new Parcelable.Creator<CollectionContent>() {
        @Override
        public CollectionContent createFromParcel(Parcel in) {
            return new CollectionContent(in);
        }

        @Override
        public CollectionContent[] newArray(int size) {
            return new CollectionContent[size];
        }
    };

    /**
     * Returns the stored list itself, so SearchFragment.appendItems adds each new page into this
     * same list.
     */
    public List<Anime> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public Integer getTotal() {
        return total;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(items);
        dest.writeString(keyword);
        dest.writeString(title);
        dest.writeString(titleEng);
        // Example: a total of 48 writes byte 1 and then 48. A null total writes only byte 0, so
        // the reader skips readInt.
        if (total == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(total);
        }
        dest.writeString(type);
    }
}
