/*
 * Stand-in for the AdUnion SDK's reward video (an ad service, not part of this project): it loads
 * when created; show() plays it to the end and closes it at once.
 */
package com.mob4399.adunion;

import android.app.Activity;

import com.mob4399.adunion.listener.OnAuRewardVideoAdListener;

public class AdUnionRewardVideo extends StubAd {

    private final OnAuRewardVideoAdListener listener;

    public AdUnionRewardVideo(Activity activity, String adUnitId, OnAuRewardVideoAdListener listener) {
        super(adUnitId);
        this.listener = listener;
        load();
    }

    public void show() {
        listener.onVideoAdShow();
        listener.onVideoAdComplete();
        listener.onVideoAdClosed();
    }

    @Override
    void onLoaded() {
        listener.onVideoAdLoaded();
    }

    @Override
    void onFailed(String message) {
        listener.onVideoAdFailed(message);
    }
}
