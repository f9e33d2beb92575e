/*
 * Activation launcher that opens a configured activity detail intent, falls back to the activity
 * URL in a web page, and reports which path was taken as a stats event. It does this by giving an
 * anonymous IntentLauncher an overridden onResult hook.
 */
package b.a.a.wap;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;

import cn.m4399.ea.listener.ActivationListener;

import b.a.a.launch.ActivationLauncher;
import b.a.a.launch.IntentLauncher;
import app.init.InitConfig;
import app.init.IntentFactory;
import app.report.StatsReporter;

public class WapLauncher implements ActivationLauncher {

    public static WapLauncher create() {
        return new WapLauncher();
    }

    @Override
    public void start(Activity activity, @Nullable ActivationListener listener, @Nullable String... params) {
        Intent intent = IntentFactory.activityDetailIntent(InitConfig.getActivityId(), InitConfig.getActivityUrl());
        new IntentLauncher(activity, intent) {
            @Override
            public void onResult(boolean isWap) {
                // isWap is true only when the web fallback was opened. A dead activity or a launch
                // exception never reaches this hook, so nothing is reported in those cases.
                if (isWap) {
                    StatsReporter.reportEvent("dujia-activity-wap");
                }else {
                    StatsReporter.reportEvent("dujia-activity-yxh");
                }
            }
        }.launchWithFallback(InitConfig.getActivityUrl());
    }
}
