/*
 * Checks MyTime's conversions in the default time zone. It parses "yyyy年MM月dd日 HH:mm" and
 * "yyyy-MM-dd" to milliseconds and formats milliseconds as date, minute and second text. Text in
 * another layout, or empty text, is expected to give 0 rather than throw.
 */
package com.tellevel.tellevel.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.GregorianCalendar;

public class MyTimeTest {

	@Test
	public void convertsBetweenMillisecondsAndTheAppsTexts() {
		// Month 2 is March, because Calendar months count from zero.
		long t = new GregorianCalendar(2024, 2, 5, 8, 30).getTimeInMillis();
		assertEquals(t, MyTime.getDateTimeHour("2024年03月05日 08:30"));
		assertEquals("2024-03-05 08:30", MyTime.getDateTimeHour(t));
		assertEquals("2024-03-05", MyTime.getDate(t));
		assertEquals("2024-03-05 08:30:07", MyTime.getDateTime(t + 7000));
		assertEquals(new GregorianCalendar(2024, 2, 5).getTimeInMillis(), MyTime.geTime("2024-03-05"));
		// The dashed layout does not match what getDateTimeHour parses, so it is expected to give
		// 0.
		assertEquals(0, MyTime.getDateTimeHour("2024-03-05 08:30"));
		assertEquals(0, MyTime.geTime(""));
	}
}
