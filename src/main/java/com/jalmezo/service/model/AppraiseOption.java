/*
 * Parcelable option holding a code and a display name; toString returns the name, so the object
 * can be shown wherever its string form is used.
 */
package com.jalmezo.service.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 鉴定结果选项
 */
public class AppraiseOption implements Parcelable {

    /**
     * Both fields start as empty strings, not null.
     */
    private String ItemCode = "";
    private String ItemName = "";

    public String getItemCode() {
        return ItemCode;
    }

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        this.ItemName = itemName;
    }

    @Override
    public String toString() {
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

    public static final Creator<AppraiseOption> CREATOR = new Creator<AppraiseOption>() {
        @Override
        public AppraiseOption createFromParcel(Parcel source) {
            // Reads the two strings in the order writeToParcel writes them, code first, then name;
            // changing one order without the other swaps the fields.
            AppraiseOption appraiseOption = new AppraiseOption();
            appraiseOption.ItemCode = source.readString();
            appraiseOption.ItemName = source.readString();
            return appraiseOption;
        }

        @Override
        public AppraiseOption[] newArray(int size) {
            return new AppraiseOption[size];
        }
    };
}
