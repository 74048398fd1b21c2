package com.tellevel.tellevel;

import android.app.Activity;
import android.widget.EditText;

import com.tellevel.tellevel.host.Phone;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** Runs the app on the Robolectric host against a fresh backend stand-in, reached through the JVM's proxy setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected StandInServer server;
	protected Phone phone;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		phone = new Phone();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Logs in on the login screen as a user types and taps, and returns the screen that follows. */
	protected Activity login(String user, String pwd) {
		phone.open(new android.content.Intent(phone.app, com.tellevel.tellevel.activity.LoginActivity.class));
		((EditText) phone.screen.findViewById(R.id.et_username)).setText(user);
		((EditText) phone.screen.findViewById(R.id.et_password)).setText(pwd);
		return phone.tap(R.id.cb_login);
	}

	/**
	 * Records a blood sugar value by hand from the home tile, at the time and in the slot the screen offers, and
	 * returns that screen (its time and slot fields show what was sent); the data tab follows.
	 */
	protected Activity recordSugar(String value) {
		phone.tap(R.id.bloodSugar_image);
		Activity record = phone.screen;
		((EditText) record.findViewById(R.id.et_suger_value)).setText(value);
		phone.tap(R.id.btn_right);
		return record;
	}
}
