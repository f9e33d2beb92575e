/*
 * Stand-in for the AdUnion SDK's full-screen video listener (an ad service, not part of this project).
 */
package com.mob4399.adunion.listener;

public interface OnAuFullScreenVideoAdListener {

    void onVideoAdLoaded();

    void onAdVideoBarClick();

    void onVideoAdShow();

    void onVideoAdFailed(String message);

    void onVideoAdClosed();

    void onVideoAdComplete(boolean isForceCloseAd);
}
