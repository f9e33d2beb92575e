/*
 * Holds one shared, ordered list of SDK managers and forwards each Activity lifecycle event to
 * every one of them, in the order they were registered. init must run first. It appends the given
 * managers and calls applicationInit on the whole list; activityInit and the lifecycle forwards
 * then reach them. getManager lets other code fetch a registered manager by its exact runtime
 * class.
 */
package game.customsdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

public class CustomSdkWrapper {

    private static final String TAG = "CustomSdkWrapper";
    /**
     * Every forward visits the managers in registration order. init appends, so calling it twice
     * keeps the earlier managers and runs applicationInit on them again.
     */
    private ArrayList<BaseSdkManager> managers = new ArrayList<>();
    /**
     * Created lazily by the first getInstance call. Nothing in this class clears it or its manager
     * list.
     */
    private static CustomSdkWrapper _instance;

    public static CustomSdkWrapper getInstance() {
        if (_instance == null) _instance = new CustomSdkWrapper();
        return _instance;
    }

    private CustomSdkWrapper() {
    }

    /**
     * Matches with == on getClass, so a subclass of clazz does not match, and the first match in
     * registration order wins. When nothing matches, it logs an error with a stack trace and
     * returns null.
     */
    public <T extends BaseSdkManager> T getManager(Class<T> clazz) {
        for (BaseSdkManager manager : managers) {
            if (manager.getClass() == clazz) {
                //noinspection unchecked
                return (T) manager;
            }
        }
        Log.e(TAG, "getManager: 找不到对应的自定义SDK：" + clazz.getName() + ",请检查是否在initWrapperManagers()方法中配置", new Throwable());
        return null;
    }

    public void init(Context context, BaseSdkManager... arr) {

        // A null varargs array is ignored. An empty one adds nothing but still runs
        // applicationInit again on any managers already present.
        if (arr == null) return;

        managers.addAll(Arrays.asList(arr));

        for (BaseSdkManager manager : managers) {
            manager.applicationInit(context);
        }
    }

    public void activityInit(Context context) {
        for (BaseSdkManager manager : managers) {
            manager.activityInit(context);
        }
    }

    public void onResume() {
        for (BaseSdkManager manager : managers) {
            manager.onResume();
        }
    }

    public void onPause() {
        for (BaseSdkManager manager : managers) {
            manager.onPause();
        }
    }

    public void onDestroy() {
        for (BaseSdkManager manager : managers) {
            manager.onDestroy();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (BaseSdkManager manager : managers) {
            manager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        for (BaseSdkManager manager : managers) {
            manager.onNewIntent(intent);
        }
    }

    public void onRestart() {
        for (BaseSdkManager manager : managers) {
            manager.onRestart();
        }
    }

    public void onStop() {
        for (BaseSdkManager manager : managers) {
            manager.onStop();
        }
    }

    public void onBackPressed() {
        for (BaseSdkManager manager : managers) {
            manager.onBackPressed();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (BaseSdkManager manager : managers) {
            manager.onConfigurationChanged(newConfig);
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        for (BaseSdkManager manager : managers) {
            manager.onRestoreInstanceState(savedInstanceState);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        for (BaseSdkManager manager : managers) {
            manager.onSaveInstanceState(outState);
        }
    }

    public void onStart() {
        for (BaseSdkManager manager : managers) {
            manager.onStart();
        }
    }

}
