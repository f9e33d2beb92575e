/*
 * Stand-in for the AdUnion SDK's init listener (an ad service, not part of this project).
 */
package com.mob4399.adunion.listener;

public interface OnAuInitListener {

    void onSucceed();

    void onFailed(String message);
}
