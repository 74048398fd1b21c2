/*
 * Covers the forgotten-password path (phone, code, new password), changing a password from the
 * account screen, and the phone and password patterns those screens check. One test installs a
 * process-wide CookieHandler to see every address HttpURLConnection requests, and proves that no
 * address carries a password. The type and toastAfterTap helpers act on whatever screen
 * phone.screen holds.
 */
package com.tellevel.tellevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tellevel.tellevel.AppTest;
import com.tellevel.tellevel.R;
import com.tellevel.tellevel.utils.BaseApplication;

import java.net.CookieHandler;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PasswordTest extends AppTest {

	/**
	 * Sets an edit field on the current screen.
	 */
	private void type(int id, String text) {
		((EditText) phone.screen.findViewById(id)).setText(text);
	}

	/**
	 * Resetting first means a tap that shows no toast returns null instead of an earlier toast's
	 * text.
	 */
	private String toastAfterTap(int id) {
		ShadowToast.reset();
		phone.tap(id);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void forgotPasswordSendsACodeAndSavesTheNewPassword() {
		phone.open(new Intent(phone.app, LoginActivity.class));
		phone.tap(R.id.tv_forget_pwd);
		type(R.id.et_phone, "13800000002");
		phone.tap(R.id.btn_next);
		assertEquals(FindPassage2Activity.class, phone.screen.getClass());
		// The code screen shows the phone number with its middle four digits masked.
		assertTrue(((TextView) phone.screen.findViewById(R.id.tv_yzm_phone)).getText().toString().contains("138****0002"));
		Button again = phone.screen.findViewById(R.id.btn_obt_yzm);
		assertFalse(again.isEnabled());
		String left = again.getText().toString();
		// The resend button starts disabled with a countdown in the 100s of seconds.
		assertTrue(left.matches("1\\d\\d秒后重新获取"));
		phone.run(Duration.ofSeconds(2));
		// After two seconds the countdown text sorts lower, so the count has gone down.
		assertTrue(again.getText().toString().compareTo(left) < 0);

		// Idling the main looper 120 seconds runs the countdown to its end and re-enables the
		// button.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
		assertTrue(again.isEnabled());
		assertEquals("点击获取验证码", again.getText().toString());
		// Clearing data first proves that the new request stores a fresh six-digit code there.
		BaseApplication.data = null;
		phone.tap(R.id.btn_obt_yzm);
		assertTrue(BaseApplication.data.matches("\\d{6}"));
		assertFalse(again.isEnabled());

		// A seven-digit code is refused as wrong and an empty one as missing; only the code kept
		// in data moves on to the new-password screen.
		type(R.id.et_yz_number, "1234567");
		assertEquals("验证码不正确", toastAfterTap(R.id.btn_submit));
		type(R.id.et_yz_number, "");
		assertEquals("验证码不能为空!", toastAfterTap(R.id.btn_submit));
		type(R.id.et_yz_number, BaseApplication.data);
		phone.tap(R.id.btn_submit);
		assertEquals(FindPassage3Activity.class, phone.screen.getClass());
		type(R.id.et_new_pwd, "new_pw1");
		phone.tap(R.id.btn_setting);
		assertEquals(LoginActivity.class, phone.screen.getClass());
		assertEquals(MainActivity.class, login("13800000002", "new_pw1").getClass());
	}

	@Test
	public void changePasswordChecksTheFieldsAndSavesOnTheServer() {
		login("13800000001", "123456");
		phone.tap(R.id.rb_service);
		phone.tap(R.id.account_image);
		phone.tap(R.id.rl_update_pwd);
		assertEquals(ChangePwdActivity.class, phone.screen.getClass());
		// Each row holds the old, new and repeated password and the toast it must produce, in the
		// order the screen's checks run.
		String[][] refused = {{"", "abcdef", "abcdef", "密码不能为空"},
				{"123456", "abc", "abc", "密码格式不正确,密码长度为6-20,只能包含字母、数字和下划线"},
				{"654321", "abcdef", "abcdef", "当前密码不准确"},
				{"123456", "abcdef", "abcdeg", "两次输入的密码不一致"}};
		for (String[] c : refused) {
			type(R.id.et_pwd_old, c[0]);
			type(R.id.et_pwd_new1, c[1]);
			type(R.id.et_pwd_new2, c[2]);
			assertEquals(c[3], toastAfterTap(R.id.btn_ok));
		}
		// The last refused row leaves new1 at "abcdef", so only old and new2 need setting.
		type(R.id.et_pwd_old, "123456");
		type(R.id.et_pwd_new2, "abcdef");
		assertEquals("密码设置成功!", toastAfterTap(R.id.btn_ok));
		assertTrue(phone.screen.isFinishing());
		assertEquals(MainActivity.class, login("13800000001", "abcdef").getClass());
	}

	/** Login, change password and reset send the password in a POST body: no address the app asks for carries it. */
	@Test
	public void passwordsTravelInTheRequestBodyNotInTheAddress() {
		// The handler is called from the request threads, hence the synchronized list.
		List<String> asked = Collections.synchronizedList(new ArrayList<>());
		CookieHandler.setDefault(new CookieHandler() { // HttpURLConnection hands it each request's address
			@Override
			public Map<String, List<String>> get(URI uri, Map<String, List<String>> headers) {
				asked.add(uri.toString());
				return Collections.emptyMap();
			}

			@Override
			public void put(URI uri, Map<String, List<String>> headers) {}
		});
		try {
			login("13800000001", "123456");
			phone.open(new Intent(phone.app, ChangePwdActivity.class));
			type(R.id.et_pwd_old, "123456");
			type(R.id.et_pwd_new1, "abcdef");
			type(R.id.et_pwd_new2, "abcdef");
			assertEquals("密码设置成功!", toastAfterTap(R.id.btn_ok));
			phone.open(new Intent(phone.app, FindPassage3Activity.class));
			type(R.id.et_new_pwd, "new_pw1");
			assertEquals("密码设置成功!", toastAfterTap(R.id.btn_setting));
		} finally {
			// Clearing the default keeps this handler from seeing the requests of later tests.
			CookieHandler.setDefault(null);
		}
		// Three requests are expected: the login, the change from ChangePwdActivity and the reset
		// from FindPassage3Activity, the last two both using method=changepassword.
		assertTrue(asked.toString(), asked.stream().filter(u -> u.contains("method=login") || u.contains("method=changepassword")).count() == 3);
		for (String u : asked)
			assertFalse(u, u.contains("pwd="));
		// Runs after the handler is removed and proves the reset's password was saved.
		assertEquals(MainActivity.class, login("13800000001", "new_pw1").getClass());
	}

	@Test
	public void phonePatternTakesElevenDigitMobilesAndTaiwanNumbers() {
		phone.open(new Intent(phone.app, FindPassageActivity.class));
		// Too few or too many digits, a wrong second digit, a letter or a comma, and a landline
		// with the wrong prefix are all refused before any lookup.
		String[] refused = {"", "1380000000", "138000000011", "12800000001", "16800000001", "1380000000a", "1,800000000", "0812-345678"};
		for (String number : refused) {
			type(R.id.et_phone, number);
			assertEquals(number, "请正确输入手机号!", toastAfterTap(R.id.btn_next));
		}
		// These pass the pattern and reach the server, which does not know them.
		String[] taken = {"13900000009", "14700000001", "15800000001", "17700000001", "18800000001", "0912-345678", "0912345678"};
		for (String number : taken) {
			type(R.id.et_phone, number);
			assertEquals(number, "手机号码尚未注册", toastAfterTap(R.id.btn_next));
		}
	}

	@Test
	public void passwordPatternTakesSixToTwentyWordCharacters() {
		// FindPassage3Activity saves for the phone kept in BaseApplication, so it is set without
		// logging in.
		BaseApplication.phone = "13800000001";
		String[] refused = {"abcde", "abcdefghij0123456789x", "abc-123", "abc 123"};
		for (String pwd : refused) {
			phone.open(new Intent(phone.app, FindPassage3Activity.class));
			type(R.id.et_new_pwd, pwd);
			assertEquals(pwd, "密码格式不正确,密码长度为6-20,只能包含字母、数字和下划线", toastAfterTap(R.id.btn_setting));
		}
		// The padded value is accepted just like the plain ones.
		String[] taken = {"abc_12", "ABCdef", "abcdefghij0123456789", " 123456 "};
		for (String pwd : taken) {
			phone.open(new Intent(phone.app, FindPassage3Activity.class));
			type(R.id.et_new_pwd, pwd);
			assertEquals(pwd, "密码设置成功!", toastAfterTap(R.id.btn_setting));
		}
	}
}
