// Stand-in for the ad service's full-screen ad (Google Mobile Ads); see README. It shows nothing:
// loadAd reports, on the main thread after it returns, onAdLoaded for a unit id and
// onAdFailedToLoad for an empty one; show() of a loaded ad reports onAdOpened.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

	private String mAdUnitId;
	private AdListener mListener;
	private boolean mLoaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				// A null id fails here; the library's loadAd throws instead.
				mLoaded = mAdUnitId != null && !mAdUnitId.isEmpty();
				if (mListener == null) {
					return;
				}
				if (mLoaded) {
					mListener.onAdLoaded();
				} else {
					mListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
				}
			}
		});
	}

	public boolean isLoaded() {
		return mLoaded;
	}

	public void show() {
		if (mLoaded && mListener != null) {
			mListener.onAdOpened();
		}
	}

}
