package com.tellevel.tellevel.utils;

public class UIUtils {
	/** A color resource's value, read through the application context. */
	public static int getColor(int colorId) {
		return BaseApplication.getAppContext().getResources().getColor(colorId);
	}
}
