/*
 * Parcelable record of three strings: a document Guid, a phenomenon Guid and the phenomenon text.
 * toString returns only the text, so anything that renders the object through toString shows just
 * that text.
 */
package com.jalmezo.service.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PhenomenonInfo implements Parcelable {

	/**
	 * All three fields start as empty strings, so an object that is never set parcels and reads
	 * back empty strings rather than null.
	 */
	private String DocGuid = "";
	private String phenomenonGuid = "";
	private String phenomenon = "";

	public String getDocGuid() {
		return DocGuid;
	}

	public void setDocGuid(String docGuid) {
		DocGuid = docGuid;
	}

	public String getPhenomenonGuid() {
		return phenomenonGuid;
	}

	public void setPhenomenonGuid(String phenomenonGuid) {
		this.phenomenonGuid = phenomenonGuid;
	}

	public String getPhenomenon() {
		return phenomenon;
	}

	public void setPhenomenon(String phenomenon) {
		this.phenomenon = phenomenon;
	}

	@Override
	public String toString() {
		return phenomenon;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order DocGuid, phenomenonGuid, phenomenon must match the read order in
	 * createFromParcel; reordering only one of the two swaps the values on arrival.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.DocGuid);
		dest.writeString(this.phenomenonGuid);
		dest.writeString(this.phenomenon);
	}
	
	/**
	 * Android uses CREATOR to rebuild the object; it fills the fields directly rather than through
	 * the setters.
	 */
	public static final Creator<PhenomenonInfo> CREATOR = new Creator<PhenomenonInfo>() {  
        public PhenomenonInfo createFromParcel(Parcel source) {  
        	PhenomenonInfo phenomenon = new PhenomenonInfo();  
        	phenomenon.DocGuid = source.readString();  
        	phenomenon.phenomenonGuid = source.readString();  
        	phenomenon.phenomenon = source.readString();  
            return phenomenon;  
        }  
          
        public PhenomenonInfo[] newArray(int size) {  
            return null;
        }  
      }; 
}
