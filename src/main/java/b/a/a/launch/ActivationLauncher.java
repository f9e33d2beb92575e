/*
 * Common entry point for launchers that start an activation flow from an activity, with an
 * optional listener and parameters.
 */
package b.a.a.launch;

import android.app.Activity;
import android.support.annotation.Nullable;

import cn.m4399.ea.listener.ActivationListener;

public interface ActivationLauncher {
    void start(Activity activity,
               @Nullable ActivationListener listener,
               @Nullable String... params);
}
