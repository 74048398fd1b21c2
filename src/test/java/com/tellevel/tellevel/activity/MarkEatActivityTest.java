package com.tellevel.tellevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;
import android.widget.TimePicker;

import com.tellevel.tellevel.AppTest;
import com.tellevel.tellevel.R;
import com.tellevel.tellevel.utils.BaseApplication;
import com.tellevel.tellevel.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;
import java.util.Calendar;

public class MarkEatActivityTest extends AppTest {

	@Test
	public void aPatientInHospitalMarksWithTheServerAndIsRemindedAfterTheMeal() {
		Activity main = login("13800000001", "123456");
		TimePicker picker = phone.tap(R.id.mark_eat_image).findViewById(R.id.timePicker);
		Calendar now = Calendar.getInstance();
		int marked = picker.getCurrentHour() * 60 + picker.getCurrentMinute();
		assertTrue((now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) - marked + 1440) % 1440 <= 1);
		phone.tap(R.id.btn_ok);
		assertEquals("标记成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(phone.screen.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(115));
		Notification n = shadowOf(phone.app.getSystemService(NotificationManager.class)).getNotification(1);
		assertEquals(String.format("%02d:%02d", (marked / 60 + 2) % 24, marked % 60) + "您需要监测餐后血糖，请开始做准备",
				n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// the phone's mark is gone (another phone, cleared data): the server still refuses within two hours
		SharedPreferencesUtils.saveLong(phone.app, "marktime" + BaseApplication.name, -1);
		markAgain(main);
		assertEquals("抱歉，两小时内不能多次标记吃饭", ShadowToast.getTextOfLatestToast());
		BaseApplication.uid = "9"; // a patient the server does not know
		markAgain(main);
		assertEquals("标记吃饭失败，请稍后重试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anotherPatientKeepsTheMarkOnThePhone() throws Exception {
		login("13800000002", "654321");
		phone.tap(R.id.mark_eat_image);
		phone.tap(R.id.btn_ok);
		assertEquals("标记成功!", ShadowToast.getTextOfLatestToast());
		long kept = SharedPreferencesUtils.getLong(phone.app, "marktime李四", -1);
		assertTrue(Math.abs(System.currentTimeMillis() - kept) < 120000);
		// the server was not told: it takes the same mark now
		String answer = new String(new URL("http://api.example/index.php?method=markeattime&uid=1002&eattime=" + kept / 1000).openStream().readAllBytes(), "UTF-8");
		assertTrue(answer, answer.contains("\"code\":\"1\""));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(115));
		assertEquals("血糖测量通知!", shadowOf(phone.app.getSystemService(NotificationManager.class)).getNotification(1).tickerText);
	}

	private void markAgain(Activity main) {
		phone.screen = main;
		phone.tap(R.id.mark_eat_image);
		phone.tap(R.id.btn_ok);
	}
}
