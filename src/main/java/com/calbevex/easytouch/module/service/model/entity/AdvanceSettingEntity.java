/*
 * Holds boolean switches and integer settings and carries them between components as a Parcelable.
 * The Parcel constructor must read fields in exactly the order writeToParcel writes them: nine
 * booleans as single bytes, then four ints. Changing the order, or adding a field on one side
 * only, shifts every later value.
 */
package com.calbevex.easytouch.module.service.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AdvanceSettingEntity implements Parcelable {

	public boolean searchViewShow;
	public boolean smartDisplacement;
	public boolean showWhenScreenOff;
	public boolean smartHide;
	public boolean optionalPosition;
	public boolean vibrateSetting;
	public boolean animSetting;
	public boolean fullscreenHide;
	public boolean screenshotSilence;

	public int screenshotSaveDir;
	public int screenshotMode;
	public int screenshotDelayTime;
	public int lockscreenType;

	/**
	 * Leaves every switch false and every integer 0.
	 */
	public AdvanceSettingEntity() {
	}

	protected AdvanceSettingEntity(Parcel in) {
		// Any nonzero byte reads as true, while writeToParcel only writes 1 or 0.
		searchViewShow = in.readByte() != 0;
		smartDisplacement = in.readByte() != 0;
		showWhenScreenOff = in.readByte() != 0;
		smartHide = in.readByte() != 0;
		optionalPosition = in.readByte() != 0;
		vibrateSetting = in.readByte() != 0;
		animSetting = in.readByte() != 0;
		fullscreenHide = in.readByte() != 0;
		screenshotSilence = in.readByte() != 0;

		screenshotSaveDir = in.readInt();
		screenshotMode = in.readInt();
		screenshotDelayTime = in.readInt();
		lockscreenType = in.readInt();
	}

	@Override public int describeContents() {
		// Returns 0 because no field holds a file descriptor.
		return 0;
	}

	@Override public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte((byte) (searchViewShow ? 1 : 0));
		dest.writeByte((byte) (smartDisplacement ? 1 : 0));
		dest.writeByte((byte) (showWhenScreenOff ? 1 : 0));
		dest.writeByte((byte) (smartHide ? 1 : 0));
		dest.writeByte((byte) (optionalPosition ? 1 : 0));
		dest.writeByte((byte) (vibrateSetting ? 1 : 0));
		dest.writeByte((byte) (animSetting ? 1 : 0));
		dest.writeByte((byte) (fullscreenHide ? 1 : 0));
		dest.writeByte((byte) (screenshotSilence ? 1 : 0));

		dest.writeInt(screenshotSaveDir);
		dest.writeInt(screenshotMode);
		dest.writeInt(screenshotDelayTime);
		dest.writeInt(lockscreenType);
	}

	/**
	 * The Parcelable machinery uses CREATOR to rebuild single instances and arrays on the
	 * receiving side.
	 */
	public static final Creator<AdvanceSettingEntity> CREATOR = new Creator<AdvanceSettingEntity>() {
		@Override public AdvanceSettingEntity createFromParcel(Parcel in) {
			return new AdvanceSettingEntity(in);
		}

		@Override public AdvanceSettingEntity[] newArray(int size) {
			return new AdvanceSettingEntity[size];
		}
	};

}
