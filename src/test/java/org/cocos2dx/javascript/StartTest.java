/*
 * Plays the start-up path through an ActivityController: setup, a rotation, then teardown. It
 * asserts on the managers in the wrapper, the analytics init log line, the banner container's
 * visibility, and how many game-config requests reached the API server.
 */
package org.cocos2dx.javascript;

import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;

import app.init.InitConfig;
import com.ydw.touchfish.m4399.R;
import game.customsdk.CustomSdkWrapper;
import game.customsdk.M4399SDKManager;
import game.customsdk.UMengSDKManager;
import game.customsdk.ads.UnionAdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import testing.AppTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

    @Test
    public void applicationRegistersTheManagersAndTheActivityStartsThem() {
        // setup() takes the activity through create, start and resume.
        ActivityController<MyActivity> controller = Robolectric.buildActivity(MyActivity.class).setup();
        MyActivity activity = controller.get();
        // Init finishes later on other threads, so the test waits for InitConfig.
        idleUntil(() -> InitConfig.getInstance() != null);

        CustomSdkWrapper wrapper = CustomSdkWrapper.getInstance();
        assertNotNull(wrapper.getManager(UMengSDKManager.class));
        assertNotNull(wrapper.getManager(UnionAdManager.class));
        // The manager's context must be this very activity instance.
        assertSame(activity, wrapper.getManager(M4399SDKManager.class).getActivityContext());
        assertTrue(ShadowLog.getLogsForTag("UMGameAgent").stream().anyMatch(item -> item.msg.startsWith("init: ")));

        // The ad manager's banner container sits over the game, hidden until a banner is asked for.
        View banner = activity.findViewById(R.id.banner_ad_layout);
        // INVISIBLE before any banner, which differs from the GONE state after teardown.
        assertEquals(View.INVISIBLE, banner.getVisibility());

        // A rotation keeps the Activity, so the SDK's init does not run again.
        Configuration rotated = new Configuration(activity.getResources().getConfiguration());
        // Turns to the other orientation, whichever one is current.
        rotated.orientation = rotated.orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(rotated);
        shadowOf(Looper.getMainLooper()).idle();
        // The same instance means the activity was not recreated.
        assertSame(activity, controller.get());
        // One game-config request in all means init did not run again after the rotation.
        assertEquals(1, requestsWith("/openapiv2/game-conf.html").size());
        controller.pause().stop().destroy();
        // Teardown hides the banner container fully.
        assertEquals(View.GONE, banner.getVisibility());
    }
}
