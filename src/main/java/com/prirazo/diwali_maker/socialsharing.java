/*
 * Starts view, send and sendto intents from the given activity. Store pages are built by appending
 * a package name to the app_url string, the more-apps page searches for the shared package prefix,
 * and feedback and the app share go through a chooser.
 */
package com.prirazo.diwali_maker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * The menu's and the strip's outside links: store pages, the feedback mail and the app share.
 */
public class socialsharing {

	// The maker's other apps share this package prefix.
	static final String MAKER_PACKAGE = "com.prirazo";

	private Activity mActivity;

	public socialsharing(Activity activity) {
		mActivity = activity;
	}

	/**
	 * No separator is added between app_url and the package; MenuTest expects exactly the two
	 * joined.
	 */
	private void openStorePage(String packageName) {
		mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mActivity
				.getString(R.string.app_url) + packageName)));
	}

	public void moreapp() {
		mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
				.parse("https://play.google.com/store/search?q=" + MAKER_PACKAGE)));
	}

	public void rateapp() {
		openStorePage(mActivity.getPackageName());
	}

	public void feedback() {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_SUBJECT, mActivity.getString(R.string.app_name)
				+ " Feedback");
		mActivity.startActivity(Intent.createChooser(intent, "Send Feedback"));
	}

	public void shareapp() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// The shared text is the app name, a newline and this app's own store link, which MenuTest
		// checks by its ending.
		intent.putExtra(Intent.EXTRA_TEXT, mActivity.getString(R.string.app_name) + "\n"
				+ mActivity.getString(R.string.app_url) + mActivity.getPackageName());
		mActivity.startActivity(Intent.createChooser(intent, "Share App"));
	}

	public void OpenMorningMakerApp() {
		openStorePage(MAKER_PACKAGE + ".morning_maker");
	}

	public void OpenNavratriMakerApp() {
		openStorePage(MAKER_PACKAGE + ".navratri_maker");
	}

	public void OpenDussehraMakerApp() {
		openStorePage(MAKER_PACKAGE + ".dussehra_maker");
	}

}
