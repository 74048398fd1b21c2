/*
 * Binds the six header and content views of the education screen's layout to EducationActivity's
 * fields, and clears them again; inject runs from ButterKnife.inject(this) in the activity's
 * onCreate.
 */
package com.tellevel.tellevel.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tellevel.tellevel.R;

// Generated code from Butter Knife. Do not modify!
public class EducationActivity$$ViewInjector {
  /**
   * Each lookup fails when the id is absent from the layout, and the quoted field name goes into
   * that error; the cast fails if the layout declares another view type for the id.
   */
  public static void inject(ButterKnife.Finder finder, EducationActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ibtn_back, "field 'ibtnBack'");
    target.ibtnBack = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_top_title, "field 'tvTopTitle'");
    target.tvTopTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_right, "field 'btnRight'");
    target.btnRight = (Button) view;
    view = finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
    target.mWebView = (WebView) view;
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = (ProgressBar) view;
  }

  public static void reset(EducationActivity target) {
    target.ibtnBack = null;
    target.llBack = null;
    target.tvTopTitle = null;
    target.btnRight = null;
    target.mWebView = null;
    target.progressBar = null;
  }
}
