/*
 * Stand-in for the AdMob SDK's rewarded video (see MobileAds): shown, it opens, starts, rewards
 * and closes at once, or closes before the reward when MobileAds.closeVideosEarly is set.
 */
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

public class RewardedVideoAd {
	private RewardedVideoAdListener listener;
	private boolean loaded;

	public void setRewardedVideoAdListener(RewardedVideoAdListener rewardedVideoAdListener) {
		listener = rewardedVideoAdListener;
	}

	public void loadAd(String adUnitId, AdRequest request) {
		MobileAds.answerLoad(() -> {
			loaded = true;
			listener.onRewardedVideoAdLoaded();
		}, errorCode -> listener.onRewardedVideoAdFailedToLoad(errorCode));
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
		boolean early = MobileAds.closeVideosEarly;
		MobileAds.post(() -> {
			listener.onRewardedVideoAdOpened();
			listener.onRewardedVideoStarted();
			if (!early) {
				listener.onRewarded(new RewardItem() {});
			}
			listener.onRewardedVideoAdClosed();
		});
	}
}
