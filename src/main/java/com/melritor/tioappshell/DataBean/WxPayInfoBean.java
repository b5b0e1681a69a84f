/*
 * Gson-mapped holder of payment fields. Several values come under two spellings, such as appid and
 * appId. The JSON key "package" maps to package2 because package is a Java keyword.
 */
package com.melritor.tioappshell.DataBean;

import com.google.gson.annotations.SerializedName;

public class WxPayInfoBean {
    public String appid;
    public String appId;
    public String partnerid;
    public String prepayid;
    public String prepayId;
    @SerializedName("package")
    public String package2;
    public String packageValue;
    public String noncestr;
    public String nonceStr;
    public String timestamp;
    public String timeStamp;
    public String sign;
    public String partnerId;
}
