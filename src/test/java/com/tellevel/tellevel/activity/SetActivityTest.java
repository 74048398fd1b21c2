/*
 * Checks that the settings screen shows the version, reports it as current, and opens the service
 * agreement and the about screen.
 */
package com.tellevel.tellevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.tellevel.tellevel.AppTest;
import com.tellevel.tellevel.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

public class SetActivityTest extends AppTest {

	@Test
	public void settingsShowTheVersionAndOpenTheAgreementAndAbout() {
		login("13800000002", "654321");
		phone.tap(R.id.rb_service);
		Activity set = phone.tap(R.id.settings_image);
		assertEquals(SetActivity.class, set.getClass());
		// The version shown must be the app's own version, and the update check finds nothing
		// newer.
		assertEquals("1.0", ((TextView) set.findViewById(R.id.current_version)).getText().toString());
		phone.tap(R.id.rl_update);
		assertEquals("当前是最新版本!", ShadowToast.getTextOfLatestToast());

		assertEquals(ServiceContractActivity.class, phone.tap(R.id.rl_servcie_tp).getClass());
		// innerText gathers the text of every view inside the scroll view, so the sentence may sit
		// in any child.
		assertTrue(ShadowView.innerText(phone.screen.findViewById(R.id.scrollView)).contains("使用本应用即表示您同意本协议"));

		// The agreement screen is in front after the tap, so settings is put back before tapping
		// about.
		phone.screen = set; // back to the settings
		assertEquals(AboutActivity.class, phone.tap(R.id.rl_about).getClass());
		String about = ShadowView.innerText(phone.screen.getWindow().getDecorView());
		// The whole about text is the message, so a failure shows what the screen held.
		assertTrue(about, about.contains(phone.app.getString(R.string.app_name)) && about.contains("版本 1.0") && about.contains("返回"));
	}
}
