/*
 * Covers the launcher screen's branches. With a connection and no stored ids it fetches them under
 * a progress dialog and opens step one; with ids stored it opens step one at once; offline it
 * shows an alert; a reply without ids gives a toast and closes. Ids are read back from the adids
 * preferences, and the started activity from the shadow's queue.
 */
package com.prirazo.diwali_maker;

import static com.prirazo.diwali_maker.Support.ids;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

	private SplashScreenActivity launch() {
		return Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
	}

	@Test
	public void servedIdsAreStoredAndStepOneOpens() throws Exception {
		HttpServer server = Support.serveIds("banner-1", "interstitial-1");
		try {
			Support.connect();
			final SplashScreenActivity splash = launch();
			ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
			assertTrue(shadowOf(progress).getMessage().toString()
					.startsWith("Setting Environment..."));
			// The fetch finishes off the main thread, so waitFor idles the looper until the splash
			// finishes.
			Support.waitFor(() -> splash.isFinishing());
			assertEquals("banner-1", ids().getString("ad_b", ""));
			assertEquals("interstitial-1", ids().getString("ad_i", ""));
			assertEquals(FirstStepActivity.class.getName(), shadowOf(splash)
					.getNextStartedActivity().getComponent().getClassName());
			assertFalse(progress.isShowing());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void storedIdsOpenStepOneAtOnceAndTheAlarmIsSetOnce() {
		ids().edit().putString("ad_b", "b").putString("ad_i", "i").commit();
		Support.connect();
		// Two launches with stored ids must each open step one, yet leave only one scheduled
		// alarm.
		for (int run = 0; run < 2; run++) {
			SplashScreenActivity splash = launch();
			assertTrue(splash.isFinishing());
			Intent next = shadowOf(splash).getNextStartedActivity();
			assertEquals(FirstStepActivity.class.getName(), next.getComponent().getClassName());
		}
		AlarmManager alarms = (AlarmManager) Support.app().getSystemService(Context.ALARM_SERVICE);
		assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
		// The alarm repeats every 60000 ms, one minute, which lets NotificationServiceTest fire it
		// at a chosen minute.
		assertEquals(60000, shadowOf(alarms).getNextScheduledAlarm().interval);
	}

	@Test
	public void offlineAsksToCheckTheConnectionAndOkCloses() {
		// A null active network makes the device offline.
		shadowOf((ConnectivityManager) Support.app().getSystemService(
				Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		SplashScreenActivity splash = launch();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please Check Your Internet Connection",
				shadowOf(dialog).getMessage().toString());
		assertFalse(splash.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(splash.isFinishing());
		// OK only closes; no step is started.
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void aReplyWithoutIdsToastsAndCloses() throws Exception {
		// Both ids are null here; the splash must then toast and close without storing anything.
		HttpServer server = Support.serveIds(null, null);
		try {
			Support.connect();
			SplashScreenActivity splash = launch();
			Support.waitFor(() -> ShadowToast.getLatestToast() != null);
			assertEquals("Some Error Please Try Again..", ShadowToast.getTextOfLatestToast());
			// Waiting for the progress dialog to close lets the failure path finish before
			// isFinishing is checked.
			Support.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
			assertTrue(splash.isFinishing());
			assertNull(shadowOf(splash).getNextStartedActivity());
			// Nothing was stored, so ad_i reads as the default.
			assertEquals("", ids().getString("ad_i", ""));
		} finally {
			server.stop(0);
		}
	}

}
