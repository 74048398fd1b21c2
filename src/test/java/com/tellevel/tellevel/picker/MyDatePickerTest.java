/*
 * Inflates the date dialog's layout and checks that MyDatePicker's day wheel holds exactly the
 * days of the chosen month. Leap years follow the Gregorian rules, and a day past the end of a new
 * month is pulled back to its last day.
 */
package com.tellevel.tellevel.picker;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.tellevel.tellevel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyDatePickerTest {

	final MyDatePicker picker = View.inflate(RuntimeEnvironment.getApplication(), R.layout.dialog_date_picker, null).findViewById(R.id.datepicker);
	/**
	 * JUnit builds a new instance for each test, so every test gets a freshly inflated picker.
	 */
	final ScrollerNumberPicker year = picker.findViewById(R.id.year), month = picker.findViewById(R.id.month), day = picker.findViewById(R.id.day);

	/** The date on the wheels and how many days the day wheel offers, e.g. "2024-2-29 of 29". */
	String shown() {
		// setCurrDate takes a month counted from 0, while getMonth is expected to count from 1.
		// For example, setCurrDate(2024, 1, 29) shows "2024-2-29".
		return picker.getYear() + "-" + picker.getMonth() + "-" + picker.getDayOfMonth() + " of " + day.getListSize();
	}

	@Test
	public void theDayWheelHasTheDaysOfTheMonthAndYear() {
		picker.setCurrDate(2024, 1, 29);
		assertEquals("2024-2-29 of 29", shown());
		picker.setCurrDate(2023, 1, 29);
		assertEquals("2023-2-28 of 28", shown());
		// 2000 is a leap year because it divides by 400; 1900 is not, because it divides by 100
		// but not by 400.
		picker.setCurrDate(2000, 1, 29);
		assertEquals("2000-2-29 of 29", shown());
		picker.setCurrDate(1900, 1, 29);
		assertEquals("1900-2-28 of 28", shown());
		picker.setCurrDate(2023, 3, 31);
		assertEquals("2023-4-30 of 30", shown());
		picker.setCurrDate(2023, 11, 31);
		assertEquals("2023-12-31 of 31", shown());
	}

	@Test
	public void turningTheMonthOrYearWheelKeepsTheDayWithinTheMonth() {
		picker.setCurrDate(2023, 0, 31);
		month.setDefault(3);
		assertEquals("2023-4-30 of 30", shown());
		picker.setCurrDate(2024, 1, 29);
		// The year wheel's last entry is expected to be 2049. Since 2049 is not a leap year, day
		// 29 of February falls back to 28.
		year.setDefault(year.getListSize() - 1);
		assertEquals("2049-2-28 of 28", shown());
		month.setDefault(0);
		// Day indexes count from 0, so index 30 is the 31st, which January allows.
		day.setDefault(30);
		assertEquals("2049-1-31 of 31", shown());
	}
}
