/*
 * Stand-in for the AdUnion SDK's banner (an ad service, not part of this project): a loaded
 * banner is a plain labelled strip, handed to the listener.
 */
package com.mob4399.adunion;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.mob4399.adunion.listener.OnAuBannerAdListener;

public class AdUnionBanner extends StubAd {

    private final Activity activity;
    private final OnAuBannerAdListener listener;

    public AdUnionBanner(Activity activity, String adUnitId, OnAuBannerAdListener listener) {
        super(adUnitId);
        this.activity = activity;
        this.listener = listener;
    }

    public void loadAd() {
        load();
    }

    @Override
    void onLoaded() {
        TextView banner = new TextView(activity);
        banner.setText("AD " + adUnitId);
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.rgb(21, 101, 192));
        listener.onBannerLoaded(banner);
    }

    @Override
    void onFailed(String message) {
        listener.onBannerFailed(message);
    }
}
