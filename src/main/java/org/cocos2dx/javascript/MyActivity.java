/*
 * The game's Activity starts the registered SDK managers once its own creation has run, then
 * passes every lifecycle call and result on to them through the shared CustomSdkWrapper instance.
 * MyApplication registers the managers in its onCreate, so they already exist when any of these
 * callbacks fire. Almost every override calls super first and the wrapper second; back presses are
 * the only exception.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.FrameLayout;

import game.customsdk.CustomSdkWrapper;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's Activity: starts the SDK managers and hands its lifecycle on to them.
 */
public class MyActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so managers get an Activity whose base setup has finished;
        // BaseSdkManager.activityInit keeps this Activity as the manager's context.
        CustomSdkWrapper.getInstance().activityInit(this);
    }

    /**
     * @return The layout that the game draws in; ad views are added over it.
     */
    public FrameLayout getFrameLayout() {
        // mFrameLayout is a field inherited from Cocos2dxActivity.
        return mFrameLayout;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each manager is notified after the Activity's own step has run.
        CustomSdkWrapper.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        CustomSdkWrapper.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CustomSdkWrapper.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CustomSdkWrapper.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        CustomSdkWrapper.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CustomSdkWrapper.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CustomSdkWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CustomSdkWrapper.getInstance().onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // Managers hear of the back press before super, because the default Activity handling of
        // back may finish the Activity.
        CustomSdkWrapper.getInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        CustomSdkWrapper.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        CustomSdkWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Runs after super, so managers write into the same Bundle the Activity has already
        // filled.
        CustomSdkWrapper.getInstance().onSaveInstanceState(outState);
    }
}
