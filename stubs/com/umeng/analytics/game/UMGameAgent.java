/*
 * Stand-in for UMeng's game analytics (an analytics service whose game module is not served):
 * each call is logged, the level events with their level's name.
 */
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

public class UMGameAgent extends MobclickAgent {

    private static final String TAG = "UMGameAgent";

    public static void setPageCollectionMode(PageMode mode) {
        Log.i(TAG, "setPageCollectionMode: " + mode);
    }

    public static void init(Context context) {
        Log.i(TAG, "init: " + context.getPackageName());
    }

    public static void startLevel(String level) {
        Log.i(TAG, "startLevel: " + level);
    }

    public static void finishLevel(String level) {
        Log.i(TAG, "finishLevel: " + level);
    }

    public static void failLevel(String level) {
        Log.i(TAG, "failLevel: " + level);
    }
}
