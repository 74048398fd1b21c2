/*
 * Checks how the splash screen reacts to the version the test server publishes: no newer version
 * goes straight to login, a newer one shows an update dialog, and when the second argument is 1
 * the package is downloaded and login follows with no dialog.
 */
package com.tellevel.tellevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;

import com.tellevel.tellevel.AppTest;
import com.tellevel.tellevel.utils.SdLocal;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class SplashTest extends AppTest {

	@Test
	public void versionCheckGoesOnToLoginOffersOrDownloadsTheUpdate() throws Exception {
		server.setPublishedVersion(1.1, 0);
		phone.open(new Intent(phone.app, SplashActivity.class));
		// Splash stays in front while the update dialog is showing.
		assertEquals(SplashActivity.class, phone.settle().getClass());
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(update.isShowing());
		// Declining the update goes on to login.
		update.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(LoginActivity.class, phone.settle().getClass());

		server.setPublishedVersion(1.2, 1);
		phone.open(new Intent(phone.app, SplashActivity.class));
		assertEquals(LoginActivity.class, phone.settle().getClass());
		// The downloaded package is written to the path SdLocal gives for that name.
		File apk = new File(SdLocal.getDownloadApkPath("tempDoctor", phone.app));
		assertEquals("stand-in package 1.2 (not an APK)", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void onlyAVersionAboveAppVersionNameIsNewer() {
		server.setPublishedVersion(1.0, 0);
		phone.open(new Intent(phone.app, SplashActivity.class));
		assertEquals(LoginActivity.class, phone.settle().getClass());
		// A published version equal to the app's is not newer, so no dialog is ever created.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
