/*
 * Reads device facts through the application context held by SdkContext, so SdkContext.init must
 * run first. Each reader checks its permission before touching a system service and turns a
 * missing permission, service or value into "", so callers can send the result as it is.
 */
package app.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * Device facts sent with the SDK's requests. Each is "" where the value, or the permission to read
 * it, is missing.
 */
public class NetworkInfoUtils {

    /**
     * @return The screen size in pixels, as "width*height".
     */
    public static String getScreenSize() {
        DisplayMetrics metrics = SdkContext.getAppContext().getResources().getDisplayMetrics();
        // For example, 1080 by 1920 pixels gives "1080*1920".
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    public static String getSubscriberId() {
        TelephonyManager telephony = telephony();
        // A SecurityException thrown even though the permission check passed also yields "".
        try {
            return telephony == null ? "" : emptyIfNull(telephony.getSubscriberId());
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getPhoneNumber() {
        TelephonyManager telephony = telephony();
        try {
            return telephony == null ? "" : emptyIfNull(telephony.getLine1Number());
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * @return The type name of the active network, such as "WIFI" or "MOBILE".
     */
    public static String getNetworkType() {
        Context context = SdkContext.getAppContext();
        // Checked before asking for the active network, since reading it needs this permission.
        if (!granted(Manifest.permission.ACCESS_NETWORK_STATE)) {
            return "";
        }
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        return info == null ? "" : emptyIfNull(info.getTypeName());
    }

    /**
     * Returns null without READ_PHONE_STATE; both phone readers map that null to "".
     */
    private static TelephonyManager telephony() {
        if (!granted(Manifest.permission.READ_PHONE_STATE)) {
            return null;
        }
        return (TelephonyManager) SdkContext.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static boolean granted(String permission) {
        return SdkContext.getAppContext().checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static String emptyIfNull(String value) {
        return value == null ? "" : value;
    }
}
