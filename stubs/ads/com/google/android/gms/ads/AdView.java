/* Stand-in for the AdMob SDK's banner view (see MobileAds): a loaded banner is blank. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	private AdListener listener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	public void loadAd(AdRequest request) {
		MobileAds.answerLoad(() -> listener.onAdLoaded(), errorCode -> listener.onAdFailedToLoad(errorCode));
	}

	public void destroy() {
	}
}
