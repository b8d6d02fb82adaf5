/*
 * One option in the filter panel. typStr names the query field it sets ("price", "type" or
 * "jinxianhuo"), titleStr is the label shown on the tab, and parameStr is the value sent, where an
 * empty value drops that filter from the request.
 */
package com.talrazo.ftemai;

public class TemailListModle {

    public TemailListModle(String typStr, String titleStr, String parameStr) {
        this.typStr = typStr;
        this.titleStr = titleStr;
        this.parameStr = parameStr;
    }



    private String typStr;
    private String titleStr;

    public String getTypStr() {
        return typStr;
    }

    public void setTypStr(String typStr) {
        this.typStr = typStr;
    }

    public String getTitleStr() {
        return titleStr;
    }

    public void setTitleStr(String titleStr) {
        this.titleStr = titleStr;
    }

    public String getParameStr() {
        return parameStr;
    }

    public void setParameStr(String parameStr) {
        this.parameStr = parameStr;
    }

    private String parameStr;
}
