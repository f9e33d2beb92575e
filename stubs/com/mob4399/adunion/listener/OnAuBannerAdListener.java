/*
 * Stand-in for the AdUnion SDK's banner listener (an ad service, not part of this project).
 */
package com.mob4399.adunion.listener;

import android.view.View;

public interface OnAuBannerAdListener {

    void onBannerClicked();

    void onBannerLoaded(View view);

    void onBannerFailed(String message);

    void onBannerClosed();
}
