/*
 * Stand-in for the AdUnion SDK's interstitial (an ad service, not part of this project): it loads
 * when created; show() closes it at once.
 */
package com.mob4399.adunion;

import android.app.Activity;

import com.mob4399.adunion.listener.OnAuInterstitialAdListener;

public class AdUnionInterstitial extends StubAd {

    private final OnAuInterstitialAdListener listener;

    public AdUnionInterstitial(Activity activity, String adUnitId, OnAuInterstitialAdListener listener) {
        super(adUnitId);
        this.listener = listener;
        load();
    }

    public void show() {
        listener.onInterstitialClosed();
    }

    public void onDestroy() {
        release();
    }

    @Override
    void onLoaded() {
        listener.onInterstitialLoaded();
    }

    @Override
    void onFailed(String message) {
        listener.onInterstitialLoadFailed(message);
    }
}
