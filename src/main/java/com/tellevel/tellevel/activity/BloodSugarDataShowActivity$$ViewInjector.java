/*
 * Binds each widget field of the blood sugar screen to its view in the layout, and later clears
 * those fields. inject looks up every id through the ButterKnife finder, which fails with the
 * quoted field description when a required view is absent. It casts each found view to the field's
 * declared type, so a layout id that points at a different widget class fails at bind time. reset
 * sets the same twelve fields back to null, so the activity no longer holds its views.
 */
package com.tellevel.tellevel.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tellevel.tellevel.R;

public class BloodSugarDataShowActivity$$ViewInjector {
  /**
   * source is the object the finder searches, which is the activity itself when the activity binds
   * itself. target must be that activity, because its package-visible fields are written directly.
   */
  public static void inject(ButterKnife.Finder finder, final com.tellevel.tellevel.activity.BloodSugarDataShowActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ibtn_back, "field 'ibtn_back'");
    target.ibtn_back = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'll_back'");
    target.ll_back = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_top_title, "field 'tv_top_title'");
    target.tv_top_title = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_qiehuan, "field 'rl_qiehuan'");
    target.rl_qiehuan = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_qiehuan, "field 'iv_qiehuan'");
    target.iv_qiehuan = (ImageView) view;
    view = finder.findRequiredView(source, R.id.date_left, "field 'dateLeft'");
    target.dateLeft = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_data_time, "field 'tvDate'");
    target.tvDate = (TextView) view;
    view = finder.findRequiredView(source, R.id.date_right, "field 'dateRight'");
    target.dateRight = (ImageView) view;
    view = finder.findRequiredView(source, R.id.rl_date_right, "field 'rl_date_right'");
    target.rl_date_right = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rl_date_left, "field 'rl_date_left'");
    target.rl_date_left = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = (ProgressBar) view;
  }

  /**
   * Must mirror inject: any field added there needs a matching null assignment here, or that view
   * stays referenced after reset.
   */
  public static void reset(com.tellevel.tellevel.activity.BloodSugarDataShowActivity target) {
    target.ibtn_back = null;
    target.ll_back = null;
    target.tv_top_title = null;
    target.rl_qiehuan = null;
    target.iv_qiehuan = null;
    target.dateLeft = null;
    target.tvDate = null;
    target.dateRight = null;
    target.rl_date_right = null;
    target.rl_date_left = null;
    target.listview = null;
    target.progressBar = null;
  }
}
