/*
 * Stand-in for UMeng's analytics agent (an analytics service whose game module is not served).
 */
package com.umeng.analytics;

public class MobclickAgent {

    /**
     * How pages are tracked.
     */
    public enum PageMode {
        AUTO
    }
}
