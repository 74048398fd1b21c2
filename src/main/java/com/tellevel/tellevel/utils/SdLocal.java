package com.tellevel.tellevel.utils;

import android.content.Context;

import java.io.File;

/**
 * 本地文件位置: folders under the app's own external files dir (no storage permission needed),
 * or under its internal files dir when there is no external storage.
 */
public class SdLocal {

	private static File folder(Context context, String name) {
		File base = context.getExternalFilesDir(null);
		if (base == null)
			base = context.getFilesDir();
		File dir = new File(base, name);
		dir.mkdirs();
		return dir;
	}

	/** Where the cropped head image is saved (PNG). */
	public static String getAccountHeadIconPath(Context context) {
		return new File(folder(context, "head"), "head.png").getAbsolutePath();
	}

	/** Folder for the camera's temporary picture. */
	public static String getTempFolder(Context context) {
		return folder(context, "temp").getAbsolutePath();
	}

	/** Target file for a downloaded update package called name. */
	public static String getDownloadApkPath(String name, Context context) {
		return new File(folder(context, "download"), name + ".apk").getAbsolutePath();
	}
}
