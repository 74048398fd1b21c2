/*
 * Checks the back-key and exit behaviour the screens share. Back finishes a screen that has
 * another beneath it, while back on the first screen only asks for a second press.
 * BaseActivity.exitApp finishes every screen opened so far, including stopped ones.
 */
package com.tellevel.tellevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.tellevel.tellevel.AppTest;
import com.tellevel.tellevel.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BaseActivityTest extends AppTest {

	/**
	 * Sends a full key press, down then up, through the screen's dispatch so the activity handles
	 * it like a real back key.
	 */
	private void pressBack() {
		phone.screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		phone.screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backClosesAScreenAboveAnotherAndOnTheFirstScreenAsksForASecondPress() {
		Activity login = phone.open(new Intent(phone.app, LoginActivity.class));
		Activity newPwd = phone.open(new Intent(phone.app, FindPassage3Activity.class));
		pressBack();
		assertTrue(newPwd.isFinishing());
		assertEquals(login, phone.back());
		pressBack();
		assertEquals("再按一次返回桌面", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
	}

	@Test
	public void exitAppFinishesTheScreensBelowTooThoughTheyHaveStopped() {
		login("13800000001", "123456");
		phone.tap(R.id.rb_service);
		Activity account = phone.tap(R.id.account_image);
		Activity notes = phone.tap(R.id.rl_hospt_note);
		BaseActivity.exitApp();
		assertTrue(notes.isFinishing());
		assertTrue(account.isFinishing());
	}
}
