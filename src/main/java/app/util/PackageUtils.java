package app.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Facts about the game's own package.
 */
public class PackageUtils {

    public static ApplicationInfo getCurrentApplicationInfo() {
        // Like every helper here, this needs SdkContext.init to have run.
        return SdkContext.getAppContext().getApplicationInfo();
    }

    /**
     * @return The installed version code, or 0 when the package can't be read.
     */
    public static int getVersionCode() {
        try {
            // Looks up the app's own package; a failed lookup is mapped to 0.
            PackageInfo info = SdkContext.getAppContext().getPackageManager()
                    .getPackageInfo(SdkContext.getAppContext().getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
