/*
 * Binds the service-agreement screen's header controls and scroll view into
 * ServiceContractActivity's fields, and clears them again. inject looks up each required id in the
 * source and casts the view to the field's type. reset nulls the same five fields so the activity
 * stops holding view references.
 */
package com.tellevel.tellevel.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tellevel.tellevel.R;
import com.tellevel.tellevel.utils.ObservableScrollView;

public class ServiceContractActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.tellevel.tellevel.activity.ServiceContractActivity target, Object source) {
    View view;
    // A required lookup fails at inject time if the layout lacks the id. The quoted field name is
    // used to identify which binding failed.
    view = finder.findRequiredView(source, R.id.ibtn_back, "field 'ibtnBack'");
    target.ibtnBack = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_top_title, "field 'tvTopTitle'");
    target.tvTopTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_right, "field 'btnRight'");
    target.btnRight = (Button) view;
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = (ObservableScrollView) view;
  }

  public static void reset(com.tellevel.tellevel.activity.ServiceContractActivity target) {
    target.ibtnBack = null;
    target.llBack = null;
    target.tvTopTitle = null;
    target.btnRight = null;
    target.scrollView = null;
  }
}
