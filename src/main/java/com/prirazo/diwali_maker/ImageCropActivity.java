/*
 * Runs a one-shot picture request. onCreate starts either the camera, which writes to a fixed
 * file, or the gallery picker. onActivityResult reads the returned picture in two decode passes,
 * the first for its size only and the second scaled down by a power of two, then saves it as PNG
 * and finishes with the result. Both file paths are set on every create, before the restore check,
 * so a recreated activity still knows where the camera wrote.
 */
package com.prirazo.diwali_maker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gets a picture from the camera ("action-camera") or the gallery ("action-gallery"), saves it
 * scaled down and returns its path as "image-path". A cancel returns RESULT_CANCELED; a picture
 * that can't be read or saved returns RESULT_FIRST_USER with "error_msg".
 */
public class ImageCropActivity extends Activity {

	public static final int REQUEST_CODE_TAKE_PICTURE = 1;
	public static final int REQUEST_CODE_PICK_GALLERY = 2;

	// the longest side of the saved picture, at most
	public static final int MAX_SIDE = 1024;

	File mCameraFile;
	File mResultFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		File dir = Environment.getExternalStorageDirectory();
		mCameraFile = new File(dir, "camera_photo.jpg");
		mResultFile = new File(dir, "crop_photo.png");
		// A restored activity already has its request out, so it must not start a second camera or
		// picker.
		if (savedInstanceState != null) {
			return;
		}
		if ("action-camera".equals(getIntent().getStringExtra("ACTION"))) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Utils.getImageUri(mCameraFile.getAbsolutePath()));
			startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, REQUEST_CODE_PICK_GALLERY);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		Intent result = new Intent();
		try {
			// The camera answer carries no image, so its picture is read back from mCameraFile; a
			// gallery answer with no data throws here and ends as an error result.
			Uri uri = requestCode == REQUEST_CODE_TAKE_PICTURE ? Utils
					.getImageUri(mCameraFile.getAbsolutePath()) : data.getData();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			decode(uri, options);
			options.inSampleSize = 1;
			// Doubles the sample size until the longest side fits: a 2500 wide picture gives 2500,
			// then 1250, then 625 at a sample size of 4. Bounds that could not be read leave the
			// sizes not above MAX_SIDE, so the loop stops at 1 and the full decode below returns
			// null.
			while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			Bitmap bitmap = decode(uri, options);
			if (bitmap == null) {
				throw new IllegalArgumentException("The picture could not be read.");
			}
			try (OutputStream out = new FileOutputStream(mResultFile)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			result.putExtra("image-path", mResultFile.getAbsolutePath());
			setResult(RESULT_OK, result);
		} catch (Exception e) {
			result.putExtra("error_msg", e.getMessage());
			setResult(RESULT_FIRST_USER, result);
		}
		finish();
	}

	private Bitmap decode(Uri uri, BitmapFactory.Options options) throws Exception {
		InputStream in = getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}

}
