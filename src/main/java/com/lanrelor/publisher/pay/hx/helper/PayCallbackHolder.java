/*
 * Static slots shared by the pay UI: the fallback pay type, and the listener PayLauncher reports
 * to, which stays null until the app sets it.
 */
package com.lanrelor.publisher.pay.hx.helper;

import com.lanrelor.publisher.core.listener.PublishSelectPayListener;
import com.lanrelor.publisher.pay.hx.constant.PayChannel;

public class PayCallbackHolder {

    /** Selected when the config's default pay type is not offered. */
    public static int defaultPayType = PayChannel.DEFAULT.getValue();
    public static PublishSelectPayListener selectPayListener;
}
