/* Stand-in for the StartApp SDK, which this project can't have: it shows no ads. */
package com.startapp.android.publish;

import android.app.Activity;

public class StartAppSDK {
	public static void init(Activity activity, String appId, boolean returnAds) {
	}
}
