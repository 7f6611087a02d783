/*
 * Holds the transaction id returned by the playback-report endpoint. Gson fills transactionId from
 * the JSON field of the same name, and the Parcelable methods write and read that single string,
 * so the object can be passed in a Bundle or Intent.
 */
package com.caldavan.ganggartoonandroid.activity.main.player.presenter.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransactionInfo implements Parcelable {

    public static final Creator<TransactionInfo> CREATOR = new Creator<TransactionInfo>() {
        @Override
        public TransactionInfo createFromParcel(Parcel in) {
            return new TransactionInfo(in);
        }

        @Override
        public TransactionInfo[] newArray(int size) {
            return new TransactionInfo[size];
        }
    };
    @Expose
    @SerializedName("transactionId")
    private String transactionId;

    /**
     * Reads fields in the order writeToParcel writes them, so adding a field needs matching
     * changes in both methods.
     */
    protected TransactionInfo(Parcel in) {
        transactionId = in.readString();
    }

    public String getTransactionId() {
        return transactionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(transactionId);
    }
}
