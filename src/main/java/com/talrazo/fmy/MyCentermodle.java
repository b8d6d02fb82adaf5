/*
 * Holds the personal-center profile returned by the server: avatar URL, real name, mobile,
 * company, and the order, sales and bidding counts. MyUIFragment.success fills it from the
 * response data and copies its values into the header texts and the grid badges. Every value is
 * kept as a string, counts included.
 */
package com.talrazo.fmy;

public class MyCentermodle {

    private String access_token;
    private String headimgurl;
    private String realname;
    private String mobile;
    private String company;
    private String biddingNum;
    private String salesNum;
    private String orderNum;

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getAccess_token() {
        return access_token;
    }


    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getRealname() {
        return realname;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCompany() {

        // A null company becomes a fixed placeholder text, so this getter never returns null.
        return company==null?"暂无公司":company;
    }

    public String getBiddingNum() {
        return biddingNum;
    }

    public void setBiddingNum(String biddingNum) {
        this.biddingNum = biddingNum;
    }

    public String getSalesNum() {
        return salesNum;
    }

    public void setSalesNum(String salesNum) {
        this.salesNum = salesNum;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }
}
