package com.tellevel.tellevel.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/**
 * 蓝牙配对
 */
public class ClsUtils {
	/**
	 * Starts bonding with the device at address, offering pin. Returns false when there is no
	 * adapter or bonding could not start.
	 */
	public static boolean pair(String address, String pin) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null)
			return false;
		BluetoothDevice device = adapter.getRemoteDevice(address);
		device.setPin(pin.getBytes());
		return device.createBond();
	}
}
