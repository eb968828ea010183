package com.Leadbolt;

import android.content.Context;

/**
 * Stand-in for the Leadbolt ad SDK's controller, which no registry here serves. No ad network
 * can be reached, so no ad, icon or notification is ever shown: loadAd() tells its listener, when
 * it has one, that the ad failed.
 */
public class AdController {

	private final AdListener listener;

	public AdController(Context context, String sectionId) {
		this(context, sectionId, null);
	}

	public AdController(Context context, String sectionId, AdListener listener) {
		this.listener = listener;
	}

	public void setAsynchTask(boolean asynch) {
	}

	public void loadAd() {
		if (listener != null) {
			listener.onAdFailed();
		}
	}

	public void loadIcon() {
	}

	public void loadNotification() {
	}
}
