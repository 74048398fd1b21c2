/*
 * Puts text on screen as a short-duration toast in the given context.
 */
package com.tellevel.tellevel.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastShow {
	/** A short toast. */
	public static void toastShow(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
