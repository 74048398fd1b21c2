/*
 * Binds the settings screen's header controls, three clickable rows and version label to
 * SetActivity's fields, and clears them again. inject looks up each required id in the source and
 * casts the result to the field's type. reset sets the same eight fields back to null. The order
 * of the lookups does not matter, since each one is independent.
 */
package com.tellevel.tellevel.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tellevel.tellevel.R;

public class SetActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.tellevel.tellevel.activity.SetActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'll_back'");
    target.ll_back = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ibtn_back, "field 'ibtn_back'");
    target.ibtn_back = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.tv_top_title, "field 'tvTopTitle'");
    target.tvTopTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_right, "field 'btnRight'");
    target.btnRight = (Button) view;
    view = finder.findRequiredView(source, R.id.rl_update, "field 'rlUpdate'");
    target.rlUpdate = (RelativeLayout) view;
    // The id rl_servcie_tp and the field rlServcieTp must match the layout and SetActivity exactly
    // as spelled. The lookup uses the generated R constant.
    view = finder.findRequiredView(source, R.id.rl_servcie_tp, "field 'rlServcieTp'");
    target.rlServcieTp = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rl_about, "field 'rlAbout'");
    target.rlAbout = (RelativeLayout) view;
    // The cast throws ClassCastException if the view under current_version is not a TextView.
    view = finder.findRequiredView(source, R.id.current_version, "field 'current_version'");
    target.current_version = (TextView) view;
  }

  public static void reset(com.tellevel.tellevel.activity.SetActivity target) {
    target.ll_back = null;
    target.ibtn_back = null;
    target.tvTopTitle = null;
    target.btnRight = null;
    target.rlUpdate = null;
    target.rlServcieTp = null;
    target.rlAbout = null;
    target.current_version = null;
  }
}
