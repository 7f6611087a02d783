/*
 * Holds whether the user has a subscription and how much time is left, as parsed by Gson from the
 * "isSubscription" and "timeLeft" keys, so it can travel between Android components in a Parcel.
 * writeToParcel and the Parcel constructor must keep the same order: a three-state byte for the
 * flag, then a presence byte, then the int only when timeLeft is set.
 */
package com.caldavan.ganggartoonandroid.activity.main.subscription;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Subscription implements Parcelable {
    @Expose
    @SerializedName("isSubscription")
    private Boolean isSubscription;
    @Expose
    @SerializedName("timeLeft")
    private Integer timeLeft;

    protected Subscription(Parcel in) {
        byte tmpIsSubscription = in.readByte();
        // Matches the writer's encoding: byte 0 becomes null, 1 becomes true, and any other byte
        // becomes false.
        isSubscription = tmpIsSubscription == 0 ? null : tmpIsSubscription == 1;
        if (in.readByte() == 0) {
            timeLeft = null;
        } else {
            timeLeft = in.readInt();
        }
    }

    public static final Creator<Subscription> CREATOR = new Creator<Subscription>() {
        @Override
        public Subscription createFromParcel(Parcel in) {
            return new Subscription(in);
        }

        @Override
        public Subscription[] newArray(int size) {
            return new Subscription[size];
        }
    };

    public Integer getTimeLeft() {
        return timeLeft;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // 0 = null, 1 = true, 2 = false
        dest.writeByte((byte) (isSubscription == null ? 0 : (isSubscription ? 1 : 2)));
        // The presence byte lets a null Integer survive the round trip, since writeInt alone
        // cannot express null.
        if (timeLeft == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(timeLeft);
        }
    }
}
