/*
 * Stand-in for the AdColony SDK, which this project can't have: it shows no ads and only keeps
 * whether the game has paused it.
 */
package com.jirbo.adcolony;

import android.app.Activity;

public class AdColony {
	public static boolean paused;

	public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
	}

	public static void pause() {
		paused = true;
	}

	public static void resume(Activity activity) {
		paused = false;
	}
}
