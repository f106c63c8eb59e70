/*
 * Single-name option for house type that can move between Android components as a Parcelable.
 * toString returns the name, so anything that renders items with toString, such as ArrayAdapter,
 * shows the name.
 */
package com.jalmezo.service.model.orderfinish;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 房屋类型
 */
public class HousesType implements Parcelable {

    private String ItemName;

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        this.ItemName = itemName;
    }

    @Override
    public String toString() {
        // Returns null when no name has been set.
        return ItemName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only ItemName is written, and createFromParcel must read the same fields in the same
        // order, so adding a field means changing both.
        dest.writeString(ItemName);
    }

    public static final Creator<HousesType> CREATOR = new Creator<HousesType>() {
        @Override
        public HousesType createFromParcel(Parcel source) {
            // Builds through the no-arg constructor and assigns the field directly, without the
            // setter.
            HousesType housesType = new HousesType();
            housesType.ItemName = source.readString();
            return housesType;
        }

        @Override
        public HousesType[] newArray(int size) {
            return new HousesType[size];
        }
    };
}
