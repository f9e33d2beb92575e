/*
 * Stand-in for the AdUnion SDK's interstitial listener (an ad service, not part of this project).
 */
package com.mob4399.adunion.listener;

public interface OnAuInterstitialAdListener {

    void onInterstitialClicked();

    void onInterstitialLoaded();

    void onInterstitialLoadFailed(String message);

    void onInterstitialClosed();
}
