/*
 * Same shape as PayOrder, an order id plus a signStr field, except that signStr here holds a
 * structured WxPayInfoBean object rather than a single string.
 */
package com.solvevel.data;

import com.melritor.tioappshell.DataBean.WxPayInfoBean;

public class PayOrder2 {

    /**
     * orderId : string
     * signStr : {}
     */

    private String orderId;
    private WxPayInfoBean signStr;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public WxPayInfoBean getSignStr() {
        return signStr;
    }

    public void setSignStr(WxPayInfoBean signStr) {
        this.signStr = signStr;
    }
}
