package app.util;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Checks of the device and of the activity that a page is started from.
 */
public class DeviceChecks {

    private static final String GAME_CENTER_PACKAGE = "com.m4399.gamecenter";

    /**
     * @return true when the activity can still start pages and show dialogs.
     */
    public static boolean isActivityAlive(Activity activity) {
        // Null counts as not alive. isDestroyed exists from API 17.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * @return true when the game center app is installed.
     */
    public static boolean isGameCenterInstalled() {
        try {
            // Only whether the lookup throws matters. An app targeting Android 11 or later must
            // list this package under queries in its manifest, or the lookup fails and this
            // returns false.
            SdkContext.getAppContext().getPackageManager().getPackageInfo(GAME_CENTER_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
