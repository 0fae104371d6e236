/*
 * Runs the first step of a card maker, in which the user picks one image and sees it in iv_input.
 * The image comes from the predefined gallery strip, or from camera or gallery through
 * ImageCropActivity. A banner and an interstitial load with ad unit IDs read from shared
 * preferences, and the interstitial shows as soon as it loads. The next action scales whatever
 * iv_input shows to 200 by 131 and saves it as step_one_photo.png in the external storage root,
 * where ForthStepActivity reads it back. Only after that write succeeds does it open
 * SecondStepActivity, and the other menu items and the exit dialog hand their work to
 * socialsharing.
 */
package com.prirazo.diwali_maker;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class FirstStepActivity extends Activity {

	// tag for Logging
	public static final String TAG = "ImageViewActivity";

	// name of temp photo
	public static final String TEMP_PHOTO_FILE_NAME = "step_one.jpg";

	// request code for image crop
	public static final int REQUEST_CODE_UPDATE_PIC = 1;

	/**
	 * Index 0 feeds the camera button and index 1 the gallery button, and each click turns its
	 * entry into the ACTION extra sent to ImageCropActivity.
	 */
	private String[] picMode = { "Camera", "Gallery" };

	// interface for mode selection
	public interface IPicModeSelectListener {
		public void onPicModeSelected(String mode);
	}

	public void setiPicModeSelectListener(IPicModeSelectListener iPicModeSelectListener) {
	}

	HorizontalScrollView hsv_predefine_images;
	LinearLayout ll_predefine_images;
	ImageView iv_predefine ;
	ImageView iv_camera ;
	ImageView iv_gallery ;
	Gallery gallery;
	ImageView iv_input;
    /**
     * The open or closed state of this instance's thumbnail strip, which starts shown; 1 means
     * shown.
     */
    int isThumbnailOpen = 1;
    ImageView imageButton_1;
    int i;

   	// Images
  	int images[] = Constants.FIRST_STEP_IMAGES;
  	
	AdView mAdView;
	InterstitialAd interstitialAd;
	/**
	 * Preferences file "adids" supplies the banner unit ID under "ad_b" and the interstitial unit
	 * ID under "ad_i"; a missing key yields an empty string.
	 */
	SharedPreferences shp;

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first_step);
        ActionBar actionBar=getActionBar();
        Bitmap bitmapOrg = BitmapFactory.decodeResource(getResources(),R.drawable.img_navigation_bar);
        @SuppressWarnings("deprecation")
		BitmapDrawable bg = new BitmapDrawable(bitmapOrg);
        // The navigation bar image is stretched as the action bar background; getActionBar() needs
        // a theme that has an action bar.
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
			// Showing from onAdLoaded means the interstitial appears on its own each time this
			// screen is created and an ad arrives; a failed load is silently ignored.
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
			// Any exception while building either ad shows this dialog, whose Ok finishes the
			// activity; show() does not block, so onCreate goes on and wires up the views
			// meanwhile.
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

		// Step 1 selected
		imageButton_1 = (ImageView)findViewById (R.id.imageButton_1);
		imageButton_1.setImageResource (R.drawable.button_01_selected);

		// Refer Image Views
		iv_predefine = (ImageView) findViewById(R.id.iv_predefine);
		iv_camera = (ImageView) findViewById(R.id.iv_camera);
		iv_gallery = (ImageView) findViewById(R.id.iv_gallery);

		// Refer Image View
		iv_input = (ImageView) findViewById(R.id.iv_input);
		// Starting with the first predefined image means iv_input always holds a drawable for the
		// next action to read.
		iv_input.setImageResource(images[0]);

		// Refer to Gallery
		gallery = (Gallery) findViewById(R.id.gallery);
		gallery.setAdapter(new FirstImageAdapter(getApplicationContext(),images));

		// For Selecting predefine image; the last three entries open other apps
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

				
				// Positions count from the end of the array, so with 10 images, positions 9, 8 and
				// 7 each call a different socialsharing method and never change the preview, while
				// positions 0 to 6 set it.
				if(position == images.length-1)
				{
					socialsharing sobj = new socialsharing(FirstStepActivity.this);
					sobj.OpenDussehraMakerApp();
					
					
				}
				else if(position == images.length-2)
				{
					socialsharing sobj = new socialsharing(FirstStepActivity.this);
					sobj.OpenNavratriMakerApp();

				}
				else if(position == images.length-3)
				{
					socialsharing sobj = new socialsharing(FirstStepActivity.this);
					sobj.OpenMorningMakerApp();

				}
				else
				{
					iv_input.setImageResource(images[position]);

				}
				
			}
		});

		// Thumbnail Listener
		iv_predefine.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// INVISIBLE hides the strip but keeps its layout space, so the views around it do
				// not move when it toggles.
				if (isThumbnailOpen == 0) {
					gallery.setVisibility(View.VISIBLE);
					isThumbnailOpen = 1;
				} else {
					gallery.setVisibility(View.INVISIBLE);
					isThumbnailOpen = 0;
				}

			}
		});

		// Launching Camera
		iv_camera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String str = picMode[0];

				String strTmp = null;
				// picMode[0] is "Camera", so this always sends "action-camera"; the gallery button
				// below reads "Gallery" and sends "action-gallery".
				if (str.equalsIgnoreCase("Camera"))
					strTmp = "action-camera";
				else
					strTmp = "action-gallery";

				actionProfilePic(strTmp);

			}
		});

		// Launching Gallery
		iv_gallery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String str = picMode[1];

				String strTmp = null;
				if (str.equalsIgnoreCase("Camera"))
					strTmp = "action-camera";
				else
					strTmp = "action-gallery";

				actionProfilePic(strTmp);

			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_first_step, menu);
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results for REQUEST_CODE_UPDATE_PIC are handled; a cancel or any other result code
		// leaves the current preview unchanged.
		if (requestCode == REQUEST_CODE_UPDATE_PIC) {
			if (resultCode == RESULT_OK) {

				// resultPath will get the path of cropped and scaled image
				String resultPath = data.getStringExtra("image-path");

				showCroppedImage(resultPath);

			} else if (resultCode == RESULT_CANCELED) {
			} else {
				String errorMsg = data.getStringExtra("error_msg");
			}

		}
	}

	/**
	 * A null path keeps the old preview; a file that cannot be decoded gives a null bitmap, which
	 * clears iv_input.
	 */
	private void showCroppedImage(String mImagePath) {
		if (mImagePath != null) {
			final Bitmap bitmap = BitmapFactory.decodeFile(mImagePath);

			iv_input.setImageBitmap(bitmap);
		}
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.KITKAT)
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

			socialsharing sobj = new socialsharing(this);
			sobj.shareapp();

		}

		if (id == R.id.action_next) {

			iv_input.buildDrawingCache();
			BitmapDrawable bitmap = (BitmapDrawable) iv_input.getDrawable();
			// Uses the same density, 72, that ForthStepActivity sets on every bitmap it loads and
			// on the card it draws.
			bitmap.getBitmap().setDensity(72);
			// 200 by 131 matches the first band that ForthStepActivity draws, from 0 to 131 on a
			// 200-wide card, so the saved image fills it without further scaling.
			Bitmap bmp_step_one = Bitmap.createScaledBitmap(bitmap.getBitmap(),200, 131, true);

			// The file goes in the external storage root, which needs external storage write
			// access; mkdirs on that existing directory changes nothing.
			File filepath = Environment.getExternalStorageDirectory();

			File dir = new File(filepath.getAbsolutePath());
			dir.mkdirs();
			// ForthStepActivity reads this file back from the external storage root.
			File file = new File(dir, "step_one_photo.png");

			// A failed write stops here, so the next step does not open without the first image.
			try (OutputStream outs = new FileOutputStream(file)) {
				// PNG is lossless, so the quality value 100 has no effect on the output.
				bmp_step_one.compress(Bitmap.CompressFormat.PNG, 100, outs);
				outs.flush();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "Some Error Please Try Again..", Toast.LENGTH_SHORT).show();
				return true;
			}

			// Reached only when the write above succeeded.
			Intent intent = new Intent(FirstStepActivity.this,
					SecondStepActivity.class);
			startActivity(intent);
			

		
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The mode string travels as the "ACTION" extra, and the result returns to onActivityResult
	 * under REQUEST_CODE_UPDATE_PIC.
	 */
	private void actionProfilePic(String mode) {	
		Intent intent = new Intent(this, ImageCropActivity.class);
		intent.putExtra("ACTION", mode);

		startActivityForResult(intent, REQUEST_CODE_UPDATE_PIC);
	
	}
	
	
	
	/**
	 * Does not call super, so back leaves only through Okay; Dismiss just closes the dialog, and
	 * Rate App calls rateapp while the dialog closes.
	 */
	public void onBackPressed() {

		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(getString(R.string.app_name));
		
		alert.setMessage("Do you want to exit ?");
		
				alert.setPositiveButton("Okay",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int whichButton) {
						finish();

					}
				});

		alert.setNegativeButton("Dismiss",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int whichButton) {
						dialog.cancel();
					}
				});
		
		alert.setNeutralButton("Rate App",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int whichButton) {
						
						socialsharing sobj = new socialsharing(FirstStepActivity.this);
						sobj.rateapp();
					}
				});
		
		alert.show();
		

	}
	
	
	
	

   }
