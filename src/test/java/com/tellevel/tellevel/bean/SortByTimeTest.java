/*
 * Checks the SortByTime comparator on SurgarData readings. The expected order puts earlier days
 * first but, within one day, later hours before earlier ones.
 */
package com.tellevel.tellevel.bean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

public class SortByTimeTest {

	static SurgarData at(int day, int hour) {
		// Month 2 is March, because Calendar months count from zero. The time is kept in whole
		// seconds, and the value "day/hour" lets the test read the sorted order back.
		return new SurgarData("1001", new GregorianCalendar(2024, 2, day, hour, 0).getTimeInMillis() / 1000, 2, day + "/" + hour);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void daysComeInOrderAndWithinADayTheLaterReadingFirst() {
		List<SurgarData> l = new ArrayList<>(Arrays.asList(at(15, 7), at(3, 22), at(15, 21), at(3, 6), at(10, 12), at(15, 0)));
		Collections.sort(l, new SortByTime());
		List<String> order = new ArrayList<>();
		for (SurgarData s : l)
			order.add(s.value);
		assertEquals(Arrays.asList("3/22", "3/6", "10/12", "15/21", "15/7", "15/0"), order);
	}
}
