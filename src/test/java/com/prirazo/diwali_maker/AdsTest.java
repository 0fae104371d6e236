package com.prirazo.diwali_maker;

import static com.prirazo.diwali_maker.Support.ids;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	@Test
	public void everyStepLoadsItsBannerAndInterstitialWithTheStoredIds() throws Exception {
		ids().edit().putString("ad_b", "banner-1").putString("ad_i", "interstitial-1").commit();
		Support.savePictures(0xFFFFFFFF);
		for (Class<? extends Activity> c : Support.STEPS) {
			Activity step = Robolectric.buildActivity(c).setup().get();
			LinearLayout ads = (LinearLayout) step.findViewById(R.id.llads);
			assertTrue(ads.getChildAt(0) instanceof AdView);
			InterstitialAd interstitial = ReflectionHelpers.getField(step, "interstitialAd");
			assertTrue(interstitial.isLoaded());
		}
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void aFailedBannerFetchesAndStoresTheIds() throws Exception {
		HttpServer server = Support.serveIds("banner-2", "interstitial-2");
		try {
			Robolectric.buildActivity(FirstStepActivity.class).setup();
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

}
