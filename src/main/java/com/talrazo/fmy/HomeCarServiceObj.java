/*
 * Holds one grid entry's values, each with a getter and a setter. Only getPointNumber changes what
 * it returns, and nothing here checks or parses the string fields.
 */
package com.talrazo.fmy;

/**
 * 宫格条目: 名称 图标 链接 角标数
 */
public class HomeCarServiceObj {
    private String name;
    /**
     * Because this is an int, it reads 0 rather than null until it is set.
     */
    private int resouceId;
    private String webUrl;
    private String cid;
    private String id;
    private String pic;
    private String price;
    /**
     * Like price, this is stored as text and never compared or parsed here.
     */
    private String s_price;
    private String pointNumber;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getResouceId() {
        return resouceId;
    }

    public void setResouceId(int resouceId) {
        this.resouceId = resouceId;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getS_price() {
        return s_price;
    }

    public void setS_price(String s_price) {
        this.s_price = s_price;
    }

    public String getPointNumber() {
        // An unset badge count reads as "0", so callers can display it without a null check; any
        // value that was set is returned unchanged.
        return pointNumber == null ? "0" : pointNumber;
    }

    public void setPointNumber(String pointNumber) {
        this.pointNumber = pointNumber;
    }
}
