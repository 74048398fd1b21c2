/*
 * Binds nine views of the device-scan screen to the matching fields of a DeviceScanActivity and
 * can clear them again. inject looks up each id in the source through the ButterKnife Finder and
 * casts the result to the field's widget type. reset sets the same nine fields back to null. The
 * field description passed with each lookup names the field that needs the view.
 */
package com.tellevel.tellevel.activity.bluetooth;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tellevel.tellevel.R;

public class DeviceScanActivity$$ViewInjector {
  /**
   * Lookups run one after another, each overwriting the shared local view before its cast. Each
   * cast assumes the layout puts that widget type at that id.
   */
  public static void inject(ButterKnife.Finder finder, final com.tellevel.tellevel.activity.bluetooth.DeviceScanActivity target, Object source) {    
    View view;
    view = finder.findRequiredView(source, R.id.ibtn_back, "field 'ibtnBack'");
    target.ibtnBack = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'll_back'");
    target.ll_back = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_top_title, "field 'tvTitleName'");
    target.tvTitleName = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_right, "field 'btnRight'");
    target.btnRight = (Button) view;
    view = finder.findRequiredView(source, R.id.list, "field 'btlist'");
    target.btlist = (ListView) view;
    view = finder.findRequiredView(source, R.id.ll_device, "field 'll_device'");
    target.ll_device = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_devices, "field 'iv_devices'");
    target.iv_devices = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_device_names, "field 'tv_device_names'");
    target.tv_device_names = (TextView) view;
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = (ProgressBar) view;
  }

  /**
   * Sets every field that inject filled back to null, so the activity no longer holds its views.
   */
  public static void reset(com.tellevel.tellevel.activity.bluetooth.DeviceScanActivity target) {    
    target.ibtnBack = null;
    target.ll_back = null;
    target.tvTitleName = null;
    target.btnRight = null;
    target.btlist = null;
    target.ll_device = null;
    target.iv_devices = null;
    target.tv_device_names = null;
    target.progressBar = null;
  }
}
