/*
 * Runs the third step of the card and mirrors the second step's flow. A gallery of frames sets the
 * preview, and Next saves the preview as a 200x187 PNG before starting ForthStepActivity. Two
 * buttons start ImageCropActivity in camera or gallery mode, and its result replaces the preview
 * through onActivityResult. A further button hides and shows the frame gallery. The ads are set up
 * from the stored "adids" ids exactly as in the second step.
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

public class ThirdStepActivity extends Activity {
	ImageView iv_input,iv_predefine, iv_camera, iv_gallery, imageButton_3;
	ImageView iv_thumb_img;
	private String[] picMode = { "Camera", "Gallery" };
	public static final String TAG = "ImageViewActivity";
	public static final int REQUEST_CODE_UPDATE_PIC = 0x1;
	public static final String TEMP_PHOTO_FILE_NAME = "step_three.jpg";

	Gallery gallery;
	int[] images = Constants.THIRD_STEP_IMAGES;

	int isThumbnailOpen = 1;
	HorizontalScrollView hsv_predefine_images;
	LinearLayout ll_predefine_images;

	int i;

	AdView mAdView;
	InterstitialAd interstitialAd;
	SharedPreferences shp;

	public interface IPicModeSelectListener {
		void onPicModeSelected(String mode);
	}

	public void setiPicModeSelectListener(
			IPicModeSelectListener iPicModeSelectListener) {

	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_third_step);

		ActionBar actionBar = getActionBar();
		BitmapDrawable background = new BitmapDrawable(
				BitmapFactory.decodeResource(getResources(),
						R.drawable.img_navigation_bar));
		actionBar.setBackgroundDrawable(background);

		shp = getSharedPreferences("adids", Context.MODE_PRIVATE);

		// A failure in the ad setup shows a dialog whose Ok button finishes the activity, while
		// the views below are still wired up.
		try {
			LinearLayout ll = (LinearLayout) findViewById(R.id.llads);

			mAdView = new AdView(ThirdStepActivity.this);
			mAdView.setAdUnitId(shp.getString("ad_b", ""));
			mAdView.setAdSize(AdSize.SMART_BANNER);
			ll.addView(mAdView);
			mAdView.setAdListener(new ToastAdListener(ThirdStepActivity.this));
			mAdView.loadAd(new AdRequest.Builder().build());

			interstitialAd = new InterstitialAd(ThirdStepActivity.this);
			interstitialAd.setAdUnitId(shp.getString("ad_i", ""));
			interstitialAd.loadAd(new AdRequest.Builder().build());
			interstitialAd.setAdListener(new ToastAdListener(
					ThirdStepActivity.this) {
				@Override
				public void onAdLoaded() {
					if (interstitialAd.isLoaded()) {
						interstitialAd.show();
					}
				}

				// The empty override keeps interstitial failures from starting ToastAdListener's
				// id refetch.
				@Override
				public void onAdFailedToLoad(int reason) {
					
					
				}
			});
		} catch (Exception e) {
			AlertDialog.Builder alert = new AlertDialog.Builder(
					ThirdStepActivity.this);
			alert.setTitle(getString(R.string.app_name));
			alert.setMessage("Server Error Try Again After Some Time");
			alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();

				}
			});

			alert.show();
		}

		
		imageButton_3 = (ImageView) findViewById(R.id.imageButton_3);

		imageButton_3
				.setImageResource(R.drawable.button_03_selected);

		iv_predefine = (ImageView) findViewById(R.id.iv_predefine);
		iv_camera = (ImageView) findViewById(R.id.iv_camera);
		iv_gallery = (ImageView) findViewById(R.id.iv_gallery);
		iv_input = (ImageView) findViewById(R.id.iv_input);

		// The preview starts on the first frame, so Next always has an image to save.
		iv_input.setImageResource(images[0]);

		gallery = (Gallery) findViewById(R.id.gallery);

		gallery.setAdapter(new FirstImageAdapter(getApplicationContext(),
				images));
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// With 8 images, positions 7, 6 and 5 open other apps, and positions 0 to 4 change
				// the preview.
				if (position == images.length - 1) {
					socialsharing sobj1 = new socialsharing(
							ThirdStepActivity.this);
					sobj1.OpenDussehraMakerApp();
				} else if (position == images.length - 2) {
					socialsharing sobj1 = new socialsharing(
							ThirdStepActivity.this);
					sobj1.OpenNavratriMakerApp();
				}  else if (position == images.length - 3) {
					socialsharing sobj1 = new socialsharing(
							ThirdStepActivity.this);
					sobj1.OpenMorningMakerApp();
				} else {
					iv_input.setImageResource(images[position]);
				}

			}
		});

		// INVISIBLE hides the gallery but keeps its space in the layout, so the preview does not
		// move when the strip is toggled.
		iv_predefine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The flag follows this instance's strip, which starts shown.
				if (isThumbnailOpen == 0) {
					gallery.setVisibility(View.VISIBLE);
					isThumbnailOpen = 1;
				} else {
					gallery.setVisibility(View.INVISIBLE);
					isThumbnailOpen = 0;
				}
			}
		});
		iv_camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String mode = "";
				// picMode[0] is "Camera", so this button always sends "action-camera".
				if (picMode[0].equalsIgnoreCase("Camera")) {
					mode = "action-camera";
				} else {
					mode = "action-gallery";
				}
				actionProfilePic( mode);
			}

			
		});

		iv_gallery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String mode = "";
				// picMode[1] is "Gallery", which fails the check, so this button always sends
				// "action-gallery".
				if (picMode[1].equalsIgnoreCase("Camera")) {
					mode = "action-camera";
				} else {
					mode = "action-gallery";
				}
				actionProfilePic(mode);
			}


		});

	}

	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_first_step, menu);
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1, which actionProfilePic uses, is handled. On RESULT_OK the cropped
		// file at "image-path" replaces the current frame in the preview, and a cancel changes
		// nothing.
		switch (requestCode) {
		case REQUEST_CODE_UPDATE_PIC:
			if (resultCode == Activity.RESULT_OK) {
				String imagePath = data.getStringExtra("image-path");
				showCroppedImage(imagePath);
			} else if (resultCode == Activity.RESULT_CANCELED) {

			} else {
				String errorMsg = data
						.getStringExtra("error_msg");

			}
			break;
		}

	}

	/**
	 * A null path keeps the current preview. The file is decoded at full size.
	 */
	private void showCroppedImage(String mImagePath) {
		if (mImagePath != null) {
			
			Bitmap myBitmap = BitmapFactory.decodeFile(mImagePath);
			iv_input.setImageBitmap(myBitmap);
		}

	}


	@Override
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection

		int id = item.getItemId();

		if (id == R.id.action_more_apps) {
			socialsharing sobj1 = new socialsharing(ThirdStepActivity.this);
			sobj1.moreapp();

		}

		if (id == R.id.action_rate_app) {
			socialsharing sobj1 = new socialsharing(ThirdStepActivity.this);
			sobj1.rateapp();
		}

		if (id == R.id.action_feed_back) {
			socialsharing sobj1 = new socialsharing(ThirdStepActivity.this);
			sobj1.feedback();
		}

		if (id == R.id.action_share) {
			socialsharing sobj1 = new socialsharing(ThirdStepActivity.this);
			sobj1.shareapp();

		}
		if (id == R.id.action_next) {

			iv_input.buildDrawingCache();
			// The preview is read as a bitmap, given density 72 and scaled to exactly 200x187
			// regardless of its shape. For example, a 400x374 crop becomes half its width and half
			// its height.
			BitmapDrawable bitmapDrawable = (BitmapDrawable) iv_input
					.getDrawable();
			bitmapDrawable.getBitmap().setDensity(72);
			Bitmap bitmap = Bitmap.createScaledBitmap(
					bitmapDrawable.getBitmap(), 200, 187, true);

			// create a File object for the parent directory
			File filepath = Environment.getExternalStorageDirectory();

			File dir = new File(filepath.getAbsolutePath());

			// mkdirs returns false when the directory already exists, so its result is not
			// checked.
			dir.mkdirs();

			// The same file name is overwritten on each Next.
			File file = new File(dir, "step_three_photo.png");
			// A write failure stops here, so the next step does not start with an older file.
			try (OutputStream output = new FileOutputStream(file)) {

				// The quality of 100 is ignored because PNG is lossless.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);

				output.flush();

			} catch (Exception e) {

				e.printStackTrace();
				Toast.makeText(this, "Some Error Please Try Again..", Toast.LENGTH_SHORT).show();
				// Returning true consumes the item without starting the next step.
				return true;

			}


			// The intent carries no extras, and this activity stays on the back stack.
			Intent i = new Intent(ThirdStepActivity.this,
					ForthStepActivity.class);

			
			startActivity(i);

		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * The action string tells ImageCropActivity which source to use. Request code 1 routes its
	 * result back to onActivityResult.
	 */
	private void actionProfilePic( String action) {
		Intent i = new Intent(ThirdStepActivity.this,
				ImageCropActivity.class);
		i.putExtra("ACTION", action);
		startActivityForResult(i, REQUEST_CODE_UPDATE_PIC);

	}
}
