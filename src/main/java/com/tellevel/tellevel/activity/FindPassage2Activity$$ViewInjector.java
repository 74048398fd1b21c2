/*
 * Binds the four views of the code-entry recovery screen to FindPassage2Activity's fields and
 * nulls them in reset; the countdown button is not bound here and is found by id in onCreate.
 */
package com.tellevel.tellevel.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tellevel.tellevel.R;

// Generated code from Butter Knife. Do not modify!
public class FindPassage2Activity$$ViewInjector {
  /**
   * A missing id makes the lookup throw with the quoted field name, and a wrong view type fails
   * the cast.
   */
  public static void inject(ButterKnife.Finder finder, FindPassage2Activity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.find_imag, "field 'findImag'");
    target.findImag = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_yzm_phone, "field 'tv_yzm_phone'");
    target.tv_yzm_phone = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_yz_number, "field 'etYzNumber'");
    target.etYzNumber = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit'");
    target.btnSubmit = (Button) view;
  }

  public static void reset(FindPassage2Activity target) {
    target.findImag = null;
    target.tv_yzm_phone = null;
    target.etYzNumber = null;
    target.btnSubmit = null;
  }
}
