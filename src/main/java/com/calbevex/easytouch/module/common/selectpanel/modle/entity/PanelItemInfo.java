/*
 * Holds one selectable panel entry (label, type, id, launch targets, icon resource, position and
 * selection flag) and passes it between components through Android's Parcel mechanism.
 * writeToParcel and the Parcel constructor write and read the fields in one fixed order, and the
 * platform rebuilds instances through CREATOR. Equality depends only on type, id and key, so two
 * entries with different labels or positions still compare equal.
 */
package com.calbevex.easytouch.module.common.selectpanel.modle.entity;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class PanelItemInfo implements Parcelable {

    public String label;
    public int type;
    public int id;
    public boolean enabled;
    public int iconResId;
    public char shortcut;
    public String packageName;
    public String activityName;
    public String action;
    public String key;
    public Drawable icon;
    public int position;
    public String extra;
    public int mappedContactId;

    public boolean selected; //是否被选中




    public PanelItemInfo() {
    }

    @Override
    public boolean equals(Object o) {
        if(o!=null && o instanceof PanelItemInfo) {
            PanelItemInfo info = (PanelItemInfo) o;
            // Two null keys count as a match; for example, type 1, id 5 and key null on both sides
            // gives true even when the labels differ.
            return type == info.type && id == info.id && (key == null ? info.key == null : key.equals(info.key));
        }
        // Any argument that is not a PanelItemInfo, including null, falls back to identity
        // comparison, which is false here because the types differ.
        return super.equals(o);
    }

    @Override
    public int describeContents() {
        // Nothing special such as a file descriptor is written, so the content flags are zero.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor field by field;
        // swapping two writes would shift every later read onto the wrong field.
        dest.writeString(this.label);
        dest.writeInt(this.type);
        dest.writeInt(this.id);
        dest.writeByte((byte) (this.enabled ? 1 : 0));
        dest.writeByte((byte) this.shortcut);
        dest.writeString(this.packageName);
        dest.writeString(this.activityName);
        dest.writeString(this.action);
        dest.writeString(this.key);
        dest.writeInt(this.iconResId);
        dest.writeInt(this.position);
        dest.writeString(this.extra);
        // selected is stored as 1 or 0, and the reader treats any non-zero byte as true.
        dest.writeByte((byte)(this.selected?1:0));
    }

    /**
     * Rebuilds an entry by reading values in exactly the order writeToParcel wrote them; CREATOR
     * calls it when unmarshalling.
     */
    protected PanelItemInfo(Parcel in) {
        this.label = in.readString();
        this.type = in.readInt();
        this.id = in.readInt();
        this.enabled = in.readByte() != 0;
        this.shortcut = (char) in.readByte();
        this.packageName = in.readString();
        this.activityName = in.readString();
        this.action = in.readString();
        this.key = in.readString();
        this.iconResId = in.readInt();
        this.position = in.readInt();
        this.extra  = in.readString();
        this.selected = in.readByte() == 0 ? false : true;
    }

    /**
     * The Parcelable contract requires this object: createFromParcel restores one entry and
     * newArray allocates typed arrays for lists of entries.
     */
    public static final Parcelable.Creator<PanelItemInfo> CREATOR = new Parcelable.Creator<PanelItemInfo>() {
        @Override
        public PanelItemInfo createFromParcel(Parcel source) {
            return new PanelItemInfo(source);
        }

        @Override
        public PanelItemInfo[] newArray(int size) {
            return new PanelItemInfo[size];
        }
    };

}
