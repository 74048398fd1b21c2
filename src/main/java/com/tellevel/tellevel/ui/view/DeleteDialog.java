/*
 * A plain dialog without a title bar. The feature is requested in the constructor, before any
 * content is set.
 */
package com.tellevel.tellevel.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * 无标题的确认对话框，内容由调用方 setContentView(R.layout.layout_dialog) 给出。
 */
public class DeleteDialog extends Dialog {

	public DeleteDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
}
