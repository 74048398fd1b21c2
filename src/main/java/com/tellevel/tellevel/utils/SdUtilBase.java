package com.tellevel.tellevel.utils;

import android.os.Environment;

public class SdUtilBase {
	/** True when external storage is mounted read-write. */
	public static boolean checkSdCanUse() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
