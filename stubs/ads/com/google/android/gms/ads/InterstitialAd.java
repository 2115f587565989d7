/* Stand-in for the AdMob SDK's interstitial (see MobileAds): shown, it opens and closes at once. */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	public void loadAd(AdRequest request) {
		MobileAds.answerLoad(() -> {
			loaded = true;
			listener.onAdLoaded();
		}, errorCode -> listener.onAdFailedToLoad(errorCode));
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
		MobileAds.post(() -> {
			listener.onAdOpened();
			listener.onAdClosed();
		});
	}
}
