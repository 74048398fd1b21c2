/*
 * Binds the six view fields of HospitalNoteActivity to views found by ID in the source, and reset
 * sets them back to null.
 */
package com.tellevel.tellevel.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.tellevel.tellevel.R;

public class HospitalNoteActivity$$ViewInjector {
  /**
   * Each lookup fails with a message naming the field if the ID is absent. The cast then fixes the
   * widget type, so a layout using another widget class throws ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.tellevel.tellevel.activity.HospitalNoteActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = (android.widget.ListView) view;
    view = finder.findRequiredView(source, R.id.btn_right, "field 'btn_right'");
    target.btn_right = (android.widget.Button) view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'll_back'");
    target.ll_back = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_top_title, "field 'tv_top_title'");
    target.tv_top_title = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.ibtn_back, "field 'ibtn_back'");
    target.ibtn_back = (android.widget.ImageButton) view;
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = (android.widget.ProgressBar) view;
  }

  /**
   * Nulls all six fields so the activity stops referencing its views.
   */
  public static void reset(com.tellevel.tellevel.activity.HospitalNoteActivity target) {
    target.listView = null;
    target.btn_right = null;
    target.ll_back = null;
    target.tv_top_title = null;
    target.ibtn_back = null;
    target.progressBar = null;
  }
}
