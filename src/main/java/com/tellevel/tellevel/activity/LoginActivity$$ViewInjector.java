/*
 * Binds the login screen's widgets to the fields of a LoginActivity and clears them again. inject
 * looks up seven views by resource id in source through the finder and casts each to its field's
 * widget type. reset sets the same seven fields back to null.
 */
package com.tellevel.tellevel.activity;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tellevel.tellevel.R;

public class LoginActivity$$ViewInjector
{
    /**
     * Each lookup is a required one, so a layout missing any of these ids fails here, with the
     * quoted field name identifying which one, instead of leaving a null field behind.
     */
    public static void inject(ButterKnife.Finder finder, LoginActivity target, Object source)
    {
        target.loginBtn = (CheckBox) finder.findRequiredView(source, R.id.cb_login, "field 'loginBtn'");
        target.tvForgetPwd = (TextView) finder.findRequiredView(source, R.id.tv_forget_pwd, "field 'tvForgetPwd'");
        target.login_cb_savepwd = (CheckBox) finder.findRequiredView(source, R.id.login_cb_savepwd, "field 'login_cb_savepwd'");
        target.etUserName = (EditText) finder.findRequiredView(source, R.id.et_username, "field 'etUserName'");
        target.etPwd = (EditText) finder.findRequiredView(source, R.id.et_password, "field 'etPwd'");
        target.progressBar = (ProgressBar) finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
        target.activity_main = (LinearLayout) finder.findRequiredView(source, R.id.activity_main, "field 'activity_main'");
    }

    /**
     * Nulls every field that inject set, so the target keeps no reference to these views.
     */
    public static void reset(LoginActivity target)
    {
        target.loginBtn = null;
        target.tvForgetPwd = null;
        target.login_cb_savepwd = null;
        target.etUserName = null;
        target.etPwd = null;
        target.progressBar = null;
        target.activity_main = null;
    }
}
