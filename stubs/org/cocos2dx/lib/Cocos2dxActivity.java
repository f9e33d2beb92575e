/*
 * Stand-in for the Cocos2d-x engine's Activity (the engine is not part of this project): a plain
 * Activity showing the frame layout that the game would draw in. There is no GL thread here, so
 * runOnGLThread runs the task on the main thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {

    protected FrameLayout mFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the empty layout is shown here, unlike Cocos2d-x, which also adds its GL view to
        // it.
        mFrameLayout = new FrameLayout(this);
        setContentView(mFrameLayout);
    }

    public void runOnGLThread(Runnable task) {
        runOnUiThread(task);
    }
}
