/*
 * Binds the back icon, new-password field, submit button and progress bar of the final recovery
 * screen to FindPassage3Activity's fields, and nulls them in reset.
 */
package com.tellevel.tellevel.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.tellevel.tellevel.R;

// Generated code from Butter Knife. Do not modify!
public class FindPassage3Activity$$ViewInjector {
  /**
   * Each required lookup throws, naming the field, when the id is missing; the casts fail if the
   * layout uses another view type.
   */
  public static void inject(ButterKnife.Finder finder, FindPassage3Activity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.find_imag, "field 'findImag'");
    target.findImag = (ImageView) view;
    view = finder.findRequiredView(source, R.id.et_new_pwd, "field 'etNewPwd'");
    target.etNewPwd = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_setting, "field 'btnSetting'");
    target.btnSetting = (Button) view;
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = (ProgressBar) view;
  }

  public static void reset(FindPassage3Activity target) {
    target.findImag = null;
    target.etNewPwd = null;
    target.btnSetting = null;
    target.progressBar = null;
  }
}
