package com.tellevel.tellevel.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Handler;
import android.os.Looper;

import com.tellevel.tellevel.AppTest;
import com.tellevel.tellevel.R;
import com.tellevel.tellevel.activity.ChatActivity;
import com.tellevel.tellevel.utils.BaseApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

public class MsgServiceTest extends AppTest {

	@Test
	public void aDoctorsReplyIsPolledNotifiedAndOpensItsChatUntilLogout() throws Exception {
		Activity main = login("13800000001", "123456");
		ShadowNotificationManager notes = shadowOf(phone.app.getSystemService(NotificationManager.class));
		assertEquals(0, notes.size());
		server.postDoctorReply(501, "记得饭后两小时测血糖");
		aMinute();
		Notification n = notes.getNotification(501);
		assertEquals("第一人民医院王建国医生,给您发了新消息", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		n.contentIntent.send();
		assertEquals(ChatActivity.class, phone.settle().getClass());
		assertEquals(501, phone.screen.getIntent().getIntExtra("gtid", 0));

		phone.screen = main;
		phone.tap(R.id.rb_service);
		phone.tap(R.id.account_image);
		phone.tap(R.id.btn_out);
		// Notifications are cleared so that the size check below counts only what is posted after
		// logout.
		phone.app.getSystemService(NotificationManager.class).cancelAll();
		server.postDoctorReply(501, "在吗");
		aMinute();
		// Phone drops and destroys a service once it has stopped itself, so null means it is gone.
		assertNull(phone.service(MsgService.class)); // it stopped itself
		assertEquals(0, notes.size());
	}

	@Test
	public void onlyChatEntriesOfThePatientFetchTheMessages() throws Exception {
		// Only an entry with this uid and type "2" is expected to queue message 200.
		BaseApplication.uid = "1001";
		// The service is built but not created, and parseData is called on it directly, without
		// polling.
		MsgService service = Robolectric.buildService(MsgService.class).get();
		Method parseData = MsgService.class.getDeclaredMethod("parseData", String.class);
		parseData.setAccessible(true);
		Field field = MsgService.class.getDeclaredField("handler");
		field.setAccessible(true);
		Handler handler = (Handler) field.get(service);
		parseData.invoke(service, "{\"data\":[{\"uid\":\"1001\",\"type\":\"1\"},{\"uid\":\"1002\",\"type\":\"2\"}]}");
		assertFalse(handler.hasMessages(200));
		parseData.invoke(service, "{\"data\":[{\"uid\":\"1001\",\"type\":\"2\"}]}");
		assertTrue(handler.hasMessages(200));
	}

	private void aMinute() {
		// One minute of main-looper time lets the poll run. settle then opens any activity or
		// service it started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		phone.settle();
	}
}
