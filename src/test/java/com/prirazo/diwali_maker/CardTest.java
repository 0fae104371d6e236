/*
 * Walks the three picture steps and the card step. Each step shows a picture in iv_input, Next
 * saves it 200 wide under external storage and starts the following step, and the fourth step
 * stacks the three saved pictures into abc.png and shares it. Pictures come from the strip's
 * backgrounds or through ImageCropActivity, whose own requests are answered by hand through shadow
 * results. Every picture is one colour, so single pixels identify where a band came from.
 */
package com.prirazo.diwali_maker;

import static com.prirazo.diwali_maker.Support.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CardTest {

	static final int PHOTO = 0xFF123456;

	/**
	 * The centre pixel of the bitmap now shown in iv_input.
	 */
	private static int shown(Activity step) {
		ImageView input = (ImageView) step.findViewById(R.id.iv_input);
		Bitmap bitmap = ((BitmapDrawable) input.getDrawable()).getBitmap();
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	/**
	 * Pixel 10,10 of the decoded drawable, which the tests take as that background's colour.
	 */
	private static int color(int drawable) {
		return BitmapFactory.decodeResource(Support.app().getResources(), drawable)
				.getPixel(10, 10);
	}

	/** Presses Next and checks the saved picture; returns the step that opens. */
	private static Activity next(Activity step, String saved, int height, int color)
			throws Exception {
		shadowOf(step).clickMenuItem(R.id.action_next);
		// Decoding right after the click requires Next to have saved the file before it returns.
		Bitmap bitmap = BitmapFactory.decodeFile(stored(saved).getPath());
		assertEquals(200, bitmap.getWidth());
		assertEquals(height, bitmap.getHeight());
		assertEquals(color, bitmap.getPixel(100, height / 2));
		return Support.start(shadowOf(step).getNextStartedActivity());
	}

	/**
	 * Taps the step's camera or gallery button and answers ImageCropActivity's request; the camera
	 * takes a 2500 x 1500 picture of PHOTO.
	 */
	static Intent cropResult(Activity step, int button, int resultCode, Intent answer)
			throws Exception {
		// The click starts ImageCropActivity; its intent is then run as a real activity so that
		// its own camera or gallery request can be captured.
		step.findViewById(button).performClick();
		Intent crop = shadowOf(step).getNextStartedActivity();
		Activity cropper = Robolectric.buildActivity(ImageCropActivity.class, crop).setup().get();
		Intent request = shadowOf(cropper).getNextStartedActivity();
		if (button == R.id.iv_camera) {
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
			Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			// Writes the picture at the path the request names, as a camera would, before the
			// answer is given.
			Support.savePng(new File(output.getPath()), 2500, 1500, PHOTO);
		} else {
			assertEquals(Intent.ACTION_PICK, request.getAction());
		}
		// The answer goes first to the cropper, then its finished result is handed back to the
		// step as the result of the step's own request; a cancel leaves the result intent null.
		shadowOf(cropper).receiveResult(request, resultCode, answer);
		assertTrue(cropper.isFinishing());
		Intent result = shadowOf(cropper).getResultIntent();
		shadowOf(step).receiveResult(crop, shadowOf(cropper).getResultCode(), result);
		return result;
	}

	@Test
	public void backgroundsAndAGalleryPhotoMakeTheCardAndShareIt() throws Exception {
		Activity one = Robolectric.buildActivity(FirstStepActivity.class).setup().get();
		assertEquals(color(R.drawable.bg_first_1), shown(one));
		Gallery strip = (Gallery) one.findViewById(R.id.gallery);
		assertEquals(Constants.FIRST_STEP_IMAGES.length, strip.getAdapter().getCount());
		// Position 1 is bg_first_2, the second background, so the shown picture changes from the
		// entry one.
		strip.performItemClick(null, 1, 1);
		int top = color(R.drawable.bg_first_2);
		assertEquals(top, shown(one));

		// The three steps save 200 wide at heights 131, 281 and 187; the second step keeps its
		// entry background bg_second_1.
		Activity two = next(one, "step_one_photo.png", 131, top);
		int middle = color(R.drawable.bg_second_1);
		Activity three = next(two, "step_two_photo.png", 281, middle);

		File photo = Support.savePng(File.createTempFile("photo", ".png"), 300, 200, PHOTO);
		// A 300 by 200 photo is under MAX_SIDE, so it is decoded at sample size 1.
		cropResult(three, R.id.iv_gallery, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(photo)));
		assertEquals(PHOTO, shown(three));
		Activity four = next(three, "step_three_photo.png", 187, PHOTO);

		// 131 + 281 + 187 = 599 rows stack as bands 0 to 130, 131 to 411 and 412 to 598 of the
		// 600-row card, so rows 65, 270 and 500 land in the top, middle and bottom band.
		Bitmap card = BitmapFactory.decodeFile(stored("abc.png").getPath());
		assertEquals(200, card.getWidth());
		assertEquals(600, card.getHeight());
		assertEquals(top, card.getPixel(100, 65));
		assertEquals(middle, card.getPixel(100, 270));
		assertEquals(PHOTO, card.getPixel(100, 500));
		View output = four.findViewById(R.id.iv_output);
		assertEquals(600, ((BitmapDrawable) output.getBackground()).getBitmap().getHeight());

		shadowOf(four).clickMenuItem(R.id.action_share);
		Intent share = shadowOf(four).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The share is aimed at one package, with the card file as its stream.
		assertEquals("com.whatsapp", share.getPackage());
		assertEquals(Uri.fromFile(stored("abc.png")), share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	/**
	 * The device's media provider, which Android asks to scan a camera's file Uri (apps below
	 * target 30); here it leaves the Uri as it is.
	 */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Answers every call with the arg path as a file Uri under EXTRA_STREAM; the other
		 * overrides return null or 0.
		 */
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			return null;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String s, String[] a) {
			return 0;
		}
	}

	@Test
	public void aCameraPhotoIsScaledDownAndCancelOrAnUnreadablePictureKeepsIt() throws Exception {
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		Activity one = Robolectric.buildActivity(FirstStepActivity.class).setup().get();
		Intent result = cropResult(one, R.id.iv_camera, Activity.RESULT_OK, null);
		Bitmap saved = BitmapFactory.decodeFile(result.getStringExtra("image-path"));
		// The 2500 by 1500 camera picture is decoded at sample size 4, about 625 wide.
		assertTrue(saved.getWidth() <= ImageCropActivity.MAX_SIDE);
		assertEquals(PHOTO, shown(one));

		// A cancel returns RESULT_CANCELED with no intent, and the step keeps its picture.
		assertNull(cropResult(one, R.id.iv_gallery, Activity.RESULT_CANCELED, null));
		assertEquals(PHOTO, shown(one));

		// The empty temp file decodes to no bitmap, so the cropper answers with error_msg and the
		// step keeps its picture.
		File text = File.createTempFile("not-a-picture", ".png");
		result = cropResult(one, R.id.iv_gallery, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(text)));
		assertTrue(result.hasExtra("error_msg"));
		assertEquals(PHOTO, shown(one));
	}

	@Test
	public void aMissingStepPictureLeavesItsBandBlank() throws Exception {
		Support.savePictures(PHOTO);
		// Without the middle picture its band is left transparent, pixel 0, while the other two
		// bands still draw in place.
		stored("step_two_photo.png").delete();
		Robolectric.buildActivity(ForthStepActivity.class).setup();
		Bitmap card = BitmapFactory.decodeFile(stored("abc.png").getPath());
		assertEquals(PHOTO, card.getPixel(100, 65));
		assertEquals(0, card.getPixel(100, 270));
		assertEquals(PHOTO, card.getPixel(100, 500));
	}

	@Test
	public void shareWithoutWhatsappToasts() throws Exception {
		Support.savePictures(PHOTO);
		Activity four = Robolectric.buildActivity(ForthStepActivity.class).setup().get();
		// Starting an intent that no activity resolves now throws, as on a device without the
		// share target, and the step must toast instead.
		shadowOf(Support.app()).checkActivities(true);
		shadowOf(four).clickMenuItem(R.id.action_share);
		assertNull(shadowOf(four).getNextStartedActivity());
		assertEquals("Whatsapp have not been installed.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void thePredefineButtonHidesAndShowsTheStrip() {
		// Only the first and third steps are checked here.
		for (Class<? extends Activity> step : java.util.List.of(FirstStepActivity.class,
				ThirdStepActivity.class)) {
			Activity activity = Robolectric.buildActivity(step).setup().get();
			View strip = activity.findViewById(R.id.gallery);
			// Each click flips the strip between invisible and visible.
			activity.findViewById(R.id.iv_predefine).performClick();
			assertEquals(View.INVISIBLE, strip.getVisibility());
			activity.findViewById(R.id.iv_predefine).performClick();
			assertEquals(View.VISIBLE, strip.getVisibility());
		}
	}

}
