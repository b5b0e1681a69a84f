/*
 * Collects the inputs of a pre-order as seven strings: ip, id, stickId, stickType, stickPriceType,
 * priceTypeEnum and paymentEnum. Even the enum-named fields are plain String, so any text,
 * including values no enum would accept, is stored exactly as given, and any checking falls to
 * whoever reads the object.
 */
package com.solvevel.data;

public class PreOrder {

    /**
     * ip : string
     * id : string
     * stickPriceType : string
     * priceTypeEnum : string
     * stickId : string
     * stickType : string
     * paymentEnum : string
     */

    private String ip;
    private String id;
    private String stickPriceType;
    /**
     * priceTypeEnum and stickPriceType are separate fields, so setting one leaves the other
     * untouched.
     */
    private String priceTypeEnum;
    private String stickId;
    private String stickType;
    private String paymentEnum;

    public String getPriceTypeEnum() {
        return priceTypeEnum;
    }

    public void setPriceTypeEnum(String priceTypeEnum) {
        this.priceTypeEnum = priceTypeEnum;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getStickType() {
        return stickType;
    }

    public void setStickType(String stickType) {
        this.stickType = stickType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStickPriceType() {
        return stickPriceType;
    }

    public void setStickPriceType(String stickPriceType) {
        this.stickPriceType = stickPriceType;
    }

    public String getStickId() {
        return stickId;
    }

    public void setStickId(String stickId) {
        this.stickId = stickId;
    }

    public String getPaymentEnum() {
        return paymentEnum;
    }

    public void setPaymentEnum(String paymentEnum) {
        this.paymentEnum = paymentEnum;
    }
}
