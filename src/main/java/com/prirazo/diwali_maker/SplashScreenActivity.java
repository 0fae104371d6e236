/*
 * Entry screen that prepares the app before the first step. It registers a repeating broadcast
 * alarm for NotificationService if none exists, then checks the network. Without a connection it
 * shows a dialog that closes the app. With a connection and both ad ids already stored, it goes
 * straight to FirstStepActivity. Otherwise LoadAdIds fetches the ids in the background, stores
 * them and then continues the same way.
 */
package com.prirazo.diwali_maker;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class SplashScreenActivity extends Activity {

	// Progress Dialog
	private ProgressDialog pDialog;
	ConnectivityManager cm;
	NetworkInfo netInfo;

	String ad_b;
	String ad_i;

	JSONParser jParser = new JSONParser();

	SharedPreferences shp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);

		shp = getSharedPreferences("adids", Context.MODE_PRIVATE);

		Intent intent = new Intent(this, NotificationService.class);

		// FLAG_NO_CREATE returns null when no matching PendingIntent exists, so the alarm is
		// registered only once and later launches do not reset its schedule.
		boolean alarmRunning = (PendingIntent.getBroadcast(this, 0, intent,
				PendingIntent.FLAG_NO_CREATE) != null);
		if (!alarmRunning) {
			PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
					intent, 0);
			AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
			// Fires immediately and then every minute, waking the device.
			alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
					SystemClock.elapsedRealtime(), DateUtils.MINUTE_IN_MILLIS, pendingIntent);
		}

		cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		netInfo = cm.getActiveNetworkInfo();

		// getActiveNetworkInfo returns null when there is no active network, and the null check
		// stops the calls after it on that null.
		if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable()) {

			// A fetch happens if either id is missing or stored empty. Finishing after
			// startActivity keeps Back from returning to the splash.
			if (shp.getString("ad_i", "").equals("") || shp.getString("ad_b", "").equals("")) {
				new LoadAdIds().execute();
			} else {
				Intent i = new Intent(getApplicationContext(),
						FirstStepActivity.class);

				startActivity(i);

				finish();
			}
		} else {
			AlertDialog.Builder alert = new AlertDialog.Builder(
					SplashScreenActivity.this);
			alert.setTitle(getString(R.string.app_name));
			alert.setMessage("Please Check Your Internet Connection");
			alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();

				}
			});

			alert.show();

		}

	}

	/**
	 * The three phases run in order: a non-cancelable progress dialog on the UI thread, the HTTP
	 * fetch off it, and on the UI thread the dismissal, saving and navigation.
	 */
	class LoadAdIds extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(SplashScreenActivity.this);
			pDialog.setMessage("Setting Environment... Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/**
		 * getting the ad ids from url
		 * */
		protected String doInBackground(String... args) {

			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			// getting JSON string from URL
			JSONObject json_ad = jParser.makeHttpRequest(
					getResources().getString(R.string.ids_url), "GET", params);

			// A null response (no reply, or one that does not parse) fails here like missing keys.
			try {
				Log.d("All ids: ", json_ad.toString());
				// The casts throw if "b" or "i" is not a string, and that lands in the same catch.
				// Because "b" is read first, a non-null ad_i means both keys were parsed.
				ad_b = (String) json_ad.get("b");
				ad_i = (String) json_ad.get("i");

			} catch (Exception e) {
				e.printStackTrace();
				// toasts must be shown from the UI thread
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(SplashScreenActivity.this,
								"Some Error Please Try Again..", Toast.LENGTH_SHORT)
								.show();
					}
				});
			}

			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		protected void onPostExecute(String file_url) {
			// dismiss the dialog
			pDialog.dismiss();

			// Only ad_i is checked; without it the splash closes after the error toast.
			if (ad_i != null) {

				// commit writes to disk synchronously, so the ids are stored before the first
				// step's activities read them.
				SharedPreferences.Editor ed = shp.edit();

				ed.putString("ad_b", ad_b);
				ed.putString("ad_i", ad_i);

				ed.commit();

				Intent i = new Intent(getApplicationContext(),
						FirstStepActivity.class);

				startActivity(i);
			}

			// The splash finishes whether or not the fetch succeeded, so a failed fetch leaves no
			// screen open.
			finish();

		}

	}

}
