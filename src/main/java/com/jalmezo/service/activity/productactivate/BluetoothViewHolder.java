/*
 * Holds the name label of one Bluetooth list row for view reuse.
 */
package com.jalmezo.service.activity.productactivate;

import android.widget.TextView;

public class BluetoothViewHolder {
	public TextView txtName;
}
