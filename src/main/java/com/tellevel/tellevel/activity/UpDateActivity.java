/*
 * Activity built on BaseActivity whose view and data setup hooks are both empty.
 */
package com.tellevel.tellevel.activity;

public class UpDateActivity extends BaseActivity {

	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {

	}

}
