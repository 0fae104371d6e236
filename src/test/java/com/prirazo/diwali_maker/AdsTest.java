/*
 * Checks how each step gets its ad ids: from the preferences when they are stored, otherwise
 * fetched from the ids url after a failed banner, including when the reply arrives only after the
 * step has been destroyed. Replies come from AdIdsServer or from a socket the test holds and
 * answers itself.
 */
package com.prirazo.diwali_maker;

import static com.prirazo.diwali_maker.Support.ids;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.WindowManagerGlobal;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	@Test
	public void everyStepLoadsItsBannerAndInterstitialWithTheStoredIds() throws Exception {
		ids().edit().putString("ad_b", "banner-1").putString("ad_i", "interstitial-1").commit();
		// The fourth step reads the saved step pictures, so they must exist before it is built.
		Support.savePictures(0xFFFFFFFF);
		for (Class<? extends Activity> c : Support.STEPS) {
			Activity step = Robolectric.buildActivity(c).setup().get();
			LinearLayout ads = (LinearLayout) step.findViewById(R.id.llads);
			assertTrue(ads.getChildAt(0) instanceof AdView);
			InterstitialAd interstitial = ReflectionHelpers.getField(step, "interstitialAd");
			assertTrue(interstitial.isLoaded());
		}
		// With ids stored, none of the steps shows a progress dialog.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void aFailedBannerFetchesAndStoresTheIds() throws Exception {
		HttpServer server = Support.serveIds("banner-2", "interstitial-2");
		try {
			Robolectric.buildActivity(FirstStepActivity.class).setup();
			// With no ids stored, the first step shows this progress dialog while it fetches them.
			ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
			assertTrue(shadowOf(progress).getMessage().toString()
					.startsWith("Sorry Server Not Responding"));
			Support.waitFor(() -> !progress.isShowing());
			assertEquals("banner-2", ids().getString("ad_b", ""));
			assertEquals("interstitial-2", ids().getString("ad_i", ""));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void aFetchThatEndsAfterTheStepIsLeftStillStoresTheIds() throws Exception {
		int port = new URL(Support.app().getString(R.string.ids_url)).getPort();
		// Holding the url's port with a backlog of one lets the app's connection wait unanswered
		// until the step is gone.
		try (ServerSocket held = new ServerSocket(port, 1, InetAddress.getLoopbackAddress())) {
			ActivityController<FirstStepActivity> step =
					Robolectric.buildActivity(FirstStepActivity.class).setup();
			step.get().finish();
			step.pause().stop().destroy();
			// Android closes a destroyed activity's windows, its dialogs among them.
			WindowManagerGlobal.getInstance().closeAll(step.get().getActivityToken(), "", "");
			// accept returns once the app's request has connected; the reply is written without
			// reading the request, and as HTTP/1.0 its body ends when the socket closes.
			try (Socket fetch = held.accept()) {
				fetch.getOutputStream().write(("HTTP/1.0 200 OK\r\n\r\n"
						+ "{\"b\":\"banner-3\",\"i\":\"interstitial-3\"}").getBytes("UTF-8"));
			}
			// Passes only if the fetch still stores the ids after its activity was destroyed.
			Support.waitFor(() -> "interstitial-3".equals(ids().getString("ad_i", "")));
		}
	}

}
