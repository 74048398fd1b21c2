/*
 * Draws a vertical wheel of text items and turns drags and flings into a fractional centre
 * position, pos, which moveTo clamps and rounds into selected. selecting fires each time the
 * rounded centre changes. On release a target item is picked from the fling speed, and settle then
 * eases pos onto it frame by frame on the main thread and reports endSelect. setData and
 * setDefault cancel any pending settle before moving pos.
 */
package com.tellevel.tellevel.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import java.util.ArrayList;

/**
 * 滚轮选择器：竖直拖动或甩动，停下时对齐到一项，居中的一项为选中项。
 */
public class ScrollerNumberPicker extends View {

	/**
	 * Number of visible rows; the wanted height is five item heights.
	 */
	private static final int SHOW_COUNT = 5;

	private ArrayList<String> data = new ArrayList<String>();
	/** 居中位置（可带小数，滚动中）与选中项下标 */
	private float pos;
	private int selected;
	/**
	 * The item that settle is easing toward; -1 means no settle is running.
	 */
	private int target = -1;
	private float lastY;
	private VelocityTracker tracker;
	private OnSelectListener onSelectListener;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float textSize;
	private final int itemHeight;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ScrollerNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
		// Row height is 2.2 times the text size. At 18sp on a density-2 screen, 36px text gives a
		// 79px row.
		itemHeight = (int) (textSize * 2.2f);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public interface OnSelectListener {
		void endSelect(int id, String text);

		void selecting(int id, String text);
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	public void setData(ArrayList<String> list) {
		handler.removeCallbacks(settle);
		target = -1;
		data = list != null ? list : new ArrayList<String>();
		// The old selection is kept when it still fits. An empty list gives min(selected, -1) =
		// -1, which is raised to 0.
		selected = Math.max(0, Math.min(selected, data.size() - 1));
		pos = selected;
		requestLayout();
		invalidate();
	}

	/** 直接选中第 index 项，并通知 endSelect */
	public void setDefault(int index) {
		if (index < 0 || data.isEmpty())
			return;
		handler.removeCallbacks(settle);
		target = -1;
		// An index past the end selects the last item.
		selected = Math.min(index, data.size() - 1);
		pos = selected;
		invalidate();
		if (onSelectListener != null)
			onSelectListener.endSelect(selected, data.get(selected));
	}

	public String getSelectedText() {
		return data.isEmpty() ? "" : data.get(selected);
	}

	public int getListSize() {
		return data.size();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		paint.setTextSize(textSize);
		float w = 0;
		for (String s : data)
			w = Math.max(w, paint.measureText(s));
		// Width is the widest item plus one row height of margin, and resolveSize lets the
		// parent's spec cap both values.
		setMeasuredDimension(resolveSize((int) w + itemHeight, widthMeasureSpec),
				resolveSize(itemHeight * SHOW_COUNT, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		paint.setColor(0xFFCCCCCC);
		canvas.drawLine(0, cy - itemHeight / 2f, getWidth(), cy - itemHeight / 2f, paint);
		canvas.drawLine(0, cy + itemHeight / 2f, getWidth(), cy + itemHeight / 2f, paint);
		for (int i = 0; i < data.size(); i++) {
			// Item i sits (i - pos) rows from the centre, so with pos 2.4 item 2 is drawn 0.4 rows
			// above it.
			float y = cy + (i - pos) * itemHeight;
			if (y < -itemHeight || y > getHeight() + itemHeight)
				continue;
			boolean centre = i == Math.round(pos);
			paint.setColor(centre ? Color.BLACK : Color.GRAY);
			paint.setTextSize(centre ? textSize * 1.1f : textSize);
			// Subtracting half of ascent plus descent puts the text's vertical middle on y.
			canvas.drawText(data.get(i), cx, y - (paint.descent() + paint.ascent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no items, the touch is not consumed.
		if (data.isEmpty())
			return false;
		if (tracker == null)
			tracker = VelocityTracker.obtain();
		tracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			handler.removeCallbacks(settle);
			target = -1;
			lastY = event.getY();
			if (getParent() != null)
				getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// Dragging down lowers pos, so the items follow the finger.
			moveTo(pos - (event.getY() - lastY) / itemHeight);
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			tracker.computeCurrentVelocity(1000);
			// Velocity in pixels per second is scaled by 0.2 and turned into rows. For example,
			// -2000 px/s on 79px rows gives about -5.1, so the target lands five rows further on.
			float fling = tracker.getYVelocity() * 0.2f / itemHeight;
			tracker.recycle();
			tracker = null;
			target = Math.max(0, Math.min(data.size() - 1, Math.round(pos - fling)));
			handler.post(settle);
			break;
		}
		return true;
	}

	private void moveTo(float p) {
		// pos stays between 0 and the last index, so selected is a valid index whenever data is
		// not empty.
		pos = Math.max(0, Math.min(data.size() - 1, p));
		int now = Math.round(pos);
		if (now != selected) {
			selected = now;
			if (onSelectListener != null)
				onSelectListener.selecting(selected, data.get(selected));
		}
		invalidate();
	}

	/** 每帧向目标项靠近，到位后通知 endSelect */
	private final Runnable settle = new Runnable() {
		@Override
		public void run() {
			if (target < 0 || target >= data.size())
				return;
			float d = target - pos;
			// Within 0.02 rows of the target, pos snaps exactly and the end is reported.
			if (Math.abs(d) < 0.02f) {
				moveTo(target);
				target = -1;
				if (onSelectListener != null)
					onSelectListener.endSelect(selected, data.get(selected));
			} else {
				// Moves 30% of the gap every 16 ms, or the whole gap once it is under 0.1 rows.
				// From 2.0 toward 3, pos goes 2.3, 2.51, 2.657 and so on.
				moveTo(pos + (Math.abs(d) < 0.1f ? d : d * 0.3f));
				handler.postDelayed(this, 16);
			}
		}
	};
}
