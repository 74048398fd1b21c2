/*
 * Binds the activity's header and progress views to its fields by resource id, and clears them
 * again. inject looks up each view through the given finder on source and casts it to the field's
 * type. reset nulls the same five fields.
 */
package com.tellevel.tellevel.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tellevel.tellevel.R;

public class ConsultActivity$$ViewInjector {
  /**
   * Each description string names the field in the error ButterKnife raises when a required view
   * is missing from the layout.
   */
  public static void inject(ButterKnife.Finder finder, final com.tellevel.tellevel.activity.ConsultActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ibtn_back, "field 'ibtnBack'");
    target.ibtnBack = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_top_title, "field 'tvTopTitle'");
    target.tvTopTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_right, "field 'btnRight'");
    target.btnRight = (Button) view;
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = (ProgressBar) view;
  }

  /**
   * Drops the view references so the activity no longer holds on to them.
   */
  public static void reset(com.tellevel.tellevel.activity.ConsultActivity target) {
    target.ibtnBack = null;
    target.llBack = null;
    target.tvTopTitle = null;
    target.btnRight = null;
    target.progressBar = null;
  }
}
