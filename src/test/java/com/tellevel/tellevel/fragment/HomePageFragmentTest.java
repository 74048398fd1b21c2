/*
 * Drives the home tab after logging in. It checks that the blood-pressure tile only shows a toast,
 * and that the meal-mark tile is refused while the mark time kept in shared preferences is less
 * than two hours old.
 */
package com.tellevel.tellevel.fragment;

import static org.junit.Assert.assertEquals;

import com.tellevel.tellevel.AppTest;
import com.tellevel.tellevel.R;
import com.tellevel.tellevel.activity.MainActivity;
import com.tellevel.tellevel.activity.MarkEatActivity;
import com.tellevel.tellevel.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HomePageFragmentTest extends AppTest {

	@Test
	public void bloodPressureTileSaysItIsInDevelopment() {
		login("13800000002", "654321");
		assertEquals(MainActivity.class, phone.tap(R.id.bloodPressure_image).getClass());
		assertEquals("此功能正在开发中，敬请期待……", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aMealMarkOpensOnlyTwoHoursAfterTheLastKeptOnThePhone() {
		login("13800000002", "654321");
		// A mark one minute short of two hours ago (7,200,000 ms minus 60,000) must still be
		// refused, and the screen must stay on MainActivity.
		SharedPreferencesUtils.saveLong(phone.app, "marktime李四", System.currentTimeMillis() - 7200000 + 60000);
		phone.tap(R.id.mark_eat_image);
		assertEquals("两个小时内，您不能多次标记吃饭", ShadowToast.getTextOfLatestToast());
		assertEquals(MainActivity.class, phone.screen.getClass());
		// Exactly two hours back, slightly more by the time the tap runs, the mark screen is
		// expected to open.
		SharedPreferencesUtils.saveLong(phone.app, "marktime李四", System.currentTimeMillis() - 7200000);
		assertEquals(MarkEatActivity.class, phone.tap(R.id.mark_eat_image).getClass());
	}
}
