/* Stand-in for the AdMob SDK's reward (see MobileAds): the game reads nothing from it. */
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
