package com.tellevel.tellevel.activity.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tellevel.tellevel.R;
import com.tellevel.tellevel.utils.SharedPreferencesUtils;

import java.util.Locale;
import java.util.UUID;

/**
 * 科诺血糖仪取数: connects over GATT to the meter saved under "deviceAddress", subscribes to the
 * standard Glucose Measurement characteristic and returns the first reading to the caller as the
 * extra "result" (mmol/L text, one decimal). AddSugarByAirui reuses all of this with its own title.
 */
public class AddSugarByKenuo extends Activity implements View.OnClickListener {
	static final UUID GLUCOSE_SERVICE = UUID.fromString("00001808-0000-1000-8000-00805f9b34fb");
	static final UUID GLUCOSE_MEASUREMENT = UUID.fromString("00002a18-0000-1000-8000-00805f9b34fb");
	static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	private TextView tvStatus;
	private ProgressBar progressBar;
	private BluetoothGatt gatt;
	/** Set on the first decoded reading; later notifications are ignored. */
	private boolean done;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_sugar_bt);
		((TextView) findViewById(R.id.tv_top_title)).setText(getTitleText());
		findViewById(R.id.ll_back).setOnClickListener(this);
		findViewById(R.id.ibtn_back).setOnClickListener(this);
		findViewById(R.id.btn_right).setVisibility(View.GONE);
		tvStatus = (TextView) findViewById(R.id.tv_status);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		String address = SharedPreferencesUtils.getString(this, "deviceAddress", "");
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (TextUtils.isEmpty(address) || adapter == null || !adapter.isEnabled()) {
			Toast.makeText(this, TextUtils.isEmpty(address) ? "请先在设备管理中绑定血糖仪" : "蓝牙不可用，请打开蓝牙",
					Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		gatt = adapter.getRemoteDevice(address).connectGatt(this, false, callback);
	}

	/** The title bar text; AddSugarByAirui names its own meter. */
	protected String getTitleText() {
		return "科诺血糖仪";
	}

	/**
	 * Decodes a Bluetooth Glucose Measurement (0x2A18) value into mmol/L text with one decimal, or
	 * null when it carries no concentration. Layout: flags, sequence number (2), base time (7),
	 * time offset (2, flags bit0), concentration SFLOAT (2) and type/sample location (1, flags bit1);
	 * flags bit2 gives the unit: 1 = mol/L, 0 = kg/L.
	 */
	public static String toMmolText(byte[] value) {
		int flags = value[0] & 0xff;
		int i = (flags & 0x01) != 0 ? 12 : 10;
		if ((flags & 0x02) == 0 || value.length < i + 2) {
			return null;
		}
		int raw = (value[i] & 0xff) | ((value[i + 1] & 0xff) << 8);
		int mantissa = (raw & 0x0800) != 0 ? (raw & 0x0fff) - 0x1000 : raw & 0x0fff;
		int exponent = (raw & 0x8000) != 0 ? (raw >> 12) - 16 : raw >> 12;
		double concentration = mantissa * Math.pow(10, exponent);
		double mmol = (flags & 0x04) != 0 ? concentration * 1000 : concentration * 100000 / 18.0;
		return String.format(Locale.US, "%.1f", mmol);
	}

	private final BluetoothGattCallback callback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				g.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED && !done) {
				showStatus("血糖仪连接已断开", false);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt g, int status) {
			BluetoothGattService service = g.getService(GLUCOSE_SERVICE);
			BluetoothGattCharacteristic c = service == null ? null : service.getCharacteristic(GLUCOSE_MEASUREMENT);
			BluetoothGattDescriptor d = c == null ? null : c.getDescriptor(CLIENT_CONFIG);
			if (d == null) {
				showStatus("血糖仪不支持血糖数据服务", false);
				return;
			}
			g.setCharacteristicNotification(c, true);
			d.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			g.writeDescriptor(d);
			showStatus("已连接，请在血糖仪上测量…", true);
		}

		// Before API 33 the system calls this form, with the value on the characteristic.
		@Override
		public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
			onCharacteristicChanged(g, c, c.getValue());
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
			final String result = done ? null : toMmolText(value);
			if (result == null) {
				return;
			}
			done = true;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					closeGatt();
					setResult(RESULT_OK, new Intent().putExtra("result", result));
					finish();
				}
			});
		}
	};

	private void showStatus(final String text, final boolean busy) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				tvStatus.setText(text);
				progressBar.setVisibility(busy ? View.VISIBLE : View.GONE);
			}
		});
	}

	private void closeGatt() {
		if (gatt != null) {
			gatt.close();
			gatt = null;
		}
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		closeGatt();
	}
}
