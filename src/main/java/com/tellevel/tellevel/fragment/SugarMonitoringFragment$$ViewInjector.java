/*
 * Binds each view field of SugarMonitoringFragment to the view found under a layout id in the
 * given source, and clears the same fields again. inject fills all eleven fields and must run
 * after the layout is inflated and before any field is read. reset sets those same eleven fields
 * back to null.
 */
package com.tellevel.tellevel.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.tellevel.tellevel.R;

// Injector for com.tellevel.tellevel.fragment.SugarMonitoringFragment
public class SugarMonitoringFragment$$ViewInjector {
    /**
     * findRequiredView throws if the id is absent from source, using the quoted field description
     * in its message. Each result is then cast to the field's declared type, so a layout whose
     * view at that id has another class fails here with a ClassCastException.
     */
    public static void inject(ButterKnife.Finder finder, final com.tellevel.tellevel.fragment.SugarMonitoringFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ibtnBack'");
        target.ibtnBack = (ImageView) view;
        view = finder.findRequiredView(source, R.id.iv_qiehuan, "field 'iv_qiehuan'");
        target.iv_qiehuan = (ImageView) view;
        view = finder.findRequiredView(source, R.id.rl_qiehuan, "field 'rl_qiehuan'");
        target.rl_qiehuan = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.date_left, "field 'dateLeft'");
        target.dateLeft = (ImageView) view;
        view = finder.findRequiredView(source, R.id.tv_date_time, "field 'tvDate'");
        target.tvDate = (TextView) view;
        view = finder.findRequiredView(source, R.id.date_right, "field 'dateRight'");
        target.dateRight = (ImageView) view;
        view = finder.findRequiredView(source, R.id.rl_date_right, "field 'rl_date_right'");
        target.rl_date_right = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.rl_date_left, "field 'rl_date_left'");
        target.rl_date_left = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.grid, "field 'gridView'");
        target.gridView = (PullToRefreshGridView) view;
        view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
        target.progressBar = (ProgressBar) view;
        view = finder.findRequiredView(source, R.id.btn_data_com, "field 'btn_data_com'");
        target.btn_data_com = (Button) view;
    }

    /**
     * Clears exactly the fields inject assigned, so the fragment no longer refers to any of these
     * views after this call.
     */
    public static void reset(com.tellevel.tellevel.fragment.SugarMonitoringFragment target) {
        target.ibtnBack = null;
        target.iv_qiehuan = null;
        target.rl_qiehuan = null;
        target.dateLeft = null;
        target.tvDate = null;
        target.dateRight = null;
        target.rl_date_right = null;
        target.rl_date_left = null;
        target.gridView = null;
        target.progressBar = null;
        target.btn_data_com = null;
    }
}
