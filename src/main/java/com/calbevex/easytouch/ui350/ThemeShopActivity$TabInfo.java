/*
 * Holds one theme shop tab: its sort id, title, a title resource id, flags, and the Fragment class
 * to show. getFragment creates the fragment by reflection the first time it is needed. The tab is
 * Parcelable, but only the numbers, the title and loaded are written. The fragment, its class and
 * selected therefore do not survive a parcel round trip.
 */
package com.calbevex.easytouch.ui350;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

/**
 * 封装Tab选项卡的数据
 */
public class ThemeShopActivity$TabInfo implements Parcelable {

    private int sortId;

    private int titleResId;

    private String title = null;

    private int tabFlags;

    public boolean selected = false;

    public Fragment fragment = null;

    public boolean loaded = false;

    public Class fragmentClass = null;

    /**
     * This constructor sets both the title resource id and the string title; tabFlags keeps its
     * default of 0.
     */
    public ThemeShopActivity$TabInfo(int id, int txt, String layout, Class s) {
        sortId = id;
        this.titleResId = txt;
        this.title = layout;
        fragmentClass = s;

    }

    /**
     * The byte argument only picks the private overload and is never stored. titleResId stays 0.
     */
    public ThemeShopActivity$TabInfo(int id, String layout, Class s) {
        this(id, layout, s, (byte) 0);
    }

    private ThemeShopActivity$TabInfo(int id, String layout, Class s, byte flag) {
        this.title = layout;
        sortId = id;
        this.tabFlags = 0;
        fragmentClass = s;
    }

    public final int getSortId() {
        return sortId;
    }

    public final String getTitle() {
        return title;
    }

    /**
     * Needs a public no-argument constructor on fragmentClass. If creation fails, the error is
     * printed, null is returned, and the next call tries again. A tab rebuilt from a parcel has no
     * class, so this call returns null for it.
     */
    public final Fragment getFragment() {
        if (fragment == null) {
            try {
                fragment = (Fragment) fragmentClass.getConstructor().newInstance();
            } catch (Exception eax) {
                eax.printStackTrace();
            }
        }
        return this.fragment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor: sortId, titleResId,
        // title, tabFlags, then loaded written as 1 or 0.
        dest.writeInt(sortId);
        dest.writeInt(titleResId);
        dest.writeString(title);
        dest.writeInt(tabFlags);
        dest.writeInt(loaded ? 1 : 0);
    }
    
    public ThemeShopActivity$TabInfo(Parcel in) {
    	sortId = in.readInt();
    	titleResId = in.readInt();
    	title = in.readString();
    	tabFlags = in.readInt();
    	loaded = in.readInt() == 1;
    	}
    /**
     * Parcelable needs this creator; it rebuilds each tab through the Parcel constructor.
     */
    public static final Creator<ThemeShopActivity$TabInfo> CREATOR = new Creator<ThemeShopActivity$TabInfo>() {
        @Override
        public ThemeShopActivity$TabInfo createFromParcel(Parcel in) {
        	return new ThemeShopActivity$TabInfo(in);
        	}
        @Override
		public ThemeShopActivity$TabInfo[] newArray (int size) {
        	return new ThemeShopActivity$TabInfo[size];
        }
        };
}
