package com.prirazo.diwali_maker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.ads.AdListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Shared by the banner and interstitial listeners so a failed ad load refreshes the cached ad ids.
 */
public class ToastAdListener extends AdListener {
	
	JSONParser jParser = new JSONParser();
	
	String ad_b;
	String ad_i;

	SharedPreferences shp;

	private Context mContext;
	private ProgressDialog pDialog;

	public ToastAdListener(Context c) {
		mContext = c;
		// Uses the same "adids" preferences as the splash screen, so refreshed ids apply on the
		// next ad load.
		shp = mContext.getSharedPreferences("adids", Context.MODE_PRIVATE);
	}

	@Override
	public void onAdLoaded() {
		

	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		// any failure refetches the ad ids
		new LoadAdIds().execute();

	}

	@Override
	public void onAdOpened() {
		

	}

	/** Called when the user is about to return to the application after clicking on an ad. */
    @Override
    public void onAdClosed() {
       
    }

    /** Called when the user leaves the application (e.g., to go to the browser). */
    @Override
    public void onAdLeftApplication() {
       
    }

	class LoadAdIds extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// mContext must be an Activity for the dialog to show, which holds for every caller
			// shown.
			pDialog = new ProgressDialog(mContext);
			pDialog.setMessage("Sorry Server Not Responding Please Try Again After Some Time...");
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

			// Any failure, including a null response, is caught here so onPostExecute still
			// dismisses the dialog.
			try {

				// getting JSON string from URL
				JSONObject json_ad = jParser.makeHttpRequest(mContext
						.getResources().getString(R.string.ids_url), "GET",
						params);

				Log.d("All ids: ", json_ad.toString());

				ad_b = (String) json_ad.get("b");
				ad_i = (String) json_ad.get("i");

			} catch (Exception e) {
				e.printStackTrace();

			}

			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		protected void onPostExecute(String file_url) {
			// dismiss the dialog, unless the activity has been left and its windows are gone
			if (!((Activity) mContext).isFinishing()) {
				pDialog.dismiss();
			}

			// Stored ids are replaced only when the fetch produced an ad_i value; otherwise the
			// old ids stay.
			if (ad_i != null) {

				SharedPreferences.Editor ed = shp.edit();

				ed.putString("ad_b", ad_b);
				ed.putString("ad_i", ad_i);

				ed.commit();

			}

		}

	}
}
