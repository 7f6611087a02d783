/*
 * Holds a suggestion's title, description, loves and views, and can travel through a Parcel,
 * though only the title and description are written to it.
 */
package com.caldavan.ganggartoonandroid.activity.main.feed.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Suggestion implements Parcelable {


    private String title;
    private String description;
    private Integer loves;
    private Integer views;

    public Suggestion() {
    }

    public Suggestion(String title, String description, Integer loves, Integer views) {
        this.title = title;
        this.description = description;
        this.loves = loves;
        this.views = views;
    }

    /**
     * Fields are read in the same order that writeToParcel writes them, and loves and views stay
     * null in a restored copy.
     */
    protected Suggestion(Parcel in) {
        title = in.readString();
        description = in.readString();
    }

    /**
     * Parcelable requires this field to rebuild single instances and typed arrays.
     */
    public static final Creator<Suggestion> CREATOR = new Creator<Suggestion>() {
        @Override
        public Suggestion createFromParcel(Parcel in) {
            return new Suggestion(in);
        }

        @Override
        public Suggestion[] newArray(int size) {
            return new Suggestion[size];
        }
    };

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
    }
}
