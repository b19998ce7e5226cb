/*
 * Immutable product description for the pay type dialog. It is distinct from
 * GaiaPayInfoHelper.PayInfo, which holds a listener.
 */
package com.lanrelor.publisher.core.bean;

/**
 * The product to pay for; the amount is in cents.
 */
public class PayInfo {

    private final String productionName;
    /**
     * For example, 1999 means 19.99.
     */
    private final int orderAmount;

    public PayInfo(String productionName, int orderAmount) {
        this.productionName = productionName;
        this.orderAmount = orderAmount;
    }

    public String getProductionName() {
        return productionName;
    }

    public int getOrderAmount() {
        return orderAmount;
    }
}
