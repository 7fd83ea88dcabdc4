/*
 * A Parcelable carrier of three int settings and an optional Bundle that is sent inside intents.
 * PanelLauncherImpl attaches it to the selector it opens. PanelPresenter reads the selected app
 * and contact lists from the Bundle. The default constructor keeps the field initialisers, while
 * the Parcel constructor overwrites all four fields.
 */
package com.calbevex.easytouch.module.common.selectpanel.interactor;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class RequestValues implements Parcelable {

    public int fromWhere = 1;

    public int tabFlag = 65535;

    public int clickMode = 1;

    public Bundle bundle;


    public RequestValues() {

    }

    /**
     * Reads in the same order writeToParcel writes, with tabFlag first, which differs from the
     * field declaration order. Changing one side without the other would silently swap the values.
     */
    public RequestValues(Parcel parcel) {
        this.tabFlag = parcel.readInt();
        this.fromWhere = parcel.readInt();
        this.clickMode = parcel.readInt();
        this.bundle = parcel.readBundle();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.tabFlag);
        dest.writeInt(this.fromWhere);
        dest.writeInt(this.clickMode);
        dest.writeBundle(this.bundle);
    }

    public static final Parcelable.Creator<RequestValues> CREATOR = new Parcelable.Creator() {
        @Override
        public RequestValues createFromParcel(Parcel source) {
            return new RequestValues(source);
        }

        @Override
        public RequestValues[] newArray(int size) {
            return new RequestValues[size];
        }
    };

    @Override
    public String toString() {
        return " fromWhere=" + fromWhere + ", tabFlag=" + tabFlag + ", clickMode=" + clickMode + ", bundle=" + bundle;
    }
}
