/*
 * Holds one diary attribute: its position, its display label, its icon resource and whether it is
 * shown. It can travel between Android components as a Parcelable, through writeToParcel and the
 * Parcel constructor.
 */
package com.talnonix.commondiary;

import android.os.Parcel;
import android.os.Parcelable;

public class Attribute implements Parcelable { // 日记属性项
	
	public int index;
	public String label;
	public int iconResId; // 属性图标的资源 id
	public boolean selected; // 当前属性是否显示于属性列表中

	public Attribute(int index, String label, int iconResId, boolean selected) {
		this.index = index;
		this.label = label;
		this.iconResId = iconResId;
		this.selected = selected;
	}
	
	public int getIndex() {
		return index;
	}
	
	public String getLabel() {
		return label;
	}

	@Override
	public String toString() {
		// Returning the label means any code that renders the object as plain text shows its name.
		return label;
	}
	
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor exactly: index, label, selected as one
     * byte, then iconResId. Reordering either side corrupts every unpacked attribute.
     */
    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeInt(index);
        p.writeString(label);
        p.writeByte((byte) (selected ? 1 : 0));
        p.writeInt(iconResId);
    }
    
    /**
     * The Android runtime uses this creator to rebuild attributes, singly or as arrays, when they
     * are unparcelled.
     */
    public static final Parcelable.Creator<Attribute> CREATOR = new Parcelable.Creator() {

		@Override
		public Object createFromParcel(Parcel p) {
			return new Attribute(p);
		}

		@Override
		public Object[] newArray(int size) {
			return new Attribute[size];
		}
    };
    
    public Attribute(Parcel p) {
        index = p.readInt();
        label = p.readString();
        // The flag is stored as one byte; any nonzero value reads back as true.
        selected = (p.readByte() != 0) ? true : false;
        iconResId = p.readInt();
    }
}
