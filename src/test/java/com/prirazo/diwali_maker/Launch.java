package com.prirazo.diwali_maker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app: `mvn -q test -Dtest=Launch`. Serves ad ids from the stand-in, opens the
 * manifest's launcher activity, lets it store the ids and sets up the screen it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void launch() throws Exception {
		HttpServer server = Support.serveIds("banner-unit-1", "interstitial-unit-1");
		try {
			// Without an active network the splash asks to check the connection and opens nothing.
			Support.connect();
			// Taken from the manifest, so a change of launcher activity is followed.
			Intent launcher = Support.app().getPackageManager()
					.getLaunchIntentForPackage(Support.app().getPackageName());
			final Activity splash = Support.start(launcher);
			// The splash opens the next screen only after its fetch ends on the main looper.
			Support.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
			Activity screen = Support.start(shadowOf(splash).getNextStartedActivity());
			System.out.println(screen.getClass().getSimpleName() + " opened; ad_b="
					+ Support.ids().getString("ad_b", "") + ", ad_i="
					+ Support.ids().getString("ad_i", ""));
		} finally {
			server.stop(0);
		}
	}

}
