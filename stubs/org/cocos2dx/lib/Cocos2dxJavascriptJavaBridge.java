/*
 * Stand-in for the Cocos2d-x engine's JavaScript bridge (the engine is not part of this project):
 * there is no script engine here, so each script is logged under this class's name, where a run
 * can see every callback that the game would receive.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    /**
     * This returns nothing, unlike Cocos2d-x, whose native evalString returns an int.
     */
    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
