/*
 * Pairs a stickType string with a stickPriceType string; both are free text with no validation and
 * stay null until set.
 */
package com.solvevel.data;

/**
 * stickType : string
 * stickPriceType : string
 */
public class StickPriceType {

    private String stickType;
    private String stickPriceType;

    public String getStickType() {
        return stickType;
    }

    public void setStickType(String stickType) {
        this.stickType = stickType;
    }

    public String getStickPriceType() {
        return stickPriceType;
    }

    public void setStickPriceType(String stickPriceType) {
        this.stickPriceType = stickPriceType;
    }
}
