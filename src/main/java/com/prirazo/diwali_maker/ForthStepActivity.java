/*
 * Builds the final card from the three step images that the earlier steps save in the external
 * storage root, stacking them into one 200 by 600 bitmap. It writes the card as abc.png in the
 * same directory and shows it as the background of iv_output. The share action sends that file and
 * a text line to one fixed messaging app package. The banner and interstitial setup is the same as
 * in the first step.
 */
package com.prirazo.diwali_maker;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ForthStepActivity extends Activity {

	/**
	 * Holds the decoded step images in step order, indexes 0 to 2, and any entry may be null.
	 */
	Bitmap[] images = new Bitmap[3];
	/**
	 * Set in onCreate and read by the share action, so sharing points at the same abc.png that was
	 * written.
	 */
	File filepath;
	AdView mAdView;
	InterstitialAd interstitialAd;
	SharedPreferences shp;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forth_step);

		ActionBar actionBar=getActionBar();
        Bitmap bitmapOrg = BitmapFactory.decodeResource(getResources(),R.drawable.img_navigation_bar);
        @SuppressWarnings("deprecation")
		BitmapDrawable bg = new BitmapDrawable(bitmapOrg);
        actionBar.setBackgroundDrawable(bg);

		shp = getSharedPreferences("adids", Context.MODE_PRIVATE);
		try {
			LinearLayout ll = (LinearLayout) findViewById(R.id.llads);
			mAdView = new AdView(this);
			mAdView.setAdUnitId(shp.getString("ad_b", ""));
			mAdView.setAdSize(AdSize.SMART_BANNER);
			ll.addView(mAdView);
			mAdView.setAdListener(new ToastAdListener(this));
			mAdView.loadAd(new AdRequest.Builder().build());
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(shp.getString("ad_i", ""));
			interstitialAd.loadAd(new AdRequest.Builder().build());
			interstitialAd.setAdListener(new ToastAdListener(this) {
				@Override
				public void onAdLoaded() {
					if (interstitialAd.isLoaded()) {
						interstitialAd.show();
					}

				}

				@Override
				public void onAdFailedToLoad(int i) {
				}
			});
		} catch (Exception e) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle(getString(R.string.app_name));
			alert.setMessage("Server Error Try Again After Some Time");
			alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					finish();
				}
			});
			alert.show();
		}

		// The earlier steps write these PNGs in the external storage root; a missing or unreadable
		// file decodes to null and leaves its band of the card blank.
		File file_one = new File(Environment.getExternalStorageDirectory(),
				"step_one_photo.png");
		images[0] = BitmapFactory.decodeFile(file_one.getAbsolutePath());

		File file_two = new File(Environment.getExternalStorageDirectory(),
				"step_two_photo.png");
		images[1] = BitmapFactory.decodeFile(file_two.getAbsolutePath());

		File file_three = new File(Environment.getExternalStorageDirectory(),
				"step_three_photo.png");
		images[2] = BitmapFactory.decodeFile(file_three.getAbsolutePath());

		// The bands add up to the card height: 131 + 282 + 187 = 600.
		Bitmap bg_final = Bitmap.createBitmap(200, 600, Bitmap.Config.ARGB_8888);
		bg_final.setDensity(72);
		Canvas cv = new Canvas(bg_final);

		// The null check matters because a missing step file leaves its slot null.
		for (Bitmap image : images) {
			if (image != null)
				image.setDensity(72);
		}

		cv.setBitmap(bg_final);

		Drawable d = new BitmapDrawable(images[0]);
		Drawable d_two = new BitmapDrawable(images[1]);
		Drawable d_three = new BitmapDrawable(images[2]);

		// Stack the three step images vertically
		d.setBounds(0, 0, 200, 131);
		// The second band runs from 131 to 413, 282 tall, and each drawable is stretched to fill
		// its bounds whatever its own size.
		d_two.setBounds(0, 131, 200, 413);
		// The third band ends at the card bottom, 600, so it is 187 tall.
		d_three.setBounds(0, 413, 200, 600);

		d.draw(cv);
		d_two.draw(cv);
		d_three.draw(cv);

		filepath = Environment.getExternalStorageDirectory();

		// On failure the card is still shown but sharing points at a file that may not exist.
		try (FileOutputStream out = new FileOutputStream(new File(filepath + "/abc.png"))) {
			bg_final.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		}

		ImageView iv_output = (ImageView) findViewById(R.id.iv_output);
		// Shows the in-memory bitmap rather than rereading the file, so the card appears even if
		// the write failed.
		iv_output.setBackgroundDrawable(new BitmapDrawable(bg_final));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_fourth_step, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_more_apps) {

			socialsharing sobj = new socialsharing(this);
			sobj.moreapp();

		}

		if (id == R.id.action_rate_app) {

			socialsharing sobj = new socialsharing(this);
			sobj.rateapp();

		}

		if (id == R.id.action_feed_back) {

			socialsharing sobj = new socialsharing(this);
			sobj.feedback();

		}

		if (id == R.id.action_share) {

			// A plain file URI to abc.png in the external storage root, the path written in
			// onCreate.
			Uri imageUri = Uri.fromFile(new File(filepath, "abc.png"));
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			// Limits the send to one package, and when that package is absent the
			// ActivityNotFoundException below shows a toast instead.
			shareIntent.setPackage("com.whatsapp");
			// The text is the app name, a newline, then the app_url string with the package name
			// appended directly.
			shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + "\n"
					+ getString(R.string.app_url) + getPackageName());
			shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
			shareIntent.setType("image/jpeg");
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			try {
				startActivity(shareIntent);
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(getApplicationContext(), "Whatsapp have not been installed.",
						Toast.LENGTH_LONG).show();
			}

		}

		return super.onOptionsItemSelected(item);
	}

}
