/*
 * Starts a prepared intent from an activity when the game center check passes. If that check
 * fails, launchWithFallback opens a fallback URL in HtmlActivity instead. onResult is a hook for
 * subclasses and gets true only when the web fallback was used. Neither launch method does
 * anything once the activity is no longer alive, and exceptions are printed rather than thrown.
 */
package b.a.a.launch;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import app.util.DeviceChecks;

import cn.m4399.ea.app.HtmlActivity;
import cn.m4399.ea.support.app.HtmlFragment;

/**
 * Launcher of intent.
 */
public class IntentLauncher {
    public Activity activity;
    public Intent intent;

    /**
     * Constructor.
     *
     * @param activity Activity for start launcher .
     * @param intent Intent targeted.
     */
    public IntentLauncher(@NonNull Activity activity, @NonNull Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    public void launchWithFallback(@NonNull String fallbackUrl) {
        if (!DeviceChecks.isActivityAlive(activity)) {
            return;
        }

        try {
            if (DeviceChecks.isGameCenterInstalled()) {
                activity.startActivity(intent);
                // onResult runs only after startActivity returns, so an exception skips it.
                onResult(false);
            } else {
                HtmlFragment.builder().url(fallbackUrl).start(activity, HtmlActivity.class);
                onResult(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void launchIntent() {
        if (!DeviceChecks.isActivityAlive(activity)) {
            return;
        }

        try {
            if (DeviceChecks.isGameCenterInstalled()) {
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs with false even when the game center check fails or the start throws,
            // since this method has no web path. A dead activity returns before the try block, so
            // this is skipped in that case.
            onResult(false);
        }
    }

    public void onResult(boolean isWap) {
        // Nothing to do here.
    }
}
