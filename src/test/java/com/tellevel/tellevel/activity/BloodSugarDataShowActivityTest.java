/*
 * Records a reading, opens the month list and checks each row's time, slot, value colour and
 * reference range while moving between months with the arrows and the date dialog. rows builds
 * every row through the adapter between header and footer. longPress holds a finger on a laid-out
 * row for one second of the phone's clock. In the seeded month the patient's own reading can be
 * deleted after confirming, but a hospital reading is refused with a toast. The deletion stays in
 * place after leaving the month and coming back.
 */
package com.tellevel.tellevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tellevel.tellevel.AppTest;
import com.tellevel.tellevel.R;
import com.tellevel.tellevel.ui.view.DeleteDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BloodSugarDataShowActivityTest extends AppTest {

	@Test
	public void theMonthListShowsEachReadingAndDeletesOnlyThePatientsOwn() {
		login("13800000001", "123456");
		Activity record = recordSugar("2.5");
		String t = text(record, R.id.tv_mon_time), slot = text(record, R.id.tv_mon_time_scope);
		phone.tap(R.id.rl_qiehuan);
		assertEquals(BloodSugarDataShowActivity.class, phone.screen.getClass());
		Calendar c = Calendar.getInstance();
		String thisMonth = new SimpleDateFormat("yyyy-MM").format(c.getTime());
		assertEquals(thisMonth, text(phone.screen, R.id.tv_data_time));
		// The recording screen's time has MM at 5–6, dd at 8–9 and the time from 12, giving "MM-dd
		// HH:mm". Slots ending in 后, and 睡前, use 4.4-7.8; the others use 3.9-6.1.
		String mine = t.substring(5, 7) + "-" + t.substring(8, 10) + " " + t.substring(12) + " " + slot + " 2.5 blue "
				+ (slot.endsWith("后") || slot.equals("睡前") ? "4.4-7.8" : "3.9-6.1");
		assertEquals(Arrays.asList(mine), rows());

		// One month back lists nothing; the right arrow then returns to the current month and its
		// row.
		phone.tap(R.id.date_left);
		c.add(Calendar.MONTH, -1);
		assertEquals(new SimpleDateFormat("yyyy-MM").format(c.getTime()), text(phone.screen, R.id.tv_data_time));
		assertEquals(Arrays.asList(), rows());
		phone.tap(R.id.date_right);
		assertEquals(Arrays.asList(mine), rows());

		// the seeded readings of 2024-03: the patient's own 7.2 before breakfast, the hospital's 5.6 after
		phone.tap(R.id.tv_data_time);
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month is 0-based, so 2 selects March.
		d.getDatePicker().updateDate(2024, 2, 15);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		phone.settle();
		assertEquals("2024-03", text(phone.screen, R.id.tv_data_time));
		SimpleDateFormat hm = new SimpleDateFormat("MM-dd HH:mm");
		// The seeded timestamps go through the same pattern in the default zone, so the expected
		// times match the list in any zone.
		String own = hm.format(new Date(1710489600000L)) + " 早餐前 7.2 red 3.9-6.1", hospital = hm.format(new Date(1710496800000L)) + " 早餐后 5.6 black 4.4-7.8";
		assertEquals(Arrays.asList(own, hospital), rows());

		// Position 2 is the hospital reading, because the header row takes position 0.
		longPress(2);
		assertEquals("该条数据为医院添加不能删除", ShadowToast.getTextOfLatestToast());
		longPress(1);
		assertTrue(ShadowDialog.getLatestDialog() instanceof DeleteDialog);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		phone.settle();
		assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList(hospital), rows());
		phone.tap(R.id.date_right);
		assertEquals("2024-04", text(phone.screen, R.id.tv_data_time));
		phone.tap(R.id.date_left);
		assertEquals(Arrays.asList(hospital), rows());
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	ListView list() {
		return ((PullToRefreshListView) phone.screen.findViewById(R.id.listview)).getRefreshableView();
	}

	/** Each row as shown: time, slot, value and its colour, reference range. */
	List<String> rows() {
		List<String> rows = new ArrayList<>();
		ListView l = list();
		// Walks adapter positions from after the headers to before the footers. Building a fresh
		// view for each means rows off screen are counted too.
		for (int i = l.getHeaderViewsCount(); i < l.getCount() - l.getFooterViewsCount(); i++) {
			View v = l.getAdapter().getView(i, null, l);
			TextView value = v.findViewById(R.id.tv_suger_value);
			int colour = value.getCurrentTextColor();
			rows.add(text(v, R.id.tv_data_time) + " " + text(v, R.id.tv_mon_time_scope) + " " + value.getText()
					+ (colour == 0xFFE53935 ? " red " : colour == 0xFF0A7FC0 ? " blue " : colour == 0xFF000000 ? " black " : " ? ") + text(v, R.id.tv_sugar_scope));
		}
		return rows;
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Holds a finger on the list's row at this position (the header row is 0). */
	void longPress(int position) {
		ListView l = list();
		// Turns the adapter position into a child index, since children start at the first visible
		// position.
		View row = l.getChildAt(position - l.getFirstVisiblePosition());
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Advancing the clock a second, longer than the platform's long-press timeout, before
		// lifting makes this a long press rather than a tap.
		phone.run(Duration.ofSeconds(1));
		l.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		phone.settle();
	}
}
