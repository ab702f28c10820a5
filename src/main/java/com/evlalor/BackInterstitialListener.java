/*
 * Shows editor.fbBackInterstitial as soon as an interstitial reports it has loaded, ignoring which
 * ad the callback names.
 */
package com.evlalor;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Shows the editor's back interstitial once it has loaded.
 */
public class BackInterstitialListener implements InterstitialAdListener {

	private final Editor editor;

	public BackInterstitialListener(Editor editor) {
		this.editor = editor;
	}

	@Override
	public void onAdLoaded(InterstitialAd ad) {
		editor.fbBackInterstitial.show();
	}
}
