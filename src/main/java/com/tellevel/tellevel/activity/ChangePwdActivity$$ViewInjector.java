/*
 * Binds ChangePwdActivity's seven annotated view fields to the views in its layout by id, casting
 * each to the field's declared type. ButterKnife calls inject from ChangePwdActivity's
 * ButterKnife.inject(this) in onCreate. findRequiredView fails for any id missing from the layout,
 * and the quoted field description names the field in that error.
 */
package com.tellevel.tellevel.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.tellevel.tellevel.R;

public class ChangePwdActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final ChangePwdActivity target, Object source)
    {
        View view;
        // Each assignment must keep its cast in step with the field type declared in
        // ChangePwdActivity, or the inject step fails with a cast error.
        view = finder.findRequiredView(source, R.id.ibtn_back, "field 'ibtnBack'");
        target.ibtnBack = (ImageButton)view;
        view = finder.findRequiredView(source, R.id.ll_back, "field 'll_back'");
        target.ll_back = (LinearLayout)view;
        view = finder.findRequiredView(source, R.id.et_pwd_old, "field 'et_pwd_old'");
        target.et_pwd_old = (EditText)view;
        view = finder.findRequiredView(source, R.id.et_pwd_new1, "field 'et_pwd_new1'");
        target.et_pwd_new1 = (EditText)view;
        view = finder.findRequiredView(source, R.id.et_pwd_new2, "field 'et_pwd_new2'");
        target.et_pwd_new2 = (EditText)view;
        view = finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk'");
        target.btnOk = (Button)view;
        view = finder.findRequiredView(source, R.id.btn_right, "field 'btn_right'");
        target.btn_right = (Button)view;
    }

    /**
     * Clears exactly the fields that inject set, so the activity no longer holds those view
     * references.
     */
    public static void reset(ChangePwdActivity target)
    {
        target.ibtnBack = null;
        target.ll_back = null;
        target.et_pwd_old = null;
        target.et_pwd_new1 = null;
        target.et_pwd_new2 = null;
        target.btnOk = null;
        target.btn_right = null;
    }
}
