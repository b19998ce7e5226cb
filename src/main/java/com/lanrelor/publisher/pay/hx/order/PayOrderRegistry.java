/*
 * Shared by the dialogs and the polling tasks; timers is keyed by app order number.
 */
package com.lanrelor.publisher.pay.hx.order;

import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The order polling timers, by app order number.
 */
public class PayOrderRegistry {

    /** Queries made for the latest QR dialog's order. */
    public static volatile int queryCount = 0;
    public static final Map<String, Timer> timers = new ConcurrentHashMap<>();

    /** Stops and forgets the order's polling. */
    public static void cancel(String orderNo) {
        // Removing before cancelling makes a repeated cancel, or one for an unknown order, do
        // nothing.
        Timer timer = timers.remove(orderNo);
        if (timer != null) {
            timer.cancel();
        }
    }
}
