/*
 * Covers login validation, what a successful login leaves in BaseApplication, the two-press back
 * to the launcher, the saved-credentials checkbox and logout back through splash. Every step
 * drives the screen in phone.screen through the AppTest harness and reads results from toasts,
 * views and started intents.
 */
package com.tellevel.tellevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.tellevel.tellevel.AppTest;
import com.tellevel.tellevel.R;
import com.tellevel.tellevel.service.MsgService;
import com.tellevel.tellevel.utils.BaseApplication;
import com.tellevel.tellevel.utils.MD5Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

	/**
	 * Reads an edit field on whatever screen is currently in front.
	 */
	private String text(int id) {
		return ((EditText) phone.screen.findViewById(id)).getText().toString();
	}

	@Test
	public void loginOpensMainRemembersThePairAndBackTwiceGoesHome() {
		// An empty password is refused before any server check; a wrong one is refused with a
		// different toast.
		login("13800000001", "");
		assertEquals("请输入用户名或密码", ShadowToast.getTextOfLatestToast());
		login("13800000001", "000000");
		assertEquals("账号或密码错误，请重新输入", ShadowToast.getTextOfLatestToast());

		assertEquals(MainActivity.class, login("13800000001", "123456").getClass());
		phone.tap(R.id.rb_service);
		assertEquals(2, ((ViewPager) phone.screen.findViewById(R.id.main_viewPager)).getCurrentItem());
		assertEquals("1001", BaseApplication.uid);
		assertEquals("13800000001", BaseApplication.phone);
		assertEquals("1", BaseApplication.inhos);
		// Only the MD5 of the password is kept in BaseApplication, never the typed text.
		assertEquals(MD5Utils.md5Encrypt("123456"), BaseApplication.password);
		// The service lookup fails unless login also started the message service.
		assertTrue(phone.service(MsgService.class) instanceof MsgService);

		phone.screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The first back press only warns with a toast; the second starts the home intent and
		// still leaves main unfinished.
		assertEquals("再按一次返回桌面", ShadowToast.getTextOfLatestToast());
		phone.screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent home = shadowOf(phone.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertFalse(phone.screen.isFinishing());

		phone.open(new Intent(phone.app, LoginActivity.class));
		// After a successful login the login screen comes back pre-filled.
		assertEquals("13800000001", text(R.id.et_username));
		assertEquals("123456", text(R.id.et_password));
		// Unchecking the save box and logging in again clears both fields on the next open, and
		// the box stays unchecked.
		phone.tap(R.id.login_cb_savepwd);
		phone.tap(R.id.cb_login);
		phone.open(new Intent(phone.app, LoginActivity.class));
		assertEquals("", text(R.id.et_username));
		assertEquals("", text(R.id.et_password));
		assertFalse(((CheckBox) phone.screen.findViewById(R.id.login_cb_savepwd)).isChecked());
	}

	@Test
	public void logoutClosesTheScreensAndReturnsToSplash() {
		Activity main = login("13800000001", "123456");
		phone.tap(R.id.rb_service);
		Activity account = phone.tap(R.id.account_image);
		assertEquals(AccountInfoActivity.class, account.getClass());
		// Logout finishes both the main and account screens and starts splash; settling then lands
		// on login.
		phone.screen.findViewById(R.id.btn_out).performClick();
		assertTrue(main.isFinishing());
		assertTrue(account.isFinishing());
		assertEquals(SplashActivity.class.getName(), shadowOf(phone.app).peekNextStartedActivity().getComponent().getClassName());
		assertEquals(LoginActivity.class, phone.settle().getClass());
	}
}
