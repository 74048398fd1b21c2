/*
 * Checks that the education screen loads the logged-in patient's article list into its WebView,
 * with the patient's uid at the end of the address.
 */
package com.tellevel.tellevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.tellevel.tellevel.AppTest;
import com.tellevel.tellevel.R;

import org.junit.Test;

public class EducationActivityTest extends AppTest {

	@Test
	public void educationLoadsThePatientsArticleList() {
		login("13800000001", "123456");
		assertEquals(EducationActivity.class, phone.tap(R.id.education_image).getClass());
		String url = shadowOf((WebView) phone.screen.findViewById(R.id.webview)).getLastLoadedUrl();
		// The url is passed as the message so a failure shows the address actually loaded.
		assertTrue(url, url.contains("method=getPatientArticleList") && url.endsWith("uid=1001"));
	}
}
