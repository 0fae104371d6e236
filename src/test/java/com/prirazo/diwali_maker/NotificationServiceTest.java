/*
 * Fires the repeating alarm that SplashScreenActivity schedules and reads notification 547, after
 * shifting the default time zone so that the current instant reads as a chosen local time. The
 * zone is restored after each test because TimeZone.setDefault changes it for the whole JVM.
 */
package com.prirazo.diwali_maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/** Fires the alarm that the splash screen sets, at the given local time of day. */
	private Notification fireAlarmAt(int hour, int minute) throws Exception {
		Robolectric.buildActivity(SplashScreenActivity.class).setup();
		AlarmManager alarms = (AlarmManager) Support.app().getSystemService(Context.ALARM_SERVICE);
		long day = 24 * 3600 * 1000L;
		// Aiming 30 s into the minute keeps the same local minute through the short time until the
		// alarm runs.
		long local = (hour * 60 + minute) * 60000L + 30000;
		// The zone offset that turns now into that local time, then folded into minus to plus
		// twelve hours: at 20:00 UTC, 08:00:30 needs +12h00m30s, which is over half a day, so
		// -11h59m30s is used.
		int offset = (int) ((local - System.currentTimeMillis() % day + day) % day);
		TimeZone.setDefault(new SimpleTimeZone(offset > day / 2 ? offset - (int) day : offset, "T"));
		shadowOf(alarms).getNextScheduledAlarm().operation.send();
		ShadowLooper.idleMainLooper();
		NotificationManager notifications = (NotificationManager) Support.app()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(notifications).getNotification(547);
	}

	@Test
	public void theAlarmAtEightPostsTheReminder() throws Exception {
		Notification reminder = fireAlarmAt(8, 0);
		assertEquals(Support.app().getString(R.string.app_name),
				shadowOf(reminder).getContentTitle());
		assertEquals(Support.app().getString(R.string.hi), shadowOf(reminder).getContentText());
		assertEquals(FirstStepActivity.class.getName(), shadowOf(reminder.contentIntent)
				.getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void theAlarmAtAnyOtherMinutePostsNothing() throws Exception {
		assertNull(fireAlarmAt(8, 1));
	}

}
