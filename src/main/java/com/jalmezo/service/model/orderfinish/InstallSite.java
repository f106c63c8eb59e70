/*
 * Single-name option for install position, passed between components as a Parcelable. toString
 * yields the name, so views that display objects through toString show it as the item text.
 */
package com.jalmezo.service.model.orderfinish;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 安装位置
 */
public class InstallSite implements Parcelable {

    private String ItemName;

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        this.ItemName = itemName;
    }

    @Override
    public String toString() {
        // Returns null if the name was never set.
        return ItemName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel holds just the one string, so any new field must be written here and read
        // back in createFromParcel in the same order.
        dest.writeString(ItemName);
    }

    public static final Creator<InstallSite> CREATOR = new Creator<InstallSite>() {
        @Override
        public InstallSite createFromParcel(Parcel source) {
            // Starts from the default constructor and fills the field directly from the parcel.
            InstallSite installSite = new InstallSite();
            installSite.ItemName = source.readString();
            return installSite;
        }

        @Override
        public InstallSite[] newArray(int size) {
            return new InstallSite[size];
        }
    };
}
