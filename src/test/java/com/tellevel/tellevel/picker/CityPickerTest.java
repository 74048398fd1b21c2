/*
 * Builds a CityPicker and checks that moving the first wheel replaces the second wheel's list: 5
 * cities for 北京 and 4 for 天津. After a province change the city resets to the first entry of the
 * new list.
 */
package com.tellevel.tellevel.picker;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CityPickerTest {

	@Test
	public void theCityListFollowsTheProvince() {
		CityPicker p = new CityPicker(RuntimeEnvironment.getApplication(), null);
		// Child 0 is the province wheel and child 1 is the city wheel.
		ScrollerNumberPicker province = (ScrollerNumberPicker) p.getChildAt(0), city = (ScrollerNumberPicker) p.getChildAt(1);
		assertEquals("北京 东城区 5", p.getProvince_string() + " " + p.getCity_string() + " " + city.getListSize());
		city.setDefault(2);
		assertEquals("北京 朝阳区", p.getProvince_string() + " " + p.getCity_string());
		province.setDefault(2);
		assertEquals("天津 和平区 4", p.getProvince_string() + " " + p.getCity_string() + " " + city.getListSize());
		city.setDefault(3);
		// The city was moved to index 3 just before this, yet returning to 北京 must give its first
		// district again.
		province.setDefault(0);
		assertEquals("北京 东城区 5", p.getProvince_string() + " " + p.getCity_string() + " " + city.getListSize());
	}
}
