/*
 * Stand-in for the permission-request library that the code calls as com.a.a (its shrunk names
 * are served by no registry): it checks the asked permissions and reports them, without asking
 * the player.
 */
package com.a.a;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class g {

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private g(Activity activity) {
        this.activity = activity;
    }

    public static g a(Activity activity) {
        return new g(activity);
    }

    public g a(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    /**
     * Reports the granted permissions to a(list, allGranted) and the denied ones to b(list, false).
     */
    public void a(b_2 callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        if (!granted.isEmpty()) {
            callback.a(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.b(denied, false);
        }
    }
}
