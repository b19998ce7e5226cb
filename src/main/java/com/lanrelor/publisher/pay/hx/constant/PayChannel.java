/*
 * Ties each pay type's int value to its constant and display name; the values are 0 and powers of
 * two up to 128.
 */
package com.lanrelor.publisher.pay.hx.constant;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付方式
 */
public enum PayChannel {
    DEFAULT(0, "扫码"),
    WX(1, "微信"),
    ALI_PAY(2, "支付宝"),
    UNIFY_PAY_WX(4, "微信"),
    UNIFY_PAY_H5_WX(8, "微信"),
    CLOUD_QUICK_PAY(16, "云闪付"),
    WX_QR_PAY(32, "微信"),
    ALI_PAY_QR_PAY(64, "支付宝"),
    DOU_YIN_PAY(128, "抖音");

    public static final Map<Integer, PayChannel> TYPE_MAP = new HashMap<>();

    static {
        for (PayChannel channel : values()) {
            TYPE_MAP.put(channel.value, channel);
        }
    }

    private final int value;
    public final String displayName;

    PayChannel(int value, String displayName) {
        this.value = value;
        this.displayName = displayName;
    }

    public int getValue() {
        return value;
    }
}
