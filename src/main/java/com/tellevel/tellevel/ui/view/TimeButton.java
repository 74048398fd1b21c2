/*
 * Turns a button into a countdown. A click first runs the caller's listener, then disables the
 * button and posts tick, which shows the remaining seconds followed by textAfter every second.
 * When the length has passed, tick restores textBefore and re-enables the button. start is 0 while
 * idle. The static savedStart, shared by every TimeButton, carries a running countdown across
 * onDestroy and the next onCreate.
 */
package com.tellevel.tellevel.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * 倒计时按钮：点击后不可用，每秒显示剩余秒数 + textAfter，结束后恢复 textBefore。
 * 外部通过 setOnClickListener 设置的监听器在开始倒计时前调用。
 */
public class TimeButton extends Button implements View.OnClickListener {

	/** 界面重建时接着走的倒计时起点（onDestroy 时记下） */
	private static long savedStart;

	private long lenght = 60 * 1000;
	private String textAfter = "";
	private String textBefore = "";
	private long start;
	private OnClickListener mOnclickListener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public TimeButton(Context context) {
		this(context, null);
	}

	public TimeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnClickListener(this);
	}

	/**
	 * The caller's listener is kept aside, so the button itself stays the view's click listener.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		if (l == this)
			super.setOnClickListener(l);
		else
			mOnclickListener = l;
	}

	@Override
	public void onClick(View v) {
		if (mOnclickListener != null)
			mOnclickListener.onClick(v);
		// Removes a pending tick so that a repeated click does not run two loops.
		clearTimer();
		start = SystemClock.elapsedRealtime();
		setEnabled(false);
		handler.post(tick);
	}

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			long left = start + lenght - SystemClock.elapsedRealtime();
			if (left <= 0) {
				start = 0;
				setText(textBefore);
				setEnabled(true);
				return;
			}
			// Rounds the seconds up: 59,001 ms left shows 60, and 1 ms left shows 1.
			setText((left + 999) / 1000 + textAfter);
			handler.postDelayed(this, 1000);
		}
	};

	/** 界面重建（savedInstanceState 不为空）时接着上次未走完的倒计时 */
	public void onCreate(Bundle savedInstanceState) {
		// elapsedRealtime keeps running across recreation, so the resumed count shows the true
		// time left.
		if (savedInstanceState != null && savedStart != 0) {
			start = savedStart;
			setEnabled(false);
			handler.removeCallbacks(tick);
			handler.post(tick);
		}
		savedStart = 0;
	}

	public void onDestroy() {
		savedStart = start;
		clearTimer();
	}

	public void clearTimer() {
		handler.removeCallbacks(tick);
	}

	public TimeButton setTextAfter(String text) {
		textAfter = text;
		return this;
	}

	public TimeButton setTextBefore(String text) {
		textBefore = text;
		if (start == 0)
			setText(text);
		return this;
	}

	public TimeButton setLenght(long lenght) {
		this.lenght = lenght;
		return this;
	}
}
