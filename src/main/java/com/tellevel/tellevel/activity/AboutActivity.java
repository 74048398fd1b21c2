/*
 * Shows the app name and version under the shared title bar. The back area, the back button and
 * the hardware Back key all just finish the screen, and the title bar's right button is hidden.
 */
package com.tellevel.tellevel.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.tellevel.tellevel.R;

/**
 * 关于: the app's name and version under the common title bar.
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void initView() {
		setContentView(R.layout.activity_about);
		findViewById(R.id.ll_back).setOnClickListener(this);
		findViewById(R.id.ibtn_back).setOnClickListener(this);
		findViewById(R.id.btn_right).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_top_title)).setText("关于");
		TextView tv_version = (TextView) findViewById(R.id.tv_version);
		// The version comes from the app_versionName string resource, after the prefix "版本 ".
		tv_version.setText("版本 " + getString(R.string.app_versionName));
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return false;
	}
}
