/* Stand-in for the StartApp SDK's ad (see StartAppSDK): it shows nothing. */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {
	public StartAppAd(Context context) {
	}
}
