/*
 * Wraps the live schedule returned under the JSON key live. It can be passed through a Parcel,
 * with the schedule written as a nested Parcelable.
 */
package com.caldavan.ganggartoonandroid.activity.main.schedule.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LiveResponse implements Parcelable {

    @SerializedName("live")
    @Expose
    private LiveSchedule live;

    /**
     * Reads the nested object with LiveSchedule's class loader, matching writeParcelable below.
     * The reads must follow the same order as writeToParcel.
     */
    protected LiveResponse(Parcel in) {
        live = in.readParcelable(LiveSchedule.class.getClassLoader());
    }

    public LiveSchedule getLive() {
        return live;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(live, flags);
    }

    public static final Creator<LiveResponse> CREATOR = new Creator<LiveResponse>() {
        @Override
        public LiveResponse createFromParcel(Parcel in) {
            return new LiveResponse(in);
        }

        @Override
        public LiveResponse[] newArray(int size) {
            return new LiveResponse[size];
        }
    };
}
