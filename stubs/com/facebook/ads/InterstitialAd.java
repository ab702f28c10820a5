package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the Facebook Audience Network SDK's interstitial, which is not rebuilt here: no
 * network, loadAd finishes later on the main thread and tells the listener, and show() only logs.
 */
public class InterstitialAd {

	private final String placementId;
	private InterstitialAdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context, String placementId) {
		this.placementId = placementId;
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		// This load always succeeds; the SDK can instead report a load error to its listener.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				loaded = true;
				if (listener != null)
					listener.onAdLoaded(InterstitialAd.this);
			}
		});
	}

	public boolean isAdLoaded() {
		return loaded;
	}

	public void show() {
		Log.i("FacebookAds", "Interstitial " + placementId + " shows");
		loaded = false;
	}
}
