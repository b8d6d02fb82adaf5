/*
 * Holds the logged-in user's fields as plain strings, with one getter and one setter for each
 * field. Nothing here parses, validates or converts a value, so money and point stay text. Any
 * field that is never set reads as null.
 */
package com.lanvifen.base;

/**
 * 登录用户信息, 由登录返回的data解析
 */
public class UserInfoObj {
    /**
     * Every field starts as null and changes only through its setter; the class has no defaults
     * and no checks.
     */
    private String uid;
    private String username;
    private String mobile;
    private String point;
    private String email;
    private String money;
    private String issend;
    private String access_token;
    private String photo;
    private String liaotiantoken;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getIssend() {
        return issend;
    }

    public void setIssend(String issend) {
        this.issend = issend;
    }

    /**
     * Returns the value as stored; this class never clears or refreshes it.
     */
    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getLiaotiantoken() {
        return liaotiantoken;
    }

    public void setLiaotiantoken(String liaotiantoken) {
        this.liaotiantoken = liaotiantoken;
    }
}
