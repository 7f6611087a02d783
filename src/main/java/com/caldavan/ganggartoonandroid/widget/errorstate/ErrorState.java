/*
 * A parcelable record of whether an error is shown, plus three resource ids for its text, image
 * and action text. A new instance has false and three zeros. The Parcel constructor reads the
 * fields in the same order that writeToParcel writes them, so both must change together.
 */
package com.caldavan.ganggartoonandroid.widget.errorstate;

import android.os.Parcel;
import android.os.Parcelable;

public class ErrorState implements Parcelable {
	/**
	 * Bundle.getParcelable uses this creator to rebuild instances from a parcel.
	 */
	public static final Parcelable.Creator<ErrorState> CREATOR = new Parcelable.Creator<ErrorState>() {
		@Override
		public ErrorState createFromParcel(Parcel source) {
			return new ErrorState(source);
		}

		@Override
		public ErrorState[] newArray(int size) {
			return new ErrorState[size];
		}
	};
	private boolean errorShown;
	private int errorTextRes;
	private int errorImageRes;
	private int actionTextRes;

	public ErrorState() {
	}

	protected ErrorState(Parcel in) {
		// The boolean travels as a byte, and any nonzero value reads back as true.
		this.errorShown = in.readByte() != 0;
		this.errorTextRes = in.readInt();
		this.errorImageRes = in.readInt();
		this.actionTextRes = in.readInt();
	}

	public void setErrorTextRes(int errorTextRes) {
		this.errorTextRes = errorTextRes;
	}

	public void setErrorShown(boolean errorShown) {
		this.errorShown = errorShown;
	}

	public boolean getErrorShown() {
		return errorShown;
	}

	public int getErrorTextRes() {
		return errorTextRes;
	}

	public void setErrorImageRes(int errorImageRes) {
		this.errorImageRes = errorImageRes;
	}

	public int getErrorImageRes() {
		return errorImageRes;
	}

	public void setActionTextRes(int actionTextRes) {
		this.actionTextRes = actionTextRes;
	}

	/**
	 * Returns 0 if the value was never set, which ErrorFragment treats as unset.
	 */
	public int getActionTextRes() {
		return actionTextRes;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order is flag, text, image, action, and it must match the Parcel constructor.
		dest.writeByte((byte) (errorShown ? 1 : 0));
		dest.writeInt(this.errorTextRes);
		dest.writeInt(this.errorImageRes);
		dest.writeInt(this.actionTextRes);
	}
}
