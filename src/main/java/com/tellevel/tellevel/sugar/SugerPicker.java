/*
 * A single wheel of eight measuring periods that starts on the period of the current hour;
 * getCity_string reads the chosen one back.
 */
package com.tellevel.tellevel.sugar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tellevel.tellevel.picker.ScrollerNumberPicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/**
 * 血糖测量时间段的单滚轮选择器，默认选中当前钟点所属的时间段。
 */
public class SugerPicker extends LinearLayout {

	private static final String[] SLOTS = {"睡前", "早餐前", "早餐后", "午餐前", "午餐后", "晚餐前", "晚餐后", "凌晨"};
	/** 0 至 23 点各自所属时间段在 SLOTS 中的下标（与记录血糖页的默认时间段一致） */
	private static final String SLOT_OF_HOUR = "777777111223444445666600";

	private ScrollerNumberPicker picker;

	public SugerPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		picker = new ScrollerNumberPicker(context, null);
		addView(picker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// The list is copied into an ArrayList because setData takes that type.
		picker.setData(new ArrayList<String>(Arrays.asList(SLOTS)));
		// The hour's digit character minus '0' is the index into SLOTS; for example, a '3' selects
		// 午餐前.
		picker.setDefault(SLOT_OF_HOUR.charAt(Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) - '0');
	}

	/** 所选时间段的名称，如“早餐前” */
	public String getCity_string() {
		return picker.getSelectedText();
	}
}
