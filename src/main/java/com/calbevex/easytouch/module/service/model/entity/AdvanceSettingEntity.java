package com.calbevex.easytouch.module.service.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Settings holder passed through a Parcel as nine boolean flags followed by four ints.
 */
public class AdvanceSettingEntity implements Parcelable {

	public boolean option1;
	public boolean option2;
	public boolean option3;
	public boolean option4;
	public boolean option5;
	public boolean option6;
	public boolean option7;
	public boolean option8;
	public boolean option9;

	public int value1;
	public int value2;
	public int value3;
	public int value4;

	public AdvanceSettingEntity() {
	}

	protected AdvanceSettingEntity(Parcel in) {
		// Fields must be read in exactly the order writeToParcel writes them: nine bytes, then
		// four ints. A new field has to go in the same position in both methods.
		option1 = in.readByte() != 0;
		option2 = in.readByte() != 0;
		option3 = in.readByte() != 0;
		option4 = in.readByte() != 0;
		option5 = in.readByte() != 0;
		option6 = in.readByte() != 0;
		option7 = in.readByte() != 0;
		option8 = in.readByte() != 0;
		option9 = in.readByte() != 0;

		value1 = in.readInt();
		value2 = in.readInt();
		value3 = in.readInt();
		value4 = in.readInt();
	}

	@Override public int describeContents() {
		return 0;
	}

	@Override public void writeToParcel(Parcel dest, int flags) {
		// Each boolean is written as byte 1 or 0. The reader treats any nonzero byte as true.
		dest.writeByte((byte) (option1 ? 1 : 0));
		dest.writeByte((byte) (option2 ? 1 : 0));
		dest.writeByte((byte) (option3 ? 1 : 0));
		dest.writeByte((byte) (option4 ? 1 : 0));
		dest.writeByte((byte) (option5 ? 1 : 0));
		dest.writeByte((byte) (option6 ? 1 : 0));
		dest.writeByte((byte) (option7 ? 1 : 0));
		dest.writeByte((byte) (option8 ? 1 : 0));
		dest.writeByte((byte) (option9 ? 1 : 0));

		dest.writeInt(value1);
		dest.writeInt(value2);
		dest.writeInt(value3);
		dest.writeInt(value4);
	}

	public static final Creator<AdvanceSettingEntity> CREATOR = new Creator<AdvanceSettingEntity>() {
		@Override public AdvanceSettingEntity createFromParcel(Parcel in) {
			return new AdvanceSettingEntity(in);
		}

		@Override public AdvanceSettingEntity[] newArray(int size) {
			return new AdvanceSettingEntity[size];
		}
	};

}
