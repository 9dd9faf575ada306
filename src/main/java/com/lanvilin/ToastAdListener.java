/*
 * Receives ad lifecycle events from the Google Mobile Ads SDK. Each overridden callback has an
 * empty body, so loading, opening, closing, failing to load or leaving the app triggers no action
 * here.
 */
package com.lanvilin;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class ToastAdListener extends AdListener {
    private Context mContext;

    public ToastAdListener(Context context) {
        this.mContext = context;
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdClosed() {
    }

    /**
     * The errorCode is ignored, so a failed load is dropped silently.
     */
    @Override
    public void onAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onAdLeftApplication() {
    }
}
