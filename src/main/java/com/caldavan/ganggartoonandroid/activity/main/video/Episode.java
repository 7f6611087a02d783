/*
 * Carries one playable episode as the streaming API returns it, mapped by Gson: its titles, image,
 * last play value, previous and next flags, and a list of video groups that each hold stream
 * links. It is Parcelable so it can pass between components. writeToParcel and the Parcel
 * constructor handle the fields in one fixed order, so a field added to one must be added to the
 * other at the same position.
 */
package com.caldavan.ganggartoonandroid.activity.main.video;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Episode implements Parcelable {
    @Expose
    @SerializedName("isPrevious")
    private boolean isPrevious;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("videoGroups")
    private List<VideoGroup> videoGroups = null;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("imageUrl")
    private String imageUrl;
    @Expose
    @SerializedName("isNext")
    private boolean isNext;
    @Expose
    @SerializedName("season")
    private String season;
    @Expose
    @SerializedName("titleEn")
    private String titleEn;
    @Expose
    @SerializedName("lastPlay")
    private Integer lastPlay;
    @Expose
    @SerializedName("mainTitle")
    private String mainTitle;


    /**
     * Leaves every other field at its default: null strings and lastPlay, false flags, id 0.
     */
    public Episode(List<VideoGroup> videoGroups) {
        this.videoGroups = videoGroups;
    }

    protected Episode(Parcel in) {
        id = in.readInt();
        type = in.readString();
        title = in.readString();
        titleEn = in.readString();
        season = in.readString();
        // A presence byte comes before lastPlay so that null survives the round trip; 0 means no
        // value follows.
        if (in.readByte() == 0) {
            lastPlay = null;
        } else {
            lastPlay = in.readInt();
        }
        // The nested groups are rebuilt with VideoGroup.CREATOR, which in turn rebuilds each
        // group's stream links.
        videoGroups = in.createTypedArrayList(VideoGroup.CREATOR);
        isPrevious = in.readByte() != 0;
        isNext = in.readByte() != 0;
        imageUrl = in.readString();
        mainTitle = in.readString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The Boolean is unboxed into a primitive field, so passing null throws NullPointerException.
     */
    public void setPrevious(Boolean previous) {
        isPrevious = previous;
    }

    public void setLastPlay(Integer lastPlay) {
        this.lastPlay = lastPlay;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * Unboxes the same way as setPrevious, so null throws NullPointerException.
     */
    public void setNext(Boolean next) {
        isNext = next;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitleEn(String title) {
        this.titleEn = title;
    }

    public String getTitleEn() {
        return titleEn;
    }

    public void setImageUrl(String urlPoster) {
        this.imageUrl = urlPoster;
    }

    public Integer getLastPlay() {
        return lastPlay;
    }

    /**
     * BottomFragment fills this from its list title before passing the episode to the player.
     */
    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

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

    public List<VideoGroup> getVideoGroups() {
        return videoGroups;
    }

    /**
     * Boxed from the primitive field, so the result is never null.
     */
    public Boolean isPrevious() {
        return isPrevious;
    }

    public Boolean isNext() {
        return isNext;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(titleEn);
        dest.writeString(season);
        if (lastPlay == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(lastPlay);
        }
        // writeTypedList writes each VideoGroup through its own writeToParcel, in list order.
        dest.writeTypedList(videoGroups);
        dest.writeByte((byte) (isPrevious ? 1 : 0));
        dest.writeByte((byte) (isNext ? 1 : 0));
        dest.writeString(imageUrl);
        dest.writeString(mainTitle);

    }
}
