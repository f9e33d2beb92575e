package game.customsdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * A third-party SDK's part in the game; CustomSdkWrapper calls each registered manager's methods.
 * The lifecycle methods do nothing here, so a manager overrides only those it needs.
 */
public abstract class BaseSdkManager {

    /**
     * Set only in activityInit, so it is null before that, including during applicationInit.
     */
    private Context activityContext;

    public void applicationInit(Context context) {
    }

    /**
     * A subclass that overrides this must call super, or getActivityContext() keeps returning
     * null.
     */
    public void activityInit(Context context) {
        activityContext = context;
    }

    public Context getActivityContext() {
        return activityContext;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onRestart() {
    }

    public void onStop() {
    }

    public void onBackPressed() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onStart() {
    }
}
