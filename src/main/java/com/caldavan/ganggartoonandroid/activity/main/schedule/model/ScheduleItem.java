/*
 * Holds one schedule entry's title and time text, mapped from the JSON keys title and time and
 * written to a Parcel as two strings.
 */
package com.caldavan.ganggartoonandroid.activity.main.schedule.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ScheduleItem implements Parcelable {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("time")
    @Expose
    private String time;

    /**
     * Reads title then time, the same order writeToParcel writes them. Swapping the order on
     * either side would exchange the two values.
     */
    protected ScheduleItem(Parcel in) {
        title = in.readString();
        time = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(time);
    }

    /**
     * LiveSchedule uses this CREATOR to rebuild its schedule list from a Parcel.
     */
    public static final Creator<ScheduleItem> CREATOR = new Creator<ScheduleItem>() {
        @Override
        public ScheduleItem createFromParcel(Parcel in) {
            return new ScheduleItem(in);
        }

        @Override
        public ScheduleItem[] newArray(int size) {
            return new ScheduleItem[size];
        }
    };
}
