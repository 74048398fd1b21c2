/*
 * Binds the views of the blood-sugar entry screen to the fields of AppendSugerActivity and clears
 * them again. inject looks each view up by resource id in the given source and casts it to the
 * field's widget type, and reset nulls the same eight fields. The quoted description names the
 * field in ButterKnife's error when a required view is missing.
 */
package com.tellevel.tellevel.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tellevel.tellevel.R;

public class AppendSugerActivity$$ViewInjector {
  /**
   * The tv_mon_time view goes into the field tvDate, which is the only place where the id and the
   * field name differ. Each cast must match the widget declared in the layout, or the assignment
   * throws ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.tellevel.tellevel.activity.AppendSugerActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_top_title, "field 'tv_top_title'");
    target.tv_top_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.ibtn_back, "field 'ibtn_back'");
    target.ibtn_back = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'll_back'");
    target.ll_back = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.btn_right, "field 'btn_right'");
    target.btn_right = (Button) view;
    view = finder.findRequiredView(source, R.id.tv_mon_time, "field 'tvDate'");
    target.tvDate = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_mon_time_scope, "field 'tv_mon_time_scope'");
    target.tv_mon_time_scope = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_suger_value, "field 'et_suger_value'");
    target.et_suger_value = (EditText) view;
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = (ProgressBar) view;
  }

  /**
   * Releases every reference that inject set, so the activity no longer holds its views after
   * teardown.
   */
  public static void reset(com.tellevel.tellevel.activity.AppendSugerActivity target) {
    target.tv_top_title = null;
    target.ibtn_back = null;
    target.ll_back = null;
    target.btn_right = null;
    target.tvDate = null;
    target.tv_mon_time_scope = null;
    target.et_suger_value = null;
    target.progressBar = null;
  }
}
