package app.ref;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Holds a weak reference to an {@link Activity}.
 */
public class ActivityHolder {

    /**
     * Weak so this holder never keeps a finished activity from being garbage collected.
     */
    private static WeakReference<Activity> activityRef;

    /**
     * @param activity The activity to hold weakly.
     */
    public static void setActivityRef(Activity activity) {
        ActivityHolder.activityRef = new WeakReference<>(activity);
    }


}
