/*
 * Drives a blood-sugar reading from a simulated Bluetooth meter into a submitted record. The saved
 * preferences make the record screen open the meter screen for a stored device, and a GATT
 * interceptor gives that device a Glucose service with a notifying measurement characteristic. The
 * test connects, checks that notifications were enabled, sends one measurement, and then reads the
 * value back from the server.
 */
package com.tellevel.tellevel.activity.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.view.View;
import android.widget.EditText;

import com.tellevel.tellevel.AppTest;
import com.tellevel.tellevel.R;
import com.tellevel.tellevel.activity.AppendSugerActivity;
import com.tellevel.tellevel.activity.MainActivity;
import com.tellevel.tellevel.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AddSugarByMeterTest extends AppTest {

	/**
	 * The device address shared by the preferences and the simulated adapter.
	 */
	static final String ADDR = "00:11:22:33:AA:02";

	@Test
	public void aMeterReadingIsFilledInAndSubmitted() throws Exception {
		Activity main = login("13800000002", "654321");
		// These preferences pick the meter mode, the device type and the device the record screen
		// connects to.
		SharedPreferencesUtils.saveInt(phone.app, "add_mode", 0);
		SharedPreferencesUtils.saveInt(phone.app, "deviceType", 2);
		SharedPreferencesUtils.saveString(phone.app, "deviceAddress", ADDR);
		// The meter: a Glucose service whose measurement characteristic notifies.
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice device = adapter.getRemoteDevice(ADDR);
		BluetoothGattService service = new BluetoothGattService(AddSugarByKenuo.GLUCOSE_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		BluetoothGattCharacteristic measurement = new BluetoothGattCharacteristic(AddSugarByKenuo.GLUCOSE_MEASUREMENT,
				BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
		measurement.addDescriptor(new BluetoothGattDescriptor(AddSugarByKenuo.CLIENT_CONFIG, 0));
		service.addCharacteristic(measurement);
		// The interceptor runs on each GATT connection and gives it the service and lets the
		// measurement notify.
		shadowOf(device).setGattConnectionInterceptor(g -> {
			shadowOf(g).addDiscoverableService(service);
			shadowOf(g).allowCharacteristicNotification(measurement);
		});

		main.findViewById(R.id.bloodSugar_image).performClick();
		// The click started the record screen without settling, and settling it then opens the
		// meter screen chosen by deviceType.
		Activity record = phone.open(shadowOf(phone.app).getNextStartedActivity());
		assertEquals(AppendSugerActivity.class, record.getClass());
		Activity meter = phone.settle();
		assertEquals(AddSugarByAirui.class, meter.getClass());
		// The back bar's parent holds both the back label and the meter's title.
		assertEquals("返回 艾瑞血糖仪", ShadowView.innerText((View) meter.findViewById(R.id.ll_back).getParent()));

		BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
		shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
		phone.settle();
		// On connecting, the screen must write the enable-notification value to the client config
		// descriptor.
		assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, shadowOf(gatt).getLatestWrittenBytes());
		// 100 mg/dL, as kg/L 100e-5
		shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, measurement,
				new byte[] {0x02, 1, 0, (byte) 0xE0, 0x07, 1, 1, 0, 0, 0, 0x64, (byte) 0xB0, 0x11});
		phone.settle();
		// One measurement ends the meter screen.
		assertTrue(meter.isFinishing());

		// Back on the record screen, the meter screen's result fills in the value and sends it.
		assertEquals(MainActivity.class, phone.back().getClass());
		// 100 mg/dL shows as 5.6 mmol/L.
		assertEquals("5.6", ((EditText) record.findViewById(R.id.et_suger_value)).getText().toString());
		String month = new SimpleDateFormat("yyyy-MM").format(new Date());
		// Reading this month's records back proves the value reached the server.
		try (InputStream in = new URL("http://api.example/index.php?app=p&method=getbloodsugar&uid=1002&time=" + month).openStream()) {
			String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(body, body.contains("\"value\":\"5.6\""));
		}
	}
}
