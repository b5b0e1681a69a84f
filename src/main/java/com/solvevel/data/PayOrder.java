/*
 * Pairs an order id with a sign string, both held as text with no parsing, and both null until
 * their setters run.
 */
package com.solvevel.data;

public class PayOrder {

    /**
     * orderId : string
     * signStr : string
     */

    private String orderId;
    private String signStr;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSignStr() {
        return signStr;
    }

    public void setSignStr(String signStr) {
        this.signStr = signStr;
    }
}
