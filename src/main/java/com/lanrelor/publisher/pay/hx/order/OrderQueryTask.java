/*
 * Each run happens on its Timer's background thread and makes one blocking HTTP request. It ends
 * either with the order still pending or with the timer stopped and QrPayCallback told.
 */
package com.lanrelor.publisher.pay.hx.order;

import com.lanrelor.publisher.core.helper.AppInfoHelper;
import com.lanrelor.publisher.pay.hx.dialog.QrPayCallback;
import com.lanrelor.publisher.utils.PublishLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One poll of the pay server for the order's status: GET {payServerUrl}/order/status?orderNo=...
 * answers "paid" or "unpaid". A paid order stops its timer and tells the callback.
 */
public class OrderQueryTask extends TimerTask {

    private final String orderNo;
    private final QrPayCallback callback;
    private final Timer timer;

    public OrderQueryTask(String orderNo, QrPayCallback callback, Timer timer) {
        this.orderNo = orderNo;
        this.callback = callback;
        this.timer = timer;
    }

    @Override
    public void run() {
        // Counted before the request, so failed and timed-out polls count too.
        PayOrderRegistry.queryCount++;
        HttpURLConnection connection = null;
        try {
            // With orderNo "A 1" the query becomes orderNo=A+1. A null payServerUrl gives
            // "null/order/status...", which URL rejects with MalformedURLException, logged below
            // like any other IOException.
            URL url = new URL(AppInfoHelper.getAppPckConfig().getPayServerUrl() + "/order/status?orderNo="
                    + URLEncoder.encode(orderNo, "UTF-8"));
            connection = (HttpURLConnection) url.openConnection();
            // Two seconds to connect plus two to read bound each poll.
            connection.setConnectTimeout(2000);
            connection.setReadTimeout(2000);
            try (InputStream in = connection.getInputStream()) {
                if ("paid".equals(new String(in.readAllBytes(), StandardCharsets.UTF_8).trim())) {
                    // Cancelling first stops later runs; onPaid then removes the timer from
                    // PayOrderRegistry.
                    timer.cancel();
                    callback.onPaid();
                }
            }
        } catch (IOException e) {
            // An error status makes getInputStream throw. The poll is only logged and the timer is
            // left running.
            PublishLog.printStackTrace(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
