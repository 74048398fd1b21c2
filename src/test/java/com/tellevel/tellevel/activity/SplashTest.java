package com.tellevel.tellevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.tellevel.tellevel.AppTest;
import com.tellevel.tellevel.R;
import com.tellevel.tellevel.utils.SdLocal;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class SplashTest extends AppTest {

	@Test
	public void versionCheckGoesOnToLoginOffersOrDownloadsTheUpdate() throws Exception {
		phone.launch();
		ViewPager pages = (ViewPager) phone.screen.findViewById(R.id.view_pager_guide);
		assertEquals(3, pages.getAdapter().getCount());
		pages.setCurrentItem(2);
		assertEquals(View.VISIBLE, phone.screen.findViewById(R.id.button).getVisibility());
		phone.tap(R.id.button);
		assertEquals(LoginActivity.class, phone.screen.getClass());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		server.setPublishedVersion(1.1, 0);
		assertEquals(SplashActivity.class, phone.launch().getClass()); // the guide, shown once, closes at once
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(update.isShowing());
		update.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(LoginActivity.class, phone.settle().getClass());

		server.setPublishedVersion(1.2, 1);
		phone.launch();
		assertEquals(LoginActivity.class, phone.screen.getClass());
		File apk = new File(SdLocal.getDownloadApkPath("tempDoctor", phone.app));
		assertEquals("stand-in package 1.2 (not an APK)", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void onlyAVersionAboveAppVersionNameIsNewer() {
		assertEquals("1.0", phone.app.getString(R.string.app_versionName));
		double[] notNewer = {1.0, 0.99};
		for (double version : notNewer) {
			server.setPublishedVersion(version, 0);
			phone.open(new Intent(phone.app, SplashActivity.class));
			assertEquals(LoginActivity.class, phone.settle().getClass());
		}
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		server.setPublishedVersion(1.01, 0);
		phone.open(new Intent(phone.app, SplashActivity.class));
		assertEquals(SplashActivity.class, phone.settle().getClass());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
