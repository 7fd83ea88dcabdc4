/*
 * Keeps the three display values as plain public ints and moves them through a Parcel. The Parcel
 * constructor rebuilds an instance by reading them back in writeToParcel's order.
 */
package com.calbevex.easytouch.module.service.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Display settings passed through a Parcel as three ints: float-button size, float-button alpha
 * and panel alpha.
 */
public class DisplaySettingEntity implements Parcelable {

	public int floatButtonSize;
	public int floatButtonAlpha;
	public int panelAlpha;

	public DisplaySettingEntity() {
	}

	/**
	 * The reads must follow writeToParcel's order exactly. All three fields are ints, so swapping
	 * two lines would silently swap the values rather than fail.
	 */
	protected DisplaySettingEntity(Parcel in) {
		floatButtonSize = in.readInt();
		floatButtonAlpha = in.readInt();
		panelAlpha = in.readInt();
	}

	@Override public int describeContents() {
		return 0;
	}

	@Override public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(floatButtonSize);
		dest.writeInt(floatButtonAlpha);
		dest.writeInt(panelAlpha);
	}

	/**
	 * The platform uses this to rebuild instances. newArray only allocates, so its slots stay
	 * null.
	 */
	public static final Creator<DisplaySettingEntity> CREATOR = new Creator<DisplaySettingEntity>() {
		@Override public DisplaySettingEntity createFromParcel(Parcel in) {
			return new DisplaySettingEntity(in);
		}

		@Override public DisplaySettingEntity[] newArray(int size) {
			return new DisplaySettingEntity[size];
		}
	};

}
