/*
 * Follows a first launch from the guide pages to login and checks that a second launch skips the
 * guide.
 */
package com.tellevel.tellevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.tellevel.tellevel.AppTest;
import com.tellevel.tellevel.R;

import org.junit.Test;

public class StartTest extends AppTest {

	@Test
	public void firstRunGoesFromTheGuideThroughSplashToLogin() {
		assertEquals("GuideActivity", phone.launch().getClass().getSimpleName());
		ViewPager pages = phone.screen.findViewById(R.id.view_pager_guide);
		// The start button shows only on the last page, so the pager is moved there before it is
		// checked and tapped.
		pages.setCurrentItem(pages.getAdapter().getCount() - 1); // the start button shows on the last page
		assertEquals(View.VISIBLE, phone.screen.findViewById(R.id.button).getVisibility());
		phone.tap(R.id.button);
		assertEquals(LoginActivity.class, phone.screen.getClass());
		assertNotNull(((LoginActivity) phone.screen).etUserName);
		assertNotNull(((LoginActivity) phone.screen).loginBtn);
		// Launching again goes straight to login.
		assertEquals(LoginActivity.class, phone.launch().getClass()); // the guide shows on the first run only
	}
}
