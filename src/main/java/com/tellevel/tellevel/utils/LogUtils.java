/*
 * Sends info messages to the Android log under the fixed tag "tellevel".
 */
package com.tellevel.tellevel.utils;

import android.util.Log;

public class LogUtils {
	private static final String TAG = "tellevel";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}
}
