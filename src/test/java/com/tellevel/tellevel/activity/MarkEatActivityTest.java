/*
 * Covers marking a meal for two patients. For the inpatient, the mark goes to the server, the
 * screen closes and an after-meal reminder broadcast carries the marked time. The server refuses a
 * second mark within two hours and fails for an unknown uid. For the other patient, the mark is
 * kept in shared preferences on the phone.
 */
package com.tellevel.tellevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TimePicker;

import com.tellevel.tellevel.AppTest;
import com.tellevel.tellevel.R;
import com.tellevel.tellevel.utils.BaseApplication;
import com.tellevel.tellevel.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MarkEatActivityTest extends AppTest {

	@Test
	public void aPatientInHospitalMarksWithTheServerAndIsRemindedAfterTheMeal() {
		Activity main = login("13800000001", "123456");
		TimePicker picker = phone.tap(R.id.mark_eat_image).findViewById(R.id.timePicker);
		Calendar now = Calendar.getInstance();
		// The picker's time is taken in minutes since midnight to compare with the clock.
		int marked = picker.getCurrentHour() * 60 + picker.getCurrentMinute();
		// Adding 1440 keeps the difference non-negative across midnight: a clock at 00:00 (0) with
		// a mark at 23:59 (1439) gives (0 - 1439 + 1440) % 1440 = 1, which passes.
		assertTrue((now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) - marked + 1440) % 1440 <= 1);
		phone.tap(R.id.btn_ok);
		assertEquals("标记成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(phone.screen.isFinishing());
		// the after-meal reminder is asked for, from the marked time
		Intent eat = shadowOf(phone.app).getBroadcastIntents().stream()
				.filter(i -> "com.tellevel.tellevel.eat.receiver".equals(i.getAction())).findFirst().get();
		// eattime is in seconds, hence the factor of 1000 before formatting it as HH:mm against
		// the marked time.
		assertEquals(String.format("%02d:%02d", marked / 60, marked % 60),
				new SimpleDateFormat("HH:mm").format(new Date(eat.getLongExtra("eattime", 0) * 1000)));

		// the phone's mark is gone (another phone, cleared data): the server still refuses within two hours
		SharedPreferencesUtils.saveLong(phone.app, "marktime" + BaseApplication.name, -1);
		markAgain(main);
		assertEquals("抱歉，两小时内不能多次标记吃饭", ShadowToast.getTextOfLatestToast());
		// Changing uid after login makes the next mark go to the server for a patient it does not
		// know.
		BaseApplication.uid = "9"; // a patient the server does not know
		markAgain(main);
		assertEquals("标记吃饭失败，请稍后重试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anotherPatientKeepsTheMarkOnThePhone() {
		login("13800000002", "654321");
		phone.tap(R.id.mark_eat_image);
		phone.tap(R.id.btn_ok);
		assertEquals("标记成功!", ShadowToast.getTextOfLatestToast());
		// The mark is stored under "marktime" plus the patient's name and must lie within two
		// minutes of now.
		long kept = SharedPreferencesUtils.getLong(phone.app, "marktime李四", -1);
		assertTrue(Math.abs(System.currentTimeMillis() - kept) < 120000);
	}

	/**
	 * Main is put back in front because the previous mark closed its screen.
	 */
	private void markAgain(Activity main) {
		phone.screen = main;
		phone.tap(R.id.mark_eat_image);
		phone.tap(R.id.btn_ok);
	}
}
