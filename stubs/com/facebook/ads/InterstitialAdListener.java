package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK's listener, which is not rebuilt here.
 */
public interface InterstitialAdListener {
	/**
	 * The SDK's listener also has error, click, impression, display and dismissal callbacks.
	 */
	void onAdLoaded(InterstitialAd ad);
}
