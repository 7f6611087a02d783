/*
 * Wraps the single "movieDetail" object of a detail response so Gson can map the top-level JSON
 * onto it. It parcels itself by handing all the work to MovieDetail's own writeToParcel and Parcel
 * constructor.
 */
package com.caldavan.ganggartoonandroid.activity.main.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

// anime Detail Response
public class MovieDetailResponse implements Parcelable {

    public static final Creator<MovieDetailResponse> CREATOR = new Creator<MovieDetailResponse>() {
        @Override
        public MovieDetailResponse createFromParcel(Parcel in) {
            return new MovieDetailResponse(in);
        }

        @Override
        public MovieDetailResponse[] newArray(int size) {
            return new MovieDetailResponse[size];
        }
    };

    public MovieDetail getMovieDetail() {
        return movieDetail;
    }

    @SerializedName("movieDetail")
    @Expose
    private MovieDetail movieDetail;

    protected MovieDetailResponse(Parcel in) {
        // MovieDetail's class loader lets readParcelable find its CREATOR, and a missing detail
        // comes back as null.
        movieDetail = in.readParcelable(MovieDetail.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(movieDetail, flags);
    }

}
