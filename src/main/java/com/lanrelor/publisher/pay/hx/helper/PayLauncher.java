/*
 * Passes the pay type dialog's choice on to PayCallbackHolder.selectPayListener.
 */
package com.lanrelor.publisher.pay.hx.helper;

import android.app.Activity;

import com.lanrelor.publisher.core.listener.PublishSelectPayListener;

public class PayLauncher {

    /** Hands the chosen pay type on to the select listener, which starts that pay. */
    public static void launchPay(int payType, Activity activity) {
        PublishSelectPayListener listener = PayCallbackHolder.selectPayListener;
        // With no listener set, the choice is dropped and nothing is reported.
        if (listener != null) {
            listener.onSelectPayType(payType, activity);
        }
    }
}
