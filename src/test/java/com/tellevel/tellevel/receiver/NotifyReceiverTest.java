/*
 * Sends the app's meal and chat broadcasts and checks what follows. A meal marked ten minutes ago
 * leads to a system alarm about 105 minutes ahead, then notification 1 naming the two-hour point.
 * Each chat notification opens the conversation of its own gtid.
 */
package com.tellevel.tellevel.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.tellevel.tellevel.AppTest;
import com.tellevel.tellevel.bean.ChatMsg;

import org.junit.Test;
import org.robolectric.shadows.ShadowNotificationManager;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

public class NotifyReceiverTest extends AppTest {

	@Test
	public void theAfterMealReminderComes115MinutesAfterTheMarkAndNamesTheTwoHourPoint() {
		// The reminder is due 115 minutes after the mark; with the mark ten minutes old, 105
		// minutes remain.
		long eattime = System.currentTimeMillis() / 1000 - 600; // marked ten minutes ago
		phone.app.sendBroadcast(new Intent("com.tellevel.tellevel.eat.receiver").putExtra("eattime", eattime));
		ShadowNotificationManager notes = shadowOf(phone.app.getSystemService(NotificationManager.class));
		// At 104 minutes the notification must not exist yet. Two more minutes take the clock past
		// the 105-minute trigger.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(104));
		assertNull(notes.getNotification(1));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
		Notification n = notes.getNotification(1);
		assertEquals("血糖测量通知!", n.tickerText);
		// The text begins with the HH:mm of eattime + 7200 s, which is two hours after the meal,
		// in the default time zone.
		assertEquals(new SimpleDateFormat("HH:mm").format(new Date((eattime + 7200) * 1000)) + "您需要监测餐后血糖，请开始做准备",
				n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void theReminderWaitsWithTheSystemSoItOutlivesTheAppsProcess() {
		phone.app.sendBroadcast(new Intent("com.tellevel.tellevel.eat.receiver").putExtra("eattime", System.currentTimeMillis() / 1000 - 600));
		shadowOf(Looper.getMainLooper()).idle();
		// The delay is read from the AlarmManager instead of being waited out. It must be within
		// one second of 105 minutes of elapsed realtime.
		long due = shadowOf(phone.app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm().getTriggerAtMs();
		assertEquals(105 * 60 * 1000, due - SystemClock.elapsedRealtime(), 1000);
	}

	@Test
	public void eachChatNotificationOpensItsOwnConversation() {
		for (int gtid : new int[] {501, 504}) {
			ChatMsg m = new ChatMsg();
			m.fromid = gtid;
			m.doctid = "" + gtid;
			phone.app.sendBroadcast(new Intent("com.tellevel.tellevel.chat.receiver").putExtra("talkMsg", m));
			phone.settle();
		}
		ShadowNotificationManager notes = shadowOf(phone.app.getSystemService(NotificationManager.class));
		for (int gtid : new int[] {501, 504})
			assertEquals(gtid, shadowOf(notes.getNotification(gtid).contentIntent).getSavedIntent().getIntExtra("gtid", 0));
	}
}
