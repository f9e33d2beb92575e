/*
 * Stand-in for the AdUnion SDK's reward video listener (an ad service, not part of this project).
 */
package com.mob4399.adunion.listener;

public interface OnAuRewardVideoAdListener {

    void onVideoAdLoaded();

    void onVideoAdShow();

    void onVideoAdComplete();

    void onVideoAdClicked();

    void onVideoAdFailed(String message);

    void onVideoAdClosed();
}
