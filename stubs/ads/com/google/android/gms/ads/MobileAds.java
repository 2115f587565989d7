/*
 * Stand-in for the AdMob SDK, which this project can't have: a plain ad service that lets the
 * game's code run. Every load is answered on the main thread, as the SDK does: by default it
 * succeeds with a blank ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.function.IntConsumer;

public class MobileAds {

	/** Set by a test's own call only: a nonzero code makes every load fail with it. */
	public static int failLoadsWith = 0;
	/** Set by a test's own call only: a shown rewarded video is closed before its end. */
	public static boolean closeVideosEarly = false;

	public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
		return new RewardedVideoAd();
	}

	public static void post(Runnable callbacks) {
		new Handler(Looper.getMainLooper()).post(callbacks);
	}

	public static void answerLoad(Runnable loaded, IntConsumer failed) {
		int errorCode = failLoadsWith;
		post(() -> {
			if (errorCode == 0) {
				loaded.run();
			} else {
				failed.accept(errorCode);
			}
		});
	}
}
