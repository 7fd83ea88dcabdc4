/*
 * Three int settings written into and read back from a Parcel. Parcel data carries no field names,
 * so writeToParcel and the Parcel constructor must use the same order: button size, button alpha,
 * panel alpha.
 */
package com.calbevex.easytouch.module.main.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Display settings shown by the display setting pages; kept across recreation as a Parcelable.
 */
public final class DisplaySettingInfo implements Parcelable {
    public int floatButtonSize;
    public int floatButtonAlpha;
    public int panelAlpha;

    public DisplaySettingInfo() {
    }

    /**
     * Reads in the order writeToParcel writes; a new field has to be added at the same place in
     * both.
     */
    DisplaySettingInfo(Parcel in) {
        floatButtonSize = in.readInt();
        floatButtonAlpha = in.readInt();
        panelAlpha = in.readInt();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(floatButtonSize);
        dest.writeInt(floatButtonAlpha);
        dest.writeInt(panelAlpha);
    }

    /**
     * Android finds this static CREATOR by name to rebuild instances and arrays.
     */
    public static final Creator<DisplaySettingInfo> CREATOR = new Creator<DisplaySettingInfo>() {
        @Override
        public DisplaySettingInfo createFromParcel(Parcel in) {
            return new DisplaySettingInfo(in);
        }

        @Override
        public DisplaySettingInfo[] newArray(int size) {
            return new DisplaySettingInfo[size];
        }
    };
}
