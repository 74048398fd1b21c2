/*
 * Lets the user scan for Bluetooth LE devices, pick one, and store it as the current device.
 * onCreate checks for LE support and a Bluetooth adapter, and closes the screen if either is
 * missing. Pressing the right button clears the list and starts a scan that stops itself after 60
 * seconds. Scan results arrive through mLeScanCallback and are added on the UI thread to listItem,
 * which MyAdapter reads by reference. Choosing a row stops the scan, pairs the device if it is
 * unbonded, saves its type, address and name in SharedPreferences, and finishes. showSugarYiqi
 * reads those values to show the saved device on a later visit.
 */
package com.tellevel.tellevel.activity.bluetooth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tellevel.tellevel.R;
import com.tellevel.tellevel.adapter.ListViewBaseAdapter;
import com.tellevel.tellevel.utils.BaseApplication;
import com.tellevel.tellevel.utils.ClsUtils;
import com.tellevel.tellevel.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 蓝牙设备管理
 *
 */
@SuppressLint("NewApi")
public class DeviceScanActivity extends Activity implements View.OnClickListener {

    @InjectView(R.id.ibtn_back)
    ImageButton ibtnBack;
    @InjectView(R.id.iv_devices)
    ImageView iv_devices;
    @InjectView(R.id.ll_back)
    LinearLayout ll_back;
    @InjectView(R.id.tv_top_title)
    TextView tvTitleName;
    @InjectView(R.id.tv_device_names)
    TextView tv_device_names;
    @InjectView(R.id.btn_right)
    Button btnRight;
    @InjectView(R.id.list)
    ListView btlist;
    @InjectView(R.id.ll_device)
    LinearLayout ll_device;
    @InjectView(R.id.progressBar)
    ProgressBar progressBar;
    /**
     * Set in onCreate; the screen finishes when it is null.
     */
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * True from startLeScan until the scan is stopped by the timer, a row click or onDestroy, and
     * checked before stopping.
     */
    private boolean mScanning;
    /**
     * Holds only the delayed stop posted by scanLeDevice, so clearing all its callbacks cancels
     * that timer.
     */
    private Handler mHandler;
    /**
     * Each entry maps "name" to a display label, "device" to the BluetoothDevice, and also holds
     * the address. MyAdapter is given this same list, so clearing or adding entries here changes
     * the rows once it is notified.
     */
    private ArrayList<HashMap<String, Object>> listItem;
    private Context context;
    private MyAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_bluetooth);
        ButterKnife.inject(this);
        BaseApplication.mActivities.add(this);
        context = this;
        tvTitleName.setText("设备管理");
        btnRight.setText("搜索");
        ibtnBack.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        ll_device.setOnClickListener(this);
        progressBar.setVisibility(View.GONE);
        // Shows the saved device from stored preferences before any Bluetooth check, so it
        // reflects the last pick from an earlier visit.
        showSugarYiqi();
        mHandler = new Handler();
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)){
            Toast.makeText(this, "设备不支持蓝牙4.0", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = bluetoothManager.getAdapter();
            if( mBluetoothAdapter == null){
                Toast.makeText(this, "设备不支持蓝牙功能", Toast.LENGTH_SHORT).show();
                finish();
            }else{
                // Created only when Bluetooth is usable; the search button and scan callback both
                // rely on it.
                listItem = new ArrayList<HashMap<String, Object>>();
                btlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The row position indexes listItem directly, because the adapter's rows
                        // are exactly the entries of listItem.
                        BluetoothDevice device = (BluetoothDevice)  listItem.get(position).get("device");
                        // The scan is stopped before pairing, and the pending 60-second stop stays
                        // posted and later stops it again harmlessly.
                        if (mScanning) {
                            mBluetoothAdapter.stopLeScan(mLeScanCallback);
                            mScanning = false;
                        }
                        Log.i("test", device.getAddress() + ":" + device.getBondState());
                        // Only an unbonded device is paired, by address and with a fixed code; a
                        // bonded or bonding device is saved as is.
                        if (device.getBondState() == BluetoothDevice.BOND_NONE) {
                            ClsUtils.pair(device.getAddress(), "0000");
                        }
                        // deviceType is 1 for names containing "Carenovo", 2 for "TAIDOC" and 0 for
                        // any other name; the address and name below are always overwritten.
                        if (device.getName() != null && device.getName().contains("Carenovo")){
                            SharedPreferencesUtils.saveInt(DeviceScanActivity.this,"deviceType",1);
                        }else if (device.getName() != null && device.getName().contains("TAIDOC")){
                            SharedPreferencesUtils.saveInt(DeviceScanActivity.this,"deviceType",2);
                        }else {
                            SharedPreferencesUtils.saveInt(DeviceScanActivity.this,"deviceType",0);
                        }
                        SharedPreferencesUtils.saveString(DeviceScanActivity.this,"deviceAddress",device.getAddress());
                        SharedPreferencesUtils.saveString(DeviceScanActivity.this,"deviceName",device.getName());
                        finish();
                    }
                });
            }
        }
    }

    /**
     * Type 0, the default when nothing is stored, hides the row. Types 1 and 2 show it with their
     * icon and a label followed by the saved address in parentheses. Any other nonzero type shows
     * the row with the layout's own icon and text.
     */
    private void showSugarYiqi() {
        String address = SharedPreferencesUtils.getString(this, "deviceAddress", "");
        int deviceType = SharedPreferencesUtils.getInt(this, "deviceType", 0);
        ll_device.setVisibility(View.GONE);
        if (deviceType != 0){
            ll_device.setVisibility(View.VISIBLE);
            if (deviceType == 1){
                iv_devices.setBackgroundResource(R.mipmap.icon_kenuo);
                tv_device_names.setText("科诺血糖仪"+"("+address+")");
            }else if (deviceType == 2){
                iv_devices.setBackgroundResource(R.mipmap.icon_airui);
                tv_device_names.setText("艾瑞血糖仪"+"("+address+")");
            }
        }
    }

    /**
     * The first call wraps listItem in a new MyAdapter. Later calls only notify, since the adapter
     * already reads the same list. The saved-device row is hidden either way, so it is replaced by
     * the scan list once a search starts.
     */
    private void setAdapterOrNotify() {
        if (adapter == null) {
            adapter = new MyAdapter(listItem);
            btlist.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
            ll_device.setVisibility(View.GONE);
        }
        ll_device.setVisibility(View.GONE);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning with Bluetooth still off asks again. Request code 1
        // matches the check in onActivityResult.
        if (!mBluetoothAdapter.isEnabled()) {
            if (!mBluetoothAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(
                        BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, 1);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Declining to turn Bluetooth on closes the screen, so it does not ask again as it resumes.
        if (requestCode == 1 && resultCode == Activity.RESULT_CANCELED) {
            finish();
        }
    }

    /**
     * true starts a scan and false stops it, also hiding the progress bar and the saved-device
     * row.
     */
    private void scanLeDevice(final boolean enable) {
        if (enable) {
            // Drops a stop timer left from an earlier search, so pressing search again gives a new
            // full 60 seconds instead of stopping early.
            mHandler.removeCallbacksAndMessages(null);
            // After 60000 ms, which is 60 seconds, the scan stops and the progress bar hides,
            // unless the timer is cancelled first.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScanning = false;
                    progressBar.setVisibility(View.GONE);
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                }
            }, 60000);
            progressBar.setVisibility(View.VISIBLE);
            mScanning = true;
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            progressBar.setVisibility(View.GONE);
            ll_device.setVisibility(View.GONE);
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
            case R.id.ibtn_back:
            // Tapping the saved-device row just closes the screen, keeping the stored choice.
            case R.id.ll_device:
                finish();
                break;
            case R.id.btn_right:
                // Clearing first and then refreshing empties the visible list before new results
                // come in.
                listItem.clear();
                setAdapterOrNotify();
                scanLeDevice(true);
                break;
            default:
                break;
        }
    }

    class ViewHolder {
        @InjectView(R.id.iv_device)
        ImageView ivDevice;
        @InjectView(R.id.tv_device_name)
        TextView tvDeviceName;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    private class MyAdapter extends ListViewBaseAdapter {
        public MyAdapter(List list) {
            super(list);
        }

        /**
         * Reuses a recycled row's ViewHolder from its tag, so the layout is inflated and bound
         * only once per row view.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_device, null);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // The shown text is the map's label followed by the address in parentheses. An empty
            // address gives "()".
            BluetoothDevice device = (BluetoothDevice) listItem.get(position).get("device");
            String andress = "("+(TextUtils.isEmpty(device.getAddress()) ? "" : device.getAddress())+")";
            // A device with no name, or with another brand's, shows no icon.
            vh.ivDevice.setBackgroundResource(0);
            if (device.getName() == null) {

            } else if (device.getName().contains("Carenovo")) {
                vh.ivDevice.setBackgroundResource(R.mipmap.icon_kenuo);
            } else if (device.getName().contains("TAIDOC")) {
                vh.ivDevice.setBackgroundResource(R.mipmap.icon_airui);
            }
            vh.tvDeviceName.setText((String) listItem.get(position).get("name")+andress);
            return convertView;
        }
    }

    /**
     * Each result is moved onto the UI thread before it touches listItem or the adapter, so the
     * list is only changed on the main thread.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    // A device with no name gets an empty label. One whose name matches neither
                    // brand string gets no "name" entry.
                    if (device == null || device.getName() == null) {
                        map.put("name", "");
                    } else if (device.getName().contains("Carenovo")) {
                        map.put("name", "科诺血糖仪");
                    } else if (device.getName().contains("TAIDOC")) {
                        map.put("name", "艾瑞血糖仪");
                    }
                    map.put("andrass", device.getAddress());
                    map.put("device", device);
                    // HashMap equality compares all entries, so a result equal to an existing
                    // entry in label, address and device is not added again. The adapter is still
                    // refreshed.
                    if (listItem.indexOf(map) == -1) {
                        listItem.add(map);
                    }
                    setAdapterOrNotify();
                }
            });
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running scan so the callback no longer adds to the list after the screen is
        // gone.
        if (mScanning) {
            scanLeDevice(false);
        }
        // Cancels the pending 60-second stop, so it cannot run against a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        System.gc();
    }
}
