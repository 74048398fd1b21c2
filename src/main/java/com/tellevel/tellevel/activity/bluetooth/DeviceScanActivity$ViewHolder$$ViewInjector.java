/*
 * Binds the icon and name text of one device list row to a DeviceScanActivity.ViewHolder, and
 * reset clears both fields. inject runs once for each inflated row, called from the holder's
 * constructor.
 */
package com.tellevel.tellevel.activity.bluetooth;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tellevel.tellevel.R;

public class DeviceScanActivity$ViewHolder$$ViewInjector {
  /**
   * The source is the inflated row view, so the ids are looked up inside that row only.
   */
  public static void inject(ButterKnife.Finder finder, final com.tellevel.tellevel.activity.bluetooth.DeviceScanActivity.ViewHolder target, Object source) {    
    View view;
    view = finder.findRequiredView(source, R.id.iv_device, "field 'ivDevice'");
    target.ivDevice = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_device_name, "field 'tvDeviceName'");
    target.tvDeviceName = (TextView) view;
  }

  public static void reset(com.tellevel.tellevel.activity.bluetooth.DeviceScanActivity.ViewHolder target) {    
    target.ivDevice = null;
    target.tvDeviceName = null;
  }
}
