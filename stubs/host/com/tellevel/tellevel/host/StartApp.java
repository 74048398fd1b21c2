/*
 * The start command's host: Robolectric stands in for the phone, starts the app's launcher activity with its
 * Application and prints each screen it lands on. With -Dhttp.proxyPort=N it first starts the backend stand-in
 * (stubs/server) on that port, where the JVM's proxy setting sends the app's requests. -Dtaps=a,b names view
 * ids to tap in turn on the screen in front, as a user would (button: the guide's start button).
 */
package com.tellevel.tellevel.host;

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
		for (String name : System.getProperty("taps", "").split(",")) {
			if (!name.isEmpty()) {
				System.out.println("tap: " + name);
				phone.tap(phone.app.getResources().getIdentifier(name, "id", phone.app.getPackageName()));
			}
		}
		if (server != null) {
			server.stop();
		}
	}
}
