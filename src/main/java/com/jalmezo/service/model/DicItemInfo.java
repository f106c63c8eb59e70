/*
 * Parcelable dictionary item pairing a code with a name, set through the constructor and read back
 * only through getItemName.
 */
package com.jalmezo.service.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 字典项
 */
public class DicItemInfo implements Parcelable {

    private String ItemCode;
    private String ItemName;

    public DicItemInfo(String itemCode, String itemName) {
        this.ItemCode = itemCode;
        this.ItemName = itemName;
    }

    public String getItemName() {
        return ItemName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ItemCode);
        dest.writeString(ItemName);
    }

    public static final Creator<DicItemInfo> CREATOR = new Creator<DicItemInfo>() {
        @Override
        public DicItemInfo createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the first readString becomes the code and
            // the second the name, matching the order in writeToParcel.
            return new DicItemInfo(source.readString(), source.readString());
        }

        @Override
        public DicItemInfo[] newArray(int size) {
            return new DicItemInfo[size];
        }
    };
}
