package com.tellevel.tellevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.tellevel.tellevel.AppTest;
import com.tellevel.tellevel.R;

import org.junit.Test;

public class StartTest extends AppTest {

	@Test
	public void firstRunGoesFromTheGuideThroughSplashToLogin() {
		assertEquals("GuideActivity", phone.launch().getClass().getSimpleName());
		phone.tap(R.id.button);
		assertEquals(LoginActivity.class, phone.screen.getClass());
		assertNotNull(((LoginActivity) phone.screen).etUserName);
		assertNotNull(((LoginActivity) phone.screen).loginBtn);
	}
}
