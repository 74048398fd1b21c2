/*
 * Binds the views of RecordActivity's layout to its fields and clears them again. inject looks up
 * each id through the ButterKnife Finder on the source object, casts the view to the field's
 * declared type and stores it in the target. reset nulls the same twenty-one fields.
 * RecordActivity calls ButterKnife.inject(this) right after setContentView, so the ids are looked
 * up in the layout that call has just inflated.
 */
package com.tellevel.tellevel.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tellevel.tellevel.R;
import com.tellevel.tellevel.utils.ObservableScrollView;

public class RecordActivity$$ViewInjector {
  /**
   * Each view is found by id on source and cast to its field's type. findRequiredView throws an
   * error naming the description when an id is absent, so every id listed here must exist in the
   * inflated layout or binding fails at the first missing one.
   */
  public static void inject(ButterKnife.Finder finder, final RecordActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ibtn_back, "field 'ibtnBack'");
    target.ibtnBack = (ImageButton) view;
    view = finder.findRequiredView(source, R.id.tv_top_title, "field 'tvTopTitle'");
    target.tvTopTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_right, "field 'btnRight'");
    target.btnRight = (Button) view;
    view = finder.findRequiredView(source, R.id.ll_info_title, "field 'llInfoTitle'");
    target.llInfoTitle = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'll_back'");
    target.ll_back = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.sv_info_title, "field 'svInfoTitle'");
    target.svInfoTitle = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.et_patientName, "field 'etPatientName'");
    target.etPatientName = (EditText) view;
    view = finder.findRequiredView(source, R.id.radio_gender, "field 'radioGender'");
    target.radioGender = (RadioGroup) view;
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_birthday, "field 'tvBirthday'");
    target.tvBirthday = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_height, "field 'etHeight'");
    target.etHeight = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_weight, "field 'etWeight'");
    target.etWeight = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_width1, "field 'etWidth1'");
    target.etWidth1 = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_width2, "field 'etWidth2'");
    target.etWidth2 = (EditText) view;
    view = finder.findRequiredView(source, R.id.radio_yb_type, "field 'radioYbType'");
    target.radioYbType = (RadioGroup) view;
    view = finder.findRequiredView(source, R.id.et_yb_num, "field 'etYbNum'");
    target.etYbNum = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_home_tel, "field 'etHomeTel'");
    target.etHomeTel = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_contact, "field 'etContact'");
    target.etContact = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_contact_tel, "field 'etContactTel'");
    target.etContactTel = (EditText) view;
    view = finder.findRequiredView(source, R.id.save_btn1, "field 'saveBtn1'");
    target.saveBtn1 = (Button) view;
    // The cast requires the layout element with this id to be an ObservableScrollView or a
    // subclass; any other view type throws ClassCastException here.
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = (ObservableScrollView) view;
  }

  /**
   * Drops every reference that inject stored, leaving the fields null as before binding. It looks
   * nothing up, so it works whether or not inject ran first.
   */
  public static void reset(RecordActivity target) {
    target.ibtnBack = null;
    target.tvTopTitle = null;
    target.btnRight = null;
    target.llInfoTitle = null;
    target.ll_back = null;
    target.svInfoTitle = null;
    target.etPatientName = null;
    target.radioGender = null;
    target.tvAddress = null;
    target.tvBirthday = null;
    target.etHeight = null;
    target.etWeight = null;
    target.etWidth1 = null;
    target.etWidth2 = null;
    target.radioYbType = null;
    target.etYbNum = null;
    target.etHomeTel = null;
    target.etContact = null;
    target.etContactTel = null;
    target.saveBtn1 = null;
    target.scrollView = null;
  }
}
