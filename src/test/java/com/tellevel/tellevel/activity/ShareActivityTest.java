/*
 * Checks that the share entry starts an activity that hands a send intent to the system chooser
 * and closes without staying in front.
 */
package com.tellevel.tellevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tellevel.tellevel.AppTest;
import com.tellevel.tellevel.R;

import org.junit.Test;

public class ShareActivityTest extends AppTest {

	@Test
	public void shareOpensTheSystemShareSheetAndCloses() {
		login("13800000002", "654321");
		phone.tap(R.id.rb_service);
		// A direct click starts the share screen without settling, so its intent is left to open
		// by hand.
		phone.screen.findViewById(R.id.share_image).performClick();
		Activity main = phone.screen;
		// Opening the started intent directly lets the chooser it starts be read before anything
		// settles it.
		phone.open(shadowOf(phone.app).getNextStartedActivity()); // opened without settling, to catch what it starts
		assertSame(main, phone.screen); // it closed at once
		Intent chooser = shadowOf(phone.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real send intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(phone.app.getString(R.string.app_name)));
	}
}
