/*
 * Carries a pay's listener from where the order is placed to where its result arrives. It is keyed
 * by platform order number, in a ConcurrentHashMap shared across threads.
 */
package com.lanrelor.publisher.core.helper;

import com.lanrelor.publisher.core.listener.PublishPayListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The pays under way, by platform order number.
 */
public class GaiaPayInfoHelper {

    private static final Map<String, PayInfo> payInfos = new ConcurrentHashMap<>();

    public static void putPayInfo(String platformOrderNo, PayInfo payInfo) {
        // A second put for the same number replaces the first. ConcurrentHashMap throws
        // NullPointerException on a null number or info.
        payInfos.put(platformOrderNo, payInfo);
    }

    /** Returns the order's pay info and forgets it. */
    public static PayInfo getAndResetPayInfo(String platformOrderNo) {
        // Removing makes the lookup one-shot: a second call for the same number returns null.
        return payInfos.remove(platformOrderNo);
    }

    public static class PayInfo {

        private final PublishPayListener currentPayListener;

        public PayInfo(PublishPayListener currentPayListener) {
            this.currentPayListener = currentPayListener;
        }

        public PublishPayListener getCurrentPayListener() {
            return currentPayListener;
        }
    }
}
