/*
 * Shows an hour column and a minute column, both ScrollerNumberPicker views inflated from a
 * layout, and starts them at the current time. The constructors fill the zero-padded value lists.
 * onFinishInflate then inflates the layout, gives each column its list and sets the listeners, so
 * the pickers exist only after inflation. When a column settles, its listener records the index
 * and posts REFRESH_VIEW to the handler, which calls the registered OnSelectingListener.
 */
package com.tellevel.tellevel.picker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.tellevel.tellevel.R;

import java.util.ArrayList;
import java.util.Calendar;

public class MyTimePicker extends LinearLayout {
	
	private final static int REFRESH_VIEW = 0x001;
	private Context context;
	private OnSelectingListener onSelectingListener;

	private ScrollerNumberPicker hourPicker;
	private ScrollerNumberPicker minutePicker;

	/**
	 * Index each column last settled on; it is -1 until the first endSelect, so the first settle
	 * always takes the comparison branch.
	 */
	private int tempHourIndex = -1;
	private int tempMinuteIndex = -1;
	private int tempCounyIndex = -1;

	private ArrayList<String> hourList = new ArrayList<String>();
	private ArrayList<String> minuteList = new ArrayList<String>();


	public MyTimePicker(Context context) {
		super(context);
		this.context=context;
		getaddressinfo();
	}

	public MyTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		getaddressinfo();
	}

	/**
	 * Pads single digits with a zero, so 7 becomes "07", which makes each entry's index equal its
	 * numeric value: 24 hour entries and 60 minute entries.
	 */
	private void getaddressinfo() {
		for (int i = 0; i < 24; i++) {
			hourList.add(i<10?("0"+i):""+i);
		}
		for (int i = 0; i < 60; i++) {
			minuteList.add(i<10?("0"+i):""+i);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Inflating must come before the findViewById calls, which expect views with ids hour and
		// minute in time_picker.
		LayoutInflater.from(getContext()).inflate(R.layout.time_picker, this);

		// 获取控件引用
		hourPicker = (ScrollerNumberPicker) findViewById(R.id.hour);
		minutePicker = (ScrollerNumberPicker) findViewById(R.id.minute);

		//获取当前的系统时间
		Calendar calendar = Calendar.getInstance();
        int mHour = calendar.get(Calendar.HOUR_OF_DAY);
        int mMinute = calendar.get(Calendar.MINUTE);

		// 设置小时数据
		hourPicker.setData(hourList);
		if(mHour < 10){
			hourPicker.setDefault(hourList.indexOf("0"+mHour));
		}else {
			hourPicker.setDefault(hourList.indexOf(""+mHour));
		}
		// 设置分钟数据
		minutePicker.setData(minuteList);
		if(mMinute < 10){
			minutePicker.setDefault(minuteList.indexOf("0"+mMinute));
		}else {
			minutePicker.setDefault(minuteList.indexOf(""+mMinute));
		}





		hourPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

			@Override
			public void endSelect(int id, String text) {
				if (text.equals("")  || text == null)
					return;
				// When the index changes, the minute column must already have selected text, or
				// the method returns without recording the index or notifying the listener.
				if (tempHourIndex != id) {
					String selectMinute = minutePicker.getSelectedText();
					if (selectMinute == null || selectMinute.equals(""))
						return;
					int lastHour = Integer.valueOf(hourPicker.getListSize());
					if ( id > lastHour) {
						hourPicker.setDefault(lastHour - 1);
					} 
				}
				tempHourIndex =id;
				Message message = new Message();
				message.what = REFRESH_VIEW;
				handler.sendMessage(message);
			}


			@Override
			public void selecting(int id, String text) {
			}
		});

		minutePicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

			@Override
			public void endSelect(int id, String text) {
				if (text.equals("")  || text == null)
					return;
				if (tempMinuteIndex != id) {
					String selectHour = hourPicker.getSelectedText();
					if (selectHour == null || selectHour.equals(""))
						return;
					int lastMinute = Integer.valueOf(minutePicker.getListSize());
					if (id > lastMinute) {
						minutePicker.setDefault(lastMinute - 1);
					} 
				}
				tempMinuteIndex = id;
				Message message = new Message();
				message.what = REFRESH_VIEW;
				handler.sendMessage(message);
			}


			@Override
			public void selecting(int id, String text) {
			}
		});
	}



	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch(msg.what) {
				case REFRESH_VIEW:
					if (onSelectingListener != null)
						onSelectingListener.selected(true);
					break;
				default:
					break;
			}
		};
	};
	public void setOnSelectingListener(OnSelectingListener onSelectingListener) {
		this.onSelectingListener = onSelectingListener;
	}

	public interface OnSelectingListener {
		public void selected(boolean selected);
	}



	/**
	 * Parses the selected text, so "07" gives 7; hourPicker is set only once onFinishInflate has
	 * run.
	 */
	public int getCurrentHour(){
		return Integer.valueOf(hourPicker.getSelectedText());
	}

    public int getCurrentMinute(){
        return Integer.valueOf(minutePicker.getSelectedText());
    }

	/**
	 * An hour outside 0–23 or a minute outside 0–59 is not in its list, so indexOf passes -1 to
	 * setDefault.
	 */
	public void setCurrDate(int hour,int minute){

		if(hour < 10){
			hourPicker.setDefault(hourList.indexOf("0"+hour));
		}else {
			hourPicker.setDefault(hourList.indexOf(""+hour));
		}
		// 设置分钟数据
		minutePicker.setData(minuteList);
		if(minute < 10){
			minutePicker.setDefault(minuteList.indexOf("0"+minute));
		}else {
			minutePicker.setDefault(minuteList.indexOf(""+minute));
		}
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			ViewParent parent = getParent();
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
		}
		return false;
	}

}
