/*
 * Pairs an item details id with an item name and implements Parcelable so instances can pass
 * between Android components. writeToParcel writes the id and then the name, and CREATOR reads
 * them back in the same order, so the two must stay in step.
 */
package com.jalmezo.service.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 项目明细
 */
public class ItemDetailsBean implements Parcelable {
    private String ItemDetailsId;
    private String ItemName;

    public String getItemDetailsId() {
        return ItemDetailsId;
    }

    public void setItemDetailsId(String itemDetailsId) {
        this.ItemDetailsId = itemDetailsId;
    }

    public String getItemName() {
        return this.ItemName;
    }

    public void setItemName(String itemName) {
        this.ItemName = itemName;
    }

    /**
     * Returns only the name, so anything that displays objects through toString shows the item
     * name. It returns null if the name was never set.
     */
    @Override
    public String toString() {
        return ItemName;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match createFromParcel. A new field has to be written and read at the
        // same position in both places, or values land in the wrong fields.
        dest.writeString(this.ItemDetailsId);
        dest.writeString(this.ItemName);
    }

    public static final Creator<ItemDetailsBean> CREATOR = new Creator<ItemDetailsBean>() {
        @Override
        public ItemDetailsBean createFromParcel(Parcel source) {
            // Builds the object with the implicit no-argument constructor, then fills the fields
            // directly.
            ItemDetailsBean itemDetailsBean = new ItemDetailsBean();
            itemDetailsBean.ItemDetailsId = source.readString();
            itemDetailsBean.ItemName = source.readString();
            return itemDetailsBean;
        }

        @Override
        public ItemDetailsBean[] newArray(int size) {
            return new ItemDetailsBean[size];

        }
    };
}
