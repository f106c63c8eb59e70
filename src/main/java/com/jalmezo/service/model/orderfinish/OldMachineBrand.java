/*
 * Single-name option for the brand of an old machine, sent between components as a Parcelable.
 * toString gives back the name, so anything rendering items through toString, such as
 * ArrayAdapter, displays that name.
 */
package com.jalmezo.service.model.orderfinish;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 旧机品牌
 */
public class OldMachineBrand implements Parcelable {

    private String ItemName;

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        this.ItemName = itemName;
    }

    @Override
    public String toString() {
        // Gives null when no name is set.
        return ItemName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only ItemName, so createFromParcel must read exactly one string; the two methods
        // have to change together if fields are added.
        dest.writeString(ItemName);
    }

    public static final Creator<OldMachineBrand> CREATOR = new Creator<OldMachineBrand>() {
        @Override
        public OldMachineBrand createFromParcel(Parcel source) {
            // Uses the no-arg constructor, then sets the field straight from the parcel, bypassing
            // setItemName.
            OldMachineBrand oldMachineBrand = new OldMachineBrand();
            oldMachineBrand.ItemName = source.readString();
            return oldMachineBrand;
        }

        @Override
        public OldMachineBrand[] newArray(int size) {
            return new OldMachineBrand[size];
        }
    };
}
