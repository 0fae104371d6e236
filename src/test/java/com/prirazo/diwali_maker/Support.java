/*
 * Helpers the tests share: a connected network, the ids server, the adids preferences, a wait that
 * drives the main looper, and PNG files in the external storage directory where the app reads and
 * writes its pictures. Each is a static call on the Robolectric application of the running test.
 */
package com.prirazo.diwali_maker;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import adids.AdIdsServer;

/** What the tests share: the network, the ad-ids stand-in, waiting, and the saved pictures. */
final class Support {

	/**
	 * In the order the steps run; MenuTest takes the first three as the steps with a strip.
	 */
	static final List<Class<? extends Activity>> STEPS = List.of(FirstStepActivity.class,
			SecondStepActivity.class, ThirdStepActivity.class, ForthStepActivity.class);

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static void connect() {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		// A connected Wi-Fi network, which the splash screen needs before it goes online.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED));
	}

	static HttpServer serveIds(String bannerId, String interstitialId) throws Exception {
		// The server listens where the ids_url resource points, so the app's request reaches it.
		return AdIdsServer.start(app().getString(R.string.ids_url), bannerId, interstitialId);
	}

	static SharedPreferences ids() {
		// Mode 0 gives private preferences named "adids", the store holding ad_b and ad_i.
		return app().getSharedPreferences("adids", 0);
	}

	/** Runs the main looper until the condition holds, for the app's AsyncTasks. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Ten seconds at most, then the test fails.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			// Sleeping gives background threads time to post their results, and idling then runs
			// them on the main looper.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Sets up the activity that the intent names. */
	static Activity start(Intent intent) throws Exception {
		// The class is taken from the intent's component, and the intent is passed on so the
		// activity sees its extras.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
	}

	static File savePng(File file, int width, int height, int color) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** Saves the three step pictures that the card step reads. */
	static void savePictures(int color) throws Exception {
		// Heights 131, 281 and 187 add up to 599 rows, which CardTest expects inside its 600-row
		// card.
		savePng(stored("step_one_photo.png"), 200, 131, color);
		savePng(stored("step_two_photo.png"), 200, 281, color);
		savePng(stored("step_three_photo.png"), 200, 187, color);
	}

	static File stored(String name) {
		// The same directory ImageCropActivity saves to.
		return new File(Environment.getExternalStorageDirectory(), name);
	}

}
