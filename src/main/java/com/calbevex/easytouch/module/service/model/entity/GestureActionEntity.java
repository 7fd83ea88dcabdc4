/*
 * Carries one action key per gesture slot as public strings, written to and read from a Parcel in
 * slot order. toString lists the four keys in that same order.
 */
package com.calbevex.easytouch.module.service.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Action keys of gesture slots 1 to 4 (single, double, triple and long click), passed through a
 * Parcel as four strings.
 */
public class GestureActionEntity implements Parcelable {

	public String firstAction;
	public String secondAction;
	public String thirdAction;
	public String fourthAction;

	public GestureActionEntity() {
	}

	/**
	 * The strings are read in the order writeToParcel wrote them. readString gives back null for a
	 * field written as null, so unset slots survive the round trip.
	 */
	protected GestureActionEntity(Parcel in) {
		firstAction = in.readString();
		secondAction = in.readString();
		thirdAction = in.readString();
		fourthAction = in.readString();
	}

	@Override public int describeContents() {
		return 0;
	}

	@Override public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(firstAction);
		dest.writeString(secondAction);
		dest.writeString(thirdAction);
		dest.writeString(fourthAction);
	}

	/**
	 * A null slot prints as the word null.
	 */
	@Override public String toString() {
		return "GestureActionEntity{" + firstAction + ", " + secondAction + ", " + thirdAction + ", " + fourthAction + "}";
	}

	public static final Creator<GestureActionEntity> CREATOR = new Creator<GestureActionEntity>() {
		@Override public GestureActionEntity createFromParcel(Parcel in) {
			return new GestureActionEntity(in);
		}

		@Override public GestureActionEntity[] newArray(int size) {
			return new GestureActionEntity[size];
		}
	};

}
