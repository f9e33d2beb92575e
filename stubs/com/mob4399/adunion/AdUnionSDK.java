/*
 * Stand-in for the AdUnion SDK's entry point (an ad service, not part of this project): init
 * logs the app id and reports success.
 */
package com.mob4399.adunion;

import android.content.Context;
import android.util.Log;

import com.mob4399.adunion.listener.OnAuInitListener;

public class AdUnionSDK {

    public static void init(Context context, AdUnionParams params, OnAuInitListener listener) {
        Log.i("AdUnionSDK", "init: " + params.appId + (params.debug ? " (debug)" : ""));
        listener.onSucceed();
    }
}
