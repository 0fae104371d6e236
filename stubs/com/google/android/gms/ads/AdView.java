// Stand-in for the ad service's banner (Google Mobile Ads); see README. It shows nothing: loadAd
// reports, on the main thread after it returns, onAdLoaded for a unit id and onAdFailedToLoad for
// an empty one.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {

	private String mAdUnitId;
	private AdListener mListener;

	public AdView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// it shows nothing, so it takes no room from the screen
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	/**
	 * Ignored here; the library's loadAd throws when no size was set.
	 */
	public void setAdSize(AdSize adSize) {
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (mListener == null) {
					return;
				}
				if (mAdUnitId == null || mAdUnitId.isEmpty()) {
					mListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
				} else {
					mListener.onAdLoaded();
				}
			}
		});
	}

}
