/*
 * Binds the splash screen's progress text, progress bar and launcher image to SplashActivity's
 * fields, and clears them in reset. Each lookup is required, so a layout missing one of these ids
 * fails at inject time instead of leaving a null field.
 */
package com.tellevel.tellevel.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tellevel.tellevel.R;

public class SplashActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.tellevel.tellevel.activity.SplashActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_progress, "field 'tv_progress'");
    target.tv_progress = (TextView) view;
    view = finder.findRequiredView(source, R.id.proBar, "field 'proBar'");
    target.proBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.launcher_img, "field 'launcher_img'");
    target.launcher_img = (ImageView) view;
  }

  public static void reset(com.tellevel.tellevel.activity.SplashActivity target) {
    target.tv_progress = null;
    target.proBar = null;
    target.launcher_img = null;
  }
}
