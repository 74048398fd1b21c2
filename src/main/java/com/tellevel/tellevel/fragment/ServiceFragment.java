/*
 * Service tab fragment that turns four check boxes into menu buttons. onClick opens the account,
 * share or settings screen by view id, and the add_mode box shows a dialog listing three ways to
 * add blood sugar. The dialog listener saves the chosen index to shared preferences under
 * add_mode. Only for the Bluetooth choice does it also open the device scan screen.
 */
package com.tellevel.tellevel.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.tellevel.tellevel.R;
import com.tellevel.tellevel.activity.AccountInfoActivity;
import com.tellevel.tellevel.activity.SetActivity;
import com.tellevel.tellevel.activity.ShareActivity;
import com.tellevel.tellevel.activity.bluetooth.DeviceScanActivity;
import com.tellevel.tellevel.utils.SharedPreferencesUtils;

public class ServiceFragment extends Fragment implements View.OnClickListener{

    private CheckBox account_image;
    private CheckBox share_image;
    private CheckBox settings_image;
    private CheckBox add_mode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service, container, false);
        account_image= (CheckBox) view.findViewById(R.id.account_image);
        settings_image= (CheckBox) view.findViewById(R.id.settings_image);
        share_image= (CheckBox) view.findViewById(R.id.share_image);
        add_mode= (CheckBox) view.findViewById(R.id.add_mode);

        account_image.setOnClickListener(this);
        settings_image.setOnClickListener(this);
        share_image.setOnClickListener(this);
        add_mode.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.account_image://账户
                // Each branch builds an explicit intent from the host activity to its target
                // screen.
                Intent intent = new Intent();
                intent.setClass(getActivity(), AccountInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.share_image://分享
                Intent sharedIntent = new Intent();
                sharedIntent.setClass(getActivity(), ShareActivity.class);
                startActivity(sharedIntent);
                break;
            case R.id.settings_image://设置
                Intent settingsIntent = new Intent();
                settingsIntent.setClass(getActivity(), SetActivity.class);
                startActivity(settingsIntent);
                break;
            case R.id.add_mode:
                showModeSelect();
                break;
        }
    }
    /**
     * Dialog entries for Bluetooth device, NFC device and manual input. Their order fixes the
     * index saved as add_mode, so reordering them changes what stored values mean.
     */
    private String[] items = {"蓝牙设备","NFC设备","手工输入"};
    private void showModeSelect(){
        AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
        adb.setTitle("请选择血糖添加方式：");
        adb.setItems(items,listener);
        adb.show();
    }
    private DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // which is the tapped item's index in items, e.g. 2 for manual input. It is saved
            // before any screen opens, so the choice is kept for every option.
            SharedPreferencesUtils.saveInt(getActivity(), "add_mode", which);
            // Only index 0, the Bluetooth entry, starts a screen; NFC and manual input just record
            // the mode.
            if(which == 0) {
                Intent intent = new Intent(getActivity(),DeviceScanActivity.class);
                startActivity(intent);
            }
        }
    };

}
