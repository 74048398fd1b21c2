/*
 * Inflates the picture-source menu as a full-width, focusable popup. The take-photo and pick-photo
 * buttons share the caller's listener, which tells them apart by view id; cancel only dismisses
 * the popup.
 */
package com.tellevel.tellevel.ui.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tellevel.tellevel.R;

/**
 * 底部弹出的选图菜单：拍照、从相册选择（交给调用方的监听器）、取消。
 */
public class SelectPicPopupWindow extends PopupWindow {

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(View.inflate(context, R.layout.popup_select_pic, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		View view = getContentView();
		view.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// A grey background is set and outside touches are allowed, so a tap outside the popup can
		// close it.
		setBackgroundDrawable(new ColorDrawable(0xFFF0F0F0));
		setOutsideTouchable(true);
	}
}
