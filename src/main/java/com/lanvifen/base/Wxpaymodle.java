/*
 * Holds the string values of one payment request in private fields, each written and read only
 * through its own setter and getter, with no checks or conversion.
 */
package com.lanvifen.base;

public class Wxpaymodle {

    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * Named xpackage because package is a reserved word in Java; the accessors still expose it as
     * setPackage and getPackage.
     */
    private String xpackage;
    private String noncestr;
    private String timestamp;
    private String sign;
    /**
     * paybackurl, trade_type and actType sit alongside the request values and are carried the same
     * way, untouched by this class.
     */
    private String paybackurl;

    private String trade_type;
    private String actType;


    /**
     * Setters accept null and simply overwrite the previous value.
     */
    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSign() {
        return sign;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPackage(String xpackage) {
        this.xpackage = xpackage;
    }

    public String getPackage() {
        return xpackage;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppid() {
        return appid;
    }

    public void setPaybackurl(String paybackurl) {
        this.paybackurl = paybackurl;
    }

    public String getPaybackurl() {
        return paybackurl;
    }

    public void setTrade_type(String trade_type) {
        this.trade_type = trade_type;
    }

    public String getTrade_type() {
        return trade_type;
    }

    public void setActType(String actType) {
        this.actType = actType;
    }

    public String getActType() {
        return actType;
    }


}
