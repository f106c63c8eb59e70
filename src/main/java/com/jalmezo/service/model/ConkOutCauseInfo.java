/*
 * Describes one fault cause (GUID, display name, integer type) that can pass through an Android
 * Parcel. The fields start as empty strings and 0, so getters return those until set.
 * writeToParcel and CREATOR.createFromParcel move the fields in the same order: DocGuid,
 * CauseName, CauseType.
 */
package com.jalmezo.service.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ConkOutCauseInfo implements Parcelable {
    private String DocGuid = "";
    private String CauseName = "";
    private int CauseType = 0;

    public String getDocGuid() {
        return DocGuid;
    }

    public void setDocGuid(String docGuid) {
        this.DocGuid = docGuid;
    }

    public String getCauseName() {
        return CauseName;
    }

    public void setCauseName(String _CauseName) {
        this.CauseName = _CauseName;
    }

    public int getCauseType() {
        return CauseType;
    }

    public void setCauseType(int _CauseType) {
        this.CauseType = _CauseType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in createFromParcel; swapping the two strings
        // would silently exchange GUID and name.
        dest.writeString(DocGuid);
        dest.writeString(CauseName);
        dest.writeInt(CauseType);
    }

    public static final Parcelable.Creator<ConkOutCauseInfo> CREATOR = new Parcelable.Creator<ConkOutCauseInfo>() {

        @Override
        public ConkOutCauseInfo[] newArray(int size) {
            return null;
        }

        @Override
        public ConkOutCauseInfo createFromParcel(Parcel source) {
            ConkOutCauseInfo result = new ConkOutCauseInfo();
            result.DocGuid = source.readString();
            result.CauseName = source.readString();
            result.CauseType = source.readInt();
            return result;
        }
    };

    @Override
    public String toString() {
        return this.CauseName;
    }

}
