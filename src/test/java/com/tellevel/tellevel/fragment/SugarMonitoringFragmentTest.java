package com.tellevel.tellevel.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.tellevel.tellevel.AppTest;
import com.tellevel.tellevel.R;
import com.tellevel.tellevel.picker.ScrollerNumberPicker;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class SugarMonitoringFragmentTest extends AppTest {

	/** The grid's columns after the date. */
	static final List<String> COLUMNS = Arrays.asList("凌晨", "早餐前", "早餐后", "午餐前", "午餐后", "晚餐前", "晚餐后", "睡前");
	/**
	 * The colours the test reads. The seeded cases in the first test bear out red for high, blue
	 * for low and black for in range.
	 */
	static final int RED = 0xFFE53935, BLUE = 0xFF1EA0E6, BLACK = 0xFF000000;

	@Test
	public void theDataTabShowsTheMonthByDayAndSlotColouredAndReloads() {
		login("13800000001", "123456");
		recordSugar("9.9");
		// The slot the app chose for the current time is read from the record screen, so the test
		// works at any hour.
		String slot = ((TextView) recordSugar("2.1").findViewById(R.id.tv_mon_time_scope)).getText().toString();
		Calendar now = Calendar.getInstance();
		String thisMonth = new SimpleDateFormat("yyyy-MM").format(now.getTime());
		assertEquals(thisMonth, text(R.id.tv_date_time));
		// col is the slot's grid column, from 1 to 8. other is the next column, with 8 wrapping to
		// 1; for example 早餐后 has index 2, so col is 3 and other is 4.
		int col = 1 + COLUMNS.indexOf(slot), other = col % 8 + 1;
		// Only today has readings, so the grid holds a single row of nine cells.
		assertEquals(9, grid().getAdapter().getCount());
		assertEquals(new SimpleDateFormat("MM-dd").format(now.getTime()), cell(0));
		String two = cell(col);
		// Two readings in one slot may appear in either order, so both orders are accepted.
		assertTrue(two, two.equals("9.9 red, 2.1 blue") || two.equals("2.1 blue, 9.9 red"));
		assertEquals("", cell(other));

		// the hospital adds one; pulling the grid down shows it
		server.addHospitalReading("1001", now.getTimeInMillis() / 1000, new int[] {8, 2, 3, 4, 5, 6, 7, 1}[other - 1], "5.0");
		// Dragging the grid 600 px down pulls it to refresh, which fetches the reading just added.
		phone.drag(phone.screen.findViewById(R.id.grid), 600);
		assertEquals("5.0 black", cell(other));

		phone.tap(R.id.date_left);
		now.add(Calendar.MONTH, -1);
		assertEquals(new SimpleDateFormat("yyyy-MM").format(now.getTime()), text(R.id.tv_date_time));
		// The previous month has no readings, so the app gives a toast and leaves the grid empty.
		assertEquals("当前没有更多数据了", ShadowToast.getTextOfLatestToast());
		assertEquals(0, grid().getAdapter().getCount());
		phone.tap(R.id.date_right);
		assertEquals(thisMonth, text(R.id.tv_date_time));
		assertEquals(9, grid().getAdapter().getCount());

		// the seeded readings of 2024-03: 7.2 before breakfast, high; 5.6 after breakfast, in range (one day, or two in some zones)
		showMonth(2024, 3);
		assertEquals("2024-03", text(R.id.tv_date_time));
		String march = rows().toString();
		// The rows are matched as joined text because the seeded readings may fall on one day or
		// on two, depending on the zone.
		assertTrue(march, march.contains("| 7.2 red |") && march.contains("| 5.6 black |"));
		phone.tap(R.id.date_right);
		assertEquals("2024-04", text(R.id.tv_date_time));

		// This button is expected to jump straight back to the current month, whatever month is
		// shown.
		phone.tap(R.id.btn_data_com);
		assertEquals(thisMonth, text(R.id.tv_date_time));
		assertEquals(9, grid().getAdapter().getCount());
	}

	@Test
	public void eachDayIsARowOfItsDateAndTheEightSlotsInOrder() {
		login("13800000001", "123456");
		reading(20, 8, 0, 8, "3.0");
		reading(3, 7, 30, 2, "8.0");
		reading(3, 22, 0, 1, "6.0");
		reading(3, 7, 0, 2, "5.0");
		// A value of 0.0 is expected to leave its cell empty, as the 05-20 row shows in column 5.
		reading(20, 12, 0, 5, "0.0");
		showMonth(2024, 5);
		// Days appear in date order. Within slot 2 on the 3rd, the 07:30 reading (8.0) comes
		// before the 07:00 one (5.0), so later readings come first within a slot.
		assertEquals(Arrays.asList("05-03 |  | 8.0 red, 5.0 black |  |  |  |  |  | 6.0 black", "05-20 | 3.0 blue |  |  |  |  |  |  | "), rows());
	}

	void reading(int day, int hour, int minute, int subtype, String value) {
		// Month 4 is May, because Calendar months count from zero. The time is passed to the
		// server in seconds.
		server.addHospitalReading("1001", new GregorianCalendar(2024, 4, day, hour, minute).getTimeInMillis() / 1000, subtype, value);
	}

	/** Chooses the month in the date dialog. */
	void showMonth(int year, int month) {
		phone.tap(R.id.tv_date_time);
		Dialog d = ShadowDialog.getLatestDialog();
		// Both wheels must land exactly on the wanted values before saving; turn asserts this.
		turn(d.findViewById(R.id.year), year);
		turn(d.findViewById(R.id.month), month);
		d.findViewById(R.id.save_btn).performClick();
		// Settling lets the month's request run before the grid is read.
		phone.settle();
	}

	String text(int id) {
		return ((TextView) phone.screen.findViewById(id)).getText().toString();
	}

	GridView grid() {
		return ((PullToRefreshGridView) phone.screen.findViewById(R.id.grid)).getRefreshableView();
	}

	/** The grid's rows, each as its cells joined by " | ". */
	List<String> rows() {
		List<String> rows = new ArrayList<>();
		String row = "";
		for (int i = 0; i < grid().getAdapter().getCount(); i++) {
			// Position i belongs to column i % 9. Column 0 starts a row with no separator, and
			// column 8 closes it.
			row += (i % 9 == 0 ? "" : " | ") + cell(i);
			if (i % 9 == 8) {
				rows.add(row);
				row = "";
			}
		}
		return rows;
	}

	/** What the grid cell shows: its text, or each value with its colour. */
	String cell(int position) {
		// The adapter builds a view with nothing to reuse, so cells are read whether or not they
		// are on screen.
		View v = grid().getAdapter().getView(position, null, grid());
		TextView one = v.findViewById(R.id.tv_content);
		// The date column is read as plain text, with no colour.
		if (position % 9 == 0)
			return one.getText().toString();
		// A single value shows in tv_content. Two values show in the pair of views inside
		// ll_content. When neither is visible, the cell counts as empty.
		if (one.getVisibility() == View.VISIBLE)
			return shown(one);
		if (v.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE)
			return shown(v.findViewById(R.id.tv_content1)) + ", " + shown(v.findViewById(R.id.tv_content2));
		return "";
	}

	static String shown(View v) {
		TextView t = (TextView) v;
		int c = t.getCurrentTextColor();
		// Any other colour is printed in hex, so a failing assertion shows the colour that was
		// actually used.
		return t.getText() + (c == RED ? " red" : c == BLUE ? " blue" : c == BLACK ? " black" : " #" + Integer.toHexString(c));
	}

	void turn(View wheel, int to) {
		ScrollerNumberPicker w = (ScrollerNumberPicker) wheel;
		// The drag distance grows with the gap between the shown value and the wanted one. It is
		// negative, meaning upward, when the wanted value is larger. The next line checks that the
		// wheel landed on the wanted value.
		phone.drag(w, (Integer.parseInt(w.getSelectedText()) - to) * w.getHeight() / 5f);
		assertEquals(String.valueOf(to), w.getSelectedText());
	}
}
