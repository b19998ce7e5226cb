/*
 * Immutable record of one placed order, with every field set once in the constructor.
 */
package com.lanrelor.publisher.core.bean;

/**
 * A placed order: infullType is its PayChannel value, infullData the text of its QR code, amount in cents.
 */
public class OrderInfo {

    /**
     * GaiaPayInfoHelper keeps the order's listener under this number; the example pairs OrderInfo
     * "P1" with putPayInfo("P1", ...).
     */
    private final String platformOrderNo;
    /**
     * PayOrderRegistry keeps the order's polling timer under this number, so QrPayCallback cancels
     * by it.
     */
    private final String appOrderNo;
    private final int infullType;
    private final String infullData;
    private final int amount;

    public OrderInfo(String platformOrderNo, String appOrderNo, int infullType, String infullData, int amount) {
        this.platformOrderNo = platformOrderNo;
        this.appOrderNo = appOrderNo;
        this.infullType = infullType;
        this.infullData = infullData;
        this.amount = amount;
    }

    public String getPlatformOrderNo() {
        return platformOrderNo;
    }

    public String getAppOrderNo() {
        return appOrderNo;
    }

    public int getInfullType() {
        return infullType;
    }

    public String getInfullData() {
        return infullData;
    }

    public int getAmount() {
        return amount;
    }
}
