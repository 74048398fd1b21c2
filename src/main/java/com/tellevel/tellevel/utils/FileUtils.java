package com.tellevel.tellevel.utils;

import java.io.File;

public class FileUtils {
	/** The image cache folder, inside the app's cache dir; BaseApplication's context must be set. */
	public static String getCacheDir() {
		File dir = new File(BaseApplication.getAppContext().getCacheDir(), "images");
		dir.mkdirs();
		return dir.getAbsolutePath();
	}
}
