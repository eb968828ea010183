package com.airpush.android;

import android.content.Context;

/** Stand-in for the Airpush ad SDK, which no registry here serves: it shows no ads. */
public class Airpush {

	public Airpush(Context context, String appId, String apiKey, boolean test,
			boolean enablePushNotifications, boolean enableIconAds) {
	}
}
