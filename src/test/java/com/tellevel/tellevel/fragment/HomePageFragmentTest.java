package com.tellevel.tellevel.fragment;

import static org.junit.Assert.assertEquals;

import com.tellevel.tellevel.AppTest;
import com.tellevel.tellevel.R;
import com.tellevel.tellevel.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HomePageFragmentTest extends AppTest {

	@Test
	public void bloodPressureTileSaysItIsInDevelopment() {
		login("13800000002", "654321");
		assertEquals(MainActivity.class, phone.tap(R.id.bloodPressure_image).getClass());
		assertEquals("此功能正在开发中，敬请期待……", ShadowToast.getTextOfLatestToast());
	}
}
