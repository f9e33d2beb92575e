/*
 * Part of the stand-in for the AdUnion ad SDK (an ad service, not part of this project): an ad
 * loads on the main looper, and fails when its ad unit id is empty.
 */
package com.mob4399.adunion;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

abstract class StubAd {

    protected final String adUnitId;
    private boolean ready;

    StubAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Starts loading; the result is reported from the main looper.
     */
    void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    onFailed("empty ad unit id");
                } else {
                    ready = true;
                    onLoaded();
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void release() {
        ready = false;
    }

    abstract void onLoaded();

    abstract void onFailed(String message);
}
