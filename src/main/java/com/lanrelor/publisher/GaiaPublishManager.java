/*
 * Keeps the publisher's process-wide state in statics. init stores the application context and
 * loads the config through AppInfoHelper, and the adapter map holds one object per PayChannel
 * value. RViewHelper reads getContext, so init must run before any lookup by name.
 */
package com.lanrelor.publisher;

import android.content.Context;

import com.lanrelor.publisher.core.helper.AppInfoHelper;
import com.lanrelor.publisher.pay.hx.constant.PayChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * The publisher's entry: init gives the helpers the app's context and loads its config. Pay
 * adapters are registered by pay type; a type without one is not offered where the config asks
 * for an adapter.
 */
public class GaiaPublishManager {

    private static Context context;
    private static final Map<Integer, Object> adapters = new HashMap<>();

    public static void init(Context appContext) {
        // The application context outlives the activity passed in, so this static does not hold on
        // to that activity.
        context = appContext.getApplicationContext();
        AppInfoHelper.loadAppPckConfig(context);
    }

    public static Context getContext() {
        return context;
    }

    public static void registerAdapter(PayChannel payChannel, Object adapter) {
        // Keyed by the channel's int value; registering the same channel again replaces its
        // earlier adapter.
        adapters.put(payChannel.getValue(), adapter);
    }

    public static Object getWxAdapter() {
        return adapters.get(PayChannel.WX.getValue());
    }

    public static Object getAliPayAdapter() {
        return adapters.get(PayChannel.ALI_PAY.getValue());
    }

    public static Object getUnifyPayAdapter() {
        // Looks up UNIFY_PAY_WX, value 4; null when nothing was registered under it.
        return adapters.get(PayChannel.UNIFY_PAY_WX.getValue());
    }

    public static Object getCloudQuickPayAdapter() {
        return adapters.get(PayChannel.CLOUD_QUICK_PAY.getValue());
    }

    public static Object getDouyinAdapter() {
        return adapters.get(PayChannel.DOU_YIN_PAY.getValue());
    }
}
