package com.tellevel.tellevel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.tellevel.tellevel.AppTest;
import com.tellevel.tellevel.R;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class EducationActivityTest extends AppTest {

	@Test
	public void educationLoadsThePatientsArticleList() throws Exception {
		login("13800000001", "123456");
		assertEquals(EducationActivity.class, phone.tap(R.id.education_image).getClass());
		String url = shadowOf((WebView) phone.screen.findViewById(R.id.webview)).getLastLoadedUrl();
		assertTrue(url, url.contains("method=getPatientArticleList") && url.endsWith("uid=1001"));
		// Robolectric's WebView draws nothing: fetch the same page through the proxy, as the WebView would.
		try (InputStream in = new URL(url).openStream()) {
			String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(page, page.contains("认识糖尿病") && page.contains("如何正确测量血糖"));
		}
	}
}
