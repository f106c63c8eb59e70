/*
 * Holds a single new-address string, with no other fields and no logic.
 */
package com.jalmezo.service.model.orderfinish;

public class AddressInfo {

	private String NewAddress;

	public String getNewAddress() {
		return NewAddress;
	}

	public void setNewAddress(String newAddress) {
		NewAddress = newAddress;
	}
	
	
}
