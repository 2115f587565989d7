/* Stand-in for the AdMob SDK's adapter class, which the game names as the key of its extras. */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
