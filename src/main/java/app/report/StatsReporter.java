package app.report;

import app.init.InitConfig;
import app.util.Logger;
import app.util.http.RequestBuilder;
import cn.m4399.support.Callback;
import cn.m4399.support.Result;
import cn.m4399.support.net.ApiEntity;

/**
 * Sends the SDK's usage events to the API host.
 */
public class StatsReporter {

    /**
     * Sends the event with the device description. The answer is only logged.
     *
     * @param event The event's name, such as "dujia-activity-wap".
     */
    public static void reportEvent(final String event) {
        // The caller gets nothing back; the callback only logs the result, failure included. The
        // device JSON is built anew for each event.
        RequestBuilder.create()
                .url("https://api.example/openapiv2/stats-event.html")
                .param("event", event)
                .param("device", InitConfig.buildDeviceJson())
                .execute(ApiEntity.class, new Callback<ApiEntity>() {
                    @Override
                    public void onResult(Result<ApiEntity> result) {
                        Logger.logObject("stats event " + event + ": " + result);
                    }
                });
    }
}
