package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener, which no registry here serves: the callbacks that the
 * app overrides, none of which is ever called, since there is no ad service.
 */
public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdLeftApplication() {
	}
}
