/*
 * Holds the cached description of one installed app: its launch component, display name and
 * pinyin, package and class names, uid, system flag and some state fields. It can be passed
 * between components as a Parcelable, written by writeToParcel and read back by the Parcel
 * constructor in the same field order, or serialized. The copy constructor lets the manager hand
 * out copies instead of its cached instances.
 */
package com.calbevex.easytouch.module.common.appinfo;

import android.content.ComponentName;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 应用信息
 *
 */
public class AppInfo implements Parcelable, Serializable {

	/** 应用的组件名 */
	public ComponentName componentName;

	/** 应用拼音 */
	public String pinyin;

	/** 应用名 */
	public String appName;

	/** 包名 */
	public String packageName;

	/** 类名 */
	public String className;

	/** 用户ID */
	int uid;

	/** 应用开启时间点 */
	private long startTime;

	/** 应用结束时间点 */
	private long endTime;

	/** 是否被选中 */
	private boolean selected;

	/** 安装状态 */
	private String installState;

	private String description;

	/**
	 * 是否是系统应用,true是系统应用,false非系统应用
	 */
	boolean systemApp;

	private String message;

	public AppInfo() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them. componentName is rebuilt from
	 * the package and class names rather than parceled. selected and message are not carried, so
	 * they keep their defaults.
	 */
	protected AppInfo(Parcel in) {
		appName = in.readString();
		packageName = in.readString();
		className = in.readString();
		componentName = new ComponentName(packageName, className);
		uid = in.readInt();
		description = in.readString();
		// A byte of 0 means a system app, matching the encoding in writeToParcel.
		systemApp = in.readByte() == 0;
		installState = in.readString();
		startTime = in.readLong();
		endTime = in.readLong();
		pinyin=in.readString();
	}

	/**
	 * Copies every field. The component name is cloned so the copy gets its own ComponentName,
	 * while the strings are shared because they are immutable.
	 */
	public AppInfo(AppInfo src) {
		appName = src.appName;
		packageName = src.packageName;
		className = src.className;
		componentName = src.componentName.clone();
		uid = src.uid;
		description = src.description;
		systemApp = src.systemApp;
		installState = src.installState;
		startTime = src.startTime;
		endTime = src.endTime;
		selected = src.selected;
		message = src.message;
		pinyin=src.pinyin;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(appName);
		dest.writeString(packageName);
		dest.writeString(className);
		dest.writeInt(uid);
		dest.writeString(description);
		dest.writeByte((byte) (systemApp ? 0 : 1));
		dest.writeString(installState);
		dest.writeLong(startTime);
		dest.writeLong(endTime);
		dest.writeString(pinyin);
	}

	public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
		@Override
		public AppInfo createFromParcel(Parcel in) {
			return new AppInfo(in);
		}

		@Override
		public AppInfo[] newArray(int size) {
			return new AppInfo[size];
		}
	};

	@Override
	public String toString() {
		return "AppInfo [componentName=" + componentName.toString()
				+ ", appName=" + appName + ", uid=" + uid + ", startTime="
				+ startTime + ", endTime=" + endTime + ", isSelected="
				+ selected + ", installState=" + installState + ", des="
				+ description + ", systemApp=" + systemApp + ", message="
				+ message + "]";
	}
}
