package com.Leadbolt;

/** Stand-in for the Leadbolt ad SDK's listener, which no registry here serves. */
public interface AdListener {

	void onAdClicked();

	void onAdClosed();

	void onAdCompleted();

	void onAdFailed();

	void onAdLoaded();

	void onAdProgress();
}
