/*
 * Drives each step's options menu and strip and step one's back press, checking the intents they
 * start against the app_url store prefix. Menu items go through the step's own onCreateOptionsMenu
 * and onOptionsItemSelected, and each started intent is taken off the shadow's queue, so the next
 * check sees only its own.
 */
package com.prirazo.diwali_maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	private final String store = Support.app().getString(R.string.app_url);

	/** Picks the item from the menu that the step inflates. */
	private static Intent click(Activity step, int item) {
		// A fresh RoboMenu per click, filled by the step's own inflation, so the item is looked up
		// in the real menu resource.
		RoboMenu menu = new RoboMenu(step);
		step.onCreateOptionsMenu(menu);
		step.onOptionsItemSelected(menu.findItem(item));
		return shadowOf(step).getNextStartedActivity();
	}

	@Test
	public void everyStepsMenuStartsItsIntents() throws Exception {
		// The fourth step is built from the saved step pictures, so they are written first.
		Support.savePictures(0xFFFFFFFF);
		String rate = store + Support.app().getPackageName();
		for (Class<? extends Activity> c : Support.STEPS) {
			Activity step = Robolectric.buildActivity(c).setup().get();
			assertNotNull(step.getActionBar());
			Intent more = click(step, R.id.action_more_apps);
			assertEquals(Intent.ACTION_VIEW, more.getAction());
			assertTrue(more.getDataString().endsWith(socialsharing.MAKER_PACKAGE));
			assertEquals(rate, click(step, R.id.action_rate_app).getDataString());
			// Feedback and share are wrapped in a chooser, so the real intent is its EXTRA_INTENT.
			Intent mail = click(step, R.id.action_feed_back).getParcelableExtra(
					Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SENDTO, mail.getAction());
			assertEquals("mailto", mail.getData().getScheme());
			// The fourth step's share item sends the card image instead, as CardTest checks, so
			// the app-link text is checked only on the first three.
			if (c != ForthStepActivity.class) {
				Intent share = click(step, R.id.action_share).getParcelableExtra(
						Intent.EXTRA_INTENT);
				assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(rate));
			}
		}
	}

	@Test
	public void theStripsLastThreeEntriesOpenTheOtherMakers() {
		String[] apps = { "morning_maker", "navratri_maker", "dussehra_maker" };
		for (Class<? extends Activity> c : Support.STEPS.subList(0, 3)) {
			Activity step = Robolectric.buildActivity(c).setup().get();
			Gallery strip = (Gallery) step.findViewById(R.id.gallery);
			// With five entries this is 2: position 1 is the last background, and positions 2 to 4
			// are the three maker links.
			int links = strip.getAdapter().getCount() - 3;
			// A background tap must start nothing.
			strip.performItemClick(null, links - 1, 0);
			assertNull(shadowOf(step).getNextStartedActivity());
			for (int i = 0; i < 3; i++) {
				strip.performItemClick(null, links + i, 0);
				assertEquals(store + socialsharing.MAKER_PACKAGE + "." + apps[i],
						shadowOf(step).getNextStartedActivity().getDataString());
			}
		}
	}

	@Test
	public void backOnStepOneAsksToExit() {
		Activity one = Robolectric.buildActivity(FirstStepActivity.class).setup().get();
		one.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to exit ?", shadowOf(dialog).getMessage().toString());
		// Negative only dismisses; idling the looper lets the dismiss run before the check.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertFalse(one.isFinishing());

		one.onBackPressed();
		// Neutral opens this app's store page, the same link as the rate item.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL)
				.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(store + Support.app().getPackageName(),
				shadowOf(one).getNextStartedActivity().getDataString());

		one.onBackPressed();
		// Positive finishes step one.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(one.isFinishing());
	}

}
