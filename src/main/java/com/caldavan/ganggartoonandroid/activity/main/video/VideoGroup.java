/*
 * Groups the stream links for one sound option, as parsed by Gson from "sound" and "streamLinks",
 * and carries them through a Parcel. It sits between Episode and StreamLink: Episode parcels its
 * list of groups, and each group parcels its own links with StreamLink.CREATOR.
 */
package com.caldavan.ganggartoonandroid.activity.main.video;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoGroup implements Parcelable {
    @Expose
    @SerializedName("streamLinks")
    private List<StreamLink> streamLinks = null;

    @Expose
    @SerializedName("sound")
    private String sound;

    /**
     * sound stays null when a group is built from its links alone.
     */
    public VideoGroup(List<StreamLink> streamLinks) {
        this.streamLinks = streamLinks;
    }

    /**
     * Reads sound and then the link list, the same order that writeToParcel uses.
     */
    protected VideoGroup(Parcel in) {
        sound = in.readString();
        streamLinks = in.createTypedArrayList(StreamLink.CREATOR);
    }

    public String getSound() {
        return sound;
    }

    public List<StreamLink> getStreamLinks() {
        return streamLinks;
    }

    public static final Creator<VideoGroup> CREATOR = new Creator<VideoGroup>() {
        @Override
        public VideoGroup createFromParcel(Parcel in) {
            return new VideoGroup(in);
        }

        @Override
        public VideoGroup[] newArray(int size) {
            return new VideoGroup[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sound);
        dest.writeTypedList(streamLinks);
    }
}
