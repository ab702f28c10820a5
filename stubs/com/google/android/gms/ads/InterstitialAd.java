package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the AdMob SDK's interstitial, which is not rebuilt here: no network, loadAd
 * finishes later on the main thread and show() only logs.
 */
public class InterstitialAd {

	private String adUnitId;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		// The request is ignored and loading always succeeds; the SDK can fail, and it reports
		// outcomes through an AdListener, which this stub lacks.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				loaded = true;
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		Log.i("AdMob", "Interstitial " + adUnitId + " shows");
		loaded = false;
	}
}
