/*
 * Holds a live stream URL and its list of schedule items, filled from JSON by the liveUrl and
 * schedules keys. It can be written to and rebuilt from a Parcel.
 */
package com.caldavan.ganggartoonandroid.activity.main.schedule.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveSchedule implements Parcelable {

    @SerializedName("liveUrl")
    @Expose
    private String liveUrl;
    @SerializedName("schedules")
    @Expose
    private List<ScheduleItem> schedules = null;

    /**
     * Fields are read in the order writeToParcel writes them, URL first and then the list. A list
     * written as null comes back null from createTypedArrayList.
     */
    protected LiveSchedule(Parcel in) {
        liveUrl = in.readString();
        schedules = in.createTypedArrayList(ScheduleItem.CREATOR);
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public List<ScheduleItem> getSchedules() {
        return schedules;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(liveUrl);
        // Each item is written through ScheduleItem's own writeToParcel, which is what lets its
        // CREATOR rebuild the list above.
        dest.writeTypedList(schedules);
    }

    public static final Creator<LiveSchedule> CREATOR = new Creator<LiveSchedule>() {
        @Override
        public LiveSchedule createFromParcel(Parcel in) {
            return new LiveSchedule(in);
        }

        @Override
        public LiveSchedule[] newArray(int size) {
            return new LiveSchedule[size];
        }
    };
}
