/*
 * Parcelable carrier for a message's title, text, icon, source package, click PendingIntent, time,
 * id, tag and key. writeToParcel and the Parcel constructor must write and read the fields in the
 * same order, and CREATOR rebuilds instances through that constructor. Equality and hash code
 * depend only on pkgName, so two messages from one package compare equal whatever their other
 * fields hold.
 */
package com.calbevex.easytouch.module.bean;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class EasyTouchMessage implements Parcelable {

	public static final Creator<EasyTouchMessage> CREATOR = new Creator<EasyTouchMessage>() {
		public EasyTouchMessage createFromParcel(Parcel in) {
			return new EasyTouchMessage(in);
		}

		public EasyTouchMessage[] newArray(int size) {
			return new EasyTouchMessage[size];
		}
	};

	public String title;

	public String message;

	public Bitmap icon;

	public String pkgName;

	public PendingIntent contentIntent;

	public long when;

	public int id;

	public int describeContents() { return 0; }

	/**
	 * The order here is title, message, icon, pkgName, contentIntent, when, id, tag, key; a new
	 * field has to be added at the same position in both methods.
	 */
	public void writeToParcel(Parcel dest, int flag) {
		dest.writeString(this.title);
		dest.writeString(this.message);
		dest.writeParcelable(this.icon, flag);
		dest.writeString(this.pkgName);
		dest.writeParcelable(this.contentIntent, flag);
		dest.writeLong(this.when);
		dest.writeInt(this.id);
		dest.writeString(this.tag);
		dest.writeString(this.key);
	}

	public EasyTouchMessage(Parcel in) {
		this.title = in.readString();
		this.message = in.readString();
		this.icon = (Bitmap) in.readParcelable(Bitmap.class.getClassLoader());
		this.pkgName = in.readString();
		this.contentIntent = (PendingIntent) in
				.readParcelable(PendingIntent.class.getClassLoader());
		this.when = in.readLong();
		this.id = in.readInt();
		this.tag = in.readString();
		this.key = in.readString();
	}

	public String tag;

	public String key;

	public EasyTouchMessage() {}

	@Override
	public boolean equals(Object o) {
		// Two null package names count as equal.
		if (o != null && o instanceof EasyTouchMessage) {
			String other = ((EasyTouchMessage) o).pkgName;
			return this.pkgName == null ? other == null : this.pkgName.equals(other);
		}
		return false;
	}

	/**
	 * Kept consistent with equals, so a null pkgName hashes to 0.
	 */
	@Override
	public int hashCode() {
		return pkgName == null ? 0 : pkgName.hashCode();
	}

	@Override
	public String toString() {
		return "EasyTouchMessage [title=" + title + ", message=" + message
				+ ", icon=" + icon + ", pkgName=" + pkgName
				+ ", contentIntent=" + contentIntent + ", when=" + when
				+ ", id=" + id + ", tag=" + tag + ", key=" + key + "]";
	}

}
