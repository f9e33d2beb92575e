/*
 * Stand-in for the AdUnion SDK's full-screen video (an ad service, not part of this project): it
 * loads when created; show() plays it to the end, not force-closed, and closes it at once.
 */
package com.mob4399.adunion;

import android.app.Activity;

import com.mob4399.adunion.listener.OnAuFullScreenVideoAdListener;

public class AdUnionFullScreenVideo extends StubAd {

    private final OnAuFullScreenVideoAdListener listener;

    /**
     * @param orientation Kept as the SDK takes it; the stand-in has no screen to turn.
     */
    public AdUnionFullScreenVideo(Activity activity, String adUnitId, int orientation, OnAuFullScreenVideoAdListener listener) {
        super(adUnitId);
        this.listener = listener;
        load();
    }

    public void show() {
        listener.onVideoAdShow();
        listener.onVideoAdComplete(false);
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
