/*
 * Shows short toasts on the SDK's application context, from a string resource or plain text;
 * SdkContext.init must have run.
 */
package app.util;

import android.widget.Toast;

/**
 * Short messages shown to the player.
 */
public class ActivityUtils {

    public static void toastShort(int resId) {
        toastShort(ResourceUtils.getString(resId));
    }

    public static void toastShort(String text) {
        Toast.makeText(SdkContext.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }
}
