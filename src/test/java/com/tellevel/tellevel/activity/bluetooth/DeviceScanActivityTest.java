/*
 * Covers the Bluetooth scan screen: it closes without LE support, lists each advertising meter
 * once under its type name and address, pairs and saves the tapped one, and closes when the user
 * declines to turn Bluetooth on. Scan results are injected through the single LE scan callback the
 * screen registers.
 */
package com.tellevel.tellevel.activity.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tellevel.tellevel.AppTest;
import com.tellevel.tellevel.R;
import com.tellevel.tellevel.activity.MainActivity;
import com.tellevel.tellevel.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DeviceScanActivityTest extends AppTest {

	/**
	 * The default adapter is the one the screen uses.
	 */
	private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

	/**
	 * Returns the adapter's device for the address, with the advertised name set on it.
	 */
	private BluetoothDevice meter(String address, String name) {
		BluetoothDevice d = adapter.getRemoteDevice(address);
		shadowOf(d).setName(name);
		return d;
	}

	/**
	 * Sets LE support, turns the adapter on and opens the scan screen.
	 */
	private void open(boolean ble) {
		shadowOf(phone.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, ble);
		shadowOf(adapter).setEnabled(true);
		phone.open(new Intent(phone.app, DeviceScanActivity.class));
	}

	/**
	 * Builds the row view straight from the adapter, so the check does not depend on the list
	 * having laid out.
	 */
	private String row(ListView list, int i) {
		View v = list.getAdapter().getView(i, null, list);
		return ((TextView) v.findViewById(R.id.tv_device_name)).getText().toString();
	}

	@Test
	public void scanListsMetersAndTheTappedOneIsPairedAndSaved() {
		login("13800000002", "654321");
		open(false);
		assertEquals("设备不支持蓝牙4.0", ShadowToast.getTextOfLatestToast());
		// Without LE support the screen toasts and finishes, leaving main in front.
		assertEquals(MainActivity.class, phone.screen.getClass()); // it closed at once

		open(true);
		phone.tap(R.id.btn_right); // 搜索
		// Fails unless the search started exactly one LE scan.
		BluetoothAdapter.LeScanCallback scan = shadowOf(adapter).getSingleLeScanCallback();
		scan.onLeScan(meter("00:11:22:33:AA:01", "Carenovo GM"), -60, new byte[0]);
		BluetoothDevice taidoc = meter("00:11:22:33:AA:02", "TAIDOC TD-4279");
		scan.onLeScan(taidoc, -60, new byte[0]);
		ListView list = phone.screen.findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		// Each row shows the meter type name, chosen from the advertised name, then the address in
		// brackets.
		assertEquals("科诺血糖仪(00:11:22:33:AA:01)", row(list, 0));
		assertEquals("艾瑞血糖仪(00:11:22:33:AA:02)", row(list, 1));

		shadowOf(list).performItemClick(1);
		// The tap stops the scan, pairs with PIN 0000, saves type 2 with the address and raw name,
		// and finishes the screen.
		assertTrue(phone.screen.isFinishing());
		assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
		assertEquals("0000", new String(shadowOf(taidoc).getPin()));
		assertEquals(2, SharedPreferencesUtils.getInt(phone.app, "deviceType", 0));
		assertEquals("00:11:22:33:AA:02", SharedPreferencesUtils.getString(phone.app, "deviceAddress", ""));
		assertEquals("TAIDOC TD-4279", SharedPreferencesUtils.getString(phone.app, "deviceName", ""));

		open(true);
		// On reopening, the saved device is shown in its own section.
		assertEquals(View.VISIBLE, phone.screen.findViewById(R.id.ll_device).getVisibility());
		assertEquals("艾瑞血糖仪(00:11:22:33:AA:02)", ((TextView) phone.screen.findViewById(R.id.tv_device_names)).getText().toString());
	}

	@Test
	public void eachMeterIsListedOnceHoweverOftenItAdvertises() {
		open(true);
		phone.tap(R.id.btn_right);
		BluetoothAdapter.LeScanCallback scan = shadowOf(adapter).getSingleLeScanCallback();
		for (int i = 0; i < 3; i++) {
			// Three reports per meter with changing RSSI and data still give one row each, so rows
			// are keyed on the device.
			scan.onLeScan(meter("00:11:22:33:AA:01", "Carenovo GM"), -60 - i, new byte[] {(byte) i});
			scan.onLeScan(meter("00:11:22:33:AA:02", "TAIDOC TD-4279"), -70, new byte[0]);
		}
		assertEquals(2, ((ListView) phone.screen.findViewById(R.id.list)).getAdapter().getCount());
		// A new search empties the list before results come in again.
		phone.tap(R.id.btn_right); // a new search starts the list afresh
		scan.onLeScan(meter("00:11:22:33:AA:02", "TAIDOC TD-4279"), -70, new byte[0]);
		assertEquals(1, ((ListView) phone.screen.findViewById(R.id.list)).getAdapter().getCount());
	}

	@Test
	public void aDeviceWithoutANameIsListedByItsAddress() {
		open(true);
		phone.tap(R.id.btn_right);
		shadowOf(adapter).getSingleLeScanCallback().onLeScan(adapter.getRemoteDevice("00:11:22:33:AA:03"), -60, new byte[0]);
		// A device with no name shows only its bracketed address.
		assertEquals("(00:11:22:33:AA:03)", row(phone.screen.findViewById(R.id.list), 0));
	}

	@Test
	public void decliningToTurnBluetoothOnClosesTheScreen() {
		shadowOf(phone.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		shadowOf(adapter).setEnabled(false);
		phone.open(new Intent(phone.app, DeviceScanActivity.class));
		// With the adapter off, the screen asks for it to be turned on through
		// startActivityForResult.
		Intent ask = shadowOf(phone.screen).getNextStartedActivityForResult().intent;
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
		shadowOf(phone.screen).receiveResult(ask, Activity.RESULT_CANCELED, null);
		// Cancelling the request must finish the screen.
		assertTrue(phone.screen.isFinishing()); // else it asks again as it resumes
	}
}
