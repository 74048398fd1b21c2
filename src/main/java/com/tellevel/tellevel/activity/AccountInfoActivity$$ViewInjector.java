/*
 * Fills eleven view fields of an AccountInfoActivity from the given source and later clears them.
 * inject looks up each id through the ButterKnife finder and casts the found view to the field's
 * declared type. reset sets the same eleven fields to null, so the two lists have to change
 * together when a field is added or removed.
 */
package com.tellevel.tellevel.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.tellevel.tellevel.R;

public class AccountInfoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.tellevel.tellevel.activity.AccountInfoActivity target, Object source) {
    View view;
    // This is a required lookup: when the source holds no view with this id it fails instead of
    // returning null, and the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.ibtn_back, "field 'ibtnBack'");
    target.ibtnBack = (android.widget.ImageButton) view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'll_back'");
    target.ll_back = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_avator, "field 'iv_avator'");
    // The cast holds only if the layout declares this id as a CircularImageView; any other view
    // class throws ClassCastException here.
    target.iv_avator = (com.tellevel.tellevel.ui.view.CircularImageView) view;
    view = finder.findRequiredView(source, R.id.rl_update_photo, "field 'rlUpdatePhoto'");
    target.rlUpdatePhoto = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rl_record, "field 'rlRecord'");
    target.rlRecord = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rl_hospt_note, "field 'rl_hospt_note'");
    target.rl_hospt_note = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_update_pwd, "field 'tvUpdatePwd'");
    target.tvUpdatePwd = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.rl_update_pwd, "field 'rlUpdatePwd'");
    target.rlUpdatePwd = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.btn_out, "field 'btn_out'");
    target.btn_out = (android.widget.Button) view;
    view = finder.findRequiredView(source, R.id.btn_right, "field 'btn_right'");
    target.btn_right = (android.widget.Button) view;
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = (android.widget.TextView) view;
  }

  public static void reset(com.tellevel.tellevel.activity.AccountInfoActivity target) {
    target.ibtnBack = null;
    target.ll_back = null;
    target.iv_avator = null;
    target.rlUpdatePhoto = null;
    target.rlRecord = null;
    target.rl_hospt_note = null;
    target.tvUpdatePwd = null;
    target.rlUpdatePwd = null;
    target.btn_out = null;
    target.btn_right = null;
    target.tv_phone = null;
  }
}
