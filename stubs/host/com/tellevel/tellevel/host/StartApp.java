/*
 * The start command's host: Robolectric stands in for the phone, starts the app's launcher activity with its
 * Application and prints each screen it lands on. With -Dhttp.proxyPort=N it first starts the backend stand-in
 * (stubs/server) on that port, where the JVM's proxy setting sends the app's requests. -Dtaps=a,b=text names view
 * ids to tap, or to type text into, in turn on the screen in front, as a user would (button: the guide's start button).
 */
package com.tellevel.tellevel.host;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		String port = System.getProperty("http.proxyPort");
		StandInServer server = port == null ? null : StandInServer.start(Integer.parseInt(port));
		Phone phone = new Phone();
		phone.launch();
		for (String step : System.getProperty("taps", "").split(",")) {
			String[] idAndText = step.split("=", 2);
			int id = phone.app.getResources().getIdentifier(idAndText[0], "id", phone.app.getPackageName());
			if (idAndText.length == 2) {
				System.out.println("type: " + step);
				((TextView) phone.screen.findViewById(id)).setText(idAndText[1]);
			} else if (!step.isEmpty()) {
				System.out.println("tap: " + step);
				phone.tap(id);
			}
		}
		if (server != null) {
			server.stop();
		}
	}
}
