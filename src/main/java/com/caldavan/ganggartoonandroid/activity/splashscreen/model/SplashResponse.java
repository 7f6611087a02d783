/*
 * Carries the maintenance and version answer that Gson parses from the JSON keys named in
 * @SerializedName, and can be written to and rebuilt from a Parcel. The fields are boxed, so a key
 * missing from the JSON stays null, and the getters return that null. The Parcel format keeps
 * nulls. Each Boolean becomes one byte: 0 for null, 1 for true, 2 for false. versionCode becomes a
 * presence byte, followed by the int only when it is present.
 */
package com.caldavan.ganggartoonandroid.activity.splashscreen.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SplashResponse implements Parcelable {

    @SerializedName("isMaintain")
    @Expose
    private Boolean isMaintain;

    @SerializedName("descMaintain")
    @Expose
    private String descMaintain;

    @SerializedName("isForceUpdate")
    @Expose
    private Boolean isForceUpdate;

    @SerializedName("versionCode")
    @Expose
    private Integer versionCode;

    @SerializedName("isUpdatePlayStore")
    @Expose
    private Boolean isUpdatePlayStore;

    @SerializedName("link")
    @Expose
    private String link;

    /**
     * Reads the fields in exactly the order writeToParcel writes them; any change to one side
     * shifts every later field. A nonzero byte other than 1 reads back as false, so 2 becomes
     * false.
     */
    protected SplashResponse(Parcel in) {
        byte tmpIsMaintain = in.readByte();
        isMaintain = tmpIsMaintain == 0 ? null : tmpIsMaintain == 1;
        descMaintain = in.readString();
        byte tmpIsForceUpdate = in.readByte();
        isForceUpdate = tmpIsForceUpdate == 0 ? null : tmpIsForceUpdate == 1;
        if (in.readByte() == 0) {
            versionCode = null;
        } else {
            versionCode = in.readInt();
        }
        byte tmpIsUpdatePlayStore = in.readByte();
        isUpdatePlayStore = tmpIsUpdatePlayStore == 0 ? null : tmpIsUpdatePlayStore == 1;
        link = in.readString();
    }

    /**
     * Android uses this to rebuild instances from a Parcel; newArray returns a null-filled array
     * of the requested size.
     */
    public static final Creator<SplashResponse> CREATOR = new Creator<SplashResponse>() {
        @Override
        public SplashResponse createFromParcel(Parcel in) {
            return new SplashResponse(in);
        }

        @Override
        public SplashResponse[] newArray(int size) {
            return new SplashResponse[size];
        }
    };

    public Boolean isMaintain() {
        return isMaintain;
    }

    public String getDescMaintain() {
        return descMaintain;
    }

    public Boolean isForceUpdate() {
        return isForceUpdate;
    }

    public Integer getVersionCode() {
        return versionCode;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isMaintain == null ? 0 : isMaintain ? 1 : 2));
        dest.writeString(descMaintain);
        dest.writeByte((byte) (isForceUpdate == null ? 0 : isForceUpdate ? 1 : 2));
        // Example: versionCode 15 writes byte 1 and then int 15, while null writes only byte 0,
        // and the reader stops there.
        if (versionCode == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(versionCode);
        }
        dest.writeByte((byte) (isUpdatePlayStore == null ? 0 : isUpdatePlayStore ? 1 : 2));
        dest.writeString(link);
    }
}
