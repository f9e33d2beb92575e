package app.util;

import android.content.Context;

/**
 * Looks up the SDK's resources by name in the application's package.
 */
public class ResourceUtils {

    public static int getStringResId(String name) {
        return getResId(name, "string");
    }

    public static int getLayoutResId(String name) {
        return getResId(name, "layout");
    }

    public static int getDimenResId(String name) {
        return getResId(name, "dimen");
    }

    public static int getStyleResId(String name) {
        return getResId(name, "style");
    }

    public static int getIdResId(String name) {
        return getResId(name, "id");
    }

    public static String getString(int resId, Object... args) {
        // The string always goes through String.format, even with no args, so a literal percent
        // sign must be written %% in the resource.
        return SdkContext.getAppContext().getString(resId, args);
    }

    public static String getStringByName(String name) {
        return getString(getStringResId(name));
    }

    /**
     * @return The resource id, or 0 when the package holds no such resource.
     */
    private static int getResId(String name, String type) {
        Context context = SdkContext.getAppContext();
        // Looks in the application's package, so the SDK's resources must be merged into the app.
        // A result of 0 passed on to getString or setContentView throws.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
