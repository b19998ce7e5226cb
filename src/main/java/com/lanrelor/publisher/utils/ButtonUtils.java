/*
 * Click debounce with one shared last-click slot for all views.
 */
package com.lanrelor.publisher.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * 按钮防抖
 */
public class ButtonUtils {

    private static final long FAST_CLICK_MILLIS = 500;
    private static int lastClickId = View.NO_ID;
    private static long lastClickTime;

    /**
     * True when the same id was clicked again within FAST_CLICK_MILLIS.
     */
    public static boolean isFastDoubleClick(int id) {
        long now = SystemClock.elapsedRealtime();
        // Time is updated even on a fast click: id 7 at 1000, 1400 and 1800 ms gives false, true,
        // true, and a click on another id in between resets it.
        boolean fast = id == lastClickId && now - lastClickTime < FAST_CLICK_MILLIS;
        lastClickId = id;
        lastClickTime = now;
        return fast;
    }
}
