package com.tellevel.tellevel.activity.bluetooth;

/**
 * 艾瑞血糖仪取数: the meter speaks the same Glucose profile, so only the title differs from
 * AddSugarByKenuo.
 */
public class AddSugarByAirui extends AddSugarByKenuo {
	@Override
	protected String getTitleText() {
		return "艾瑞血糖仪";
	}
}
