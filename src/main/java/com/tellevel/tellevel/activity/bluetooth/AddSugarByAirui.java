package com.tellevel.tellevel.activity.bluetooth;

import com.tellevel.tellevel.R;

/**
 * 艾瑞血糖仪取数: the meter speaks the same Glucose profile, so only the title differs from
 * AddSugarByKenuo.
 */
public class AddSugarByAirui extends AddSugarByKenuo {
	@Override
	protected int getTitleRes() {
		return R.string.bt_title_airui;
	}
}
