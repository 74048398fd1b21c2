/*
 * Checks that the input mode picked in the service tab's dialog is stored under add_mode and
 * decides what the blood-sugar tile does. Entry 1 gives a toast, entry 2 opens nothing and says
 * nothing, and entry 0 opens the Bluetooth scan screen once BLE is reported.
 */
package com.tellevel.tellevel.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

import com.tellevel.tellevel.AppTest;
import com.tellevel.tellevel.R;
import com.tellevel.tellevel.activity.AppendSugerActivity;
import com.tellevel.tellevel.activity.bluetooth.DeviceScanActivity;
import com.tellevel.tellevel.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ServiceFragmentTest extends AppTest {

	private Activity main;

	/** On the service tab, picks an entry of the input mode dialog. */
	private Activity chooseMode(int which) {
		// Each helper starts again from the main activity kept by the test, since an earlier step
		// may have left another screen in front.
		phone.screen = main;
		phone.tap(R.id.rb_service);
		phone.screen.findViewById(R.id.add_mode).performClick();
		// Clicking the dialog's list item stores its index, and the next line checks that index.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(which);
		assertEquals(which, SharedPreferencesUtils.getInt(phone.app, "add_mode", -1));
		return phone.settle();
	}

	private Activity openRecord() {
		phone.screen = main;
		phone.tap(R.id.rb_homepage);
		// Clearing toasts here means the count after the tap reflects only this tap.
		ShadowToast.reset();
		return phone.tap(R.id.bloodSugar_image);
	}

	@Test
	public void inputModeIsSavedAndTheRecordScreenFollowsIt() {
		main = login("13800000002", "654321");
		chooseMode(1); // NFC
		assertEquals(AppendSugerActivity.class, openRecord().getClass());
		assertEquals("暂不支持NFC采集数据功能，请更改数据输入方式", ShadowToast.getTextOfLatestToast());

		chooseMode(2); // by hand: the record screen opens nothing and says nothing
		assertEquals(AppendSugerActivity.class, openRecord().getClass());
		assertEquals(0, ShadowToast.shownToastCount());

		// BLE is reported as present before Bluetooth mode is chosen, so that the scan screen can
		// open.
		shadowOf(phone.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		assertEquals(DeviceScanActivity.class, chooseMode(0).getClass()); // Bluetooth
	}
}
