/*
 * Groups four lists of nested records, where each record is a set of string fields with a getter
 * and setter each. Getters return the stored list itself, not a copy, so changes made through it
 * show here, and a list that is never set stays null. The four record types share no base type,
 * even where field names such as id, pic, title and content repeat. Nothing here parses, checks or
 * converts a value, so fields that look numeric or date-like stay text.
 */
package com.talrazo.found;

import java.util.List;

/**
 * 发现首页数据
 */
public class FoundModle {
    /**
     * Null until setImglist is called, so callers must check it before iterating; the same holds
     * for the other three lists.
     */
    private List<foundSubimglist> imglist;
    private List<foundSubgongyinglist> gongyinglist;
    private List<foundSubxuqiulist> xuqiulist;
    private List<foundSubhuodonglist> huodonglist;

    public List<foundSubimglist> getImglist() {
        return imglist;
    }

    public void setImglist(List<foundSubimglist> imglist) {
        // Keeps the caller's list reference; later changes to that list show through the getter.
        this.imglist = imglist;
    }

    public List<foundSubgongyinglist> getGongyinglist() {
        return gongyinglist;
    }

    public void setGongyinglist(List<foundSubgongyinglist> gongyinglist) {
        this.gongyinglist = gongyinglist;
    }

    public List<foundSubxuqiulist> getXuqiulist() {
        return xuqiulist;
    }

    public void setXuqiulist(List<foundSubxuqiulist> xuqiulist) {
        this.xuqiulist = xuqiulist;
    }

    public List<foundSubhuodonglist> getHuodonglist() {
        return huodonglist;
    }

    public void setHuodonglist(List<foundSubhuodonglist> huodonglist) {
        this.huodonglist = huodonglist;
    }

    // 轮播图
    public static class foundSubimglist {
        /**
         * This record's only field, returned unchanged by getPic.
         */
        private String pic;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
    }

    // 推荐供应商
    public static class foundSubgongyinglist {
        /**
         * All four fields are text; price is never parsed or formatted here.
         */
        private String id;
        private String name;
        private String price;
        private String small_pic;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getSmall_pic() {
            return small_pic;
        }

        public void setSmall_pic(String small_pic) {
            this.small_pic = small_pic;
        }
    }

    // 需求
    public static class foundSubxuqiulist {
        /**
         * Eleven string fields. createtime and etime are kept exactly as given, with no date
         * parsing in this class.
         */
        private String id;
        private String title;
        private String headimgurl;
        /**
         * A string, not a boolean; it holds whatever value was set.
         */
        private String ishosting;
        private String money;
        private String content;
        private String createtime;
        /**
         * numof, follow and reply are strings as well, so any arithmetic needs a parse by the
         * caller.
         */
        private String numof;
        private String etime;
        private String follow;
        private String reply;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public void setHeadimgurl(String headimgurl) {
            this.headimgurl = headimgurl;
        }

        public String getIshosting() {
            return ishosting;
        }

        public void setIshosting(String ishosting) {
            this.ishosting = ishosting;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getNumof() {
            return numof;
        }

        public void setNumof(String numof) {
            this.numof = numof;
        }

        public String getEtime() {
            return etime;
        }

        public void setEtime(String etime) {
            this.etime = etime;
        }

        public String getFollow() {
            return follow;
        }

        public void setFollow(String follow) {
            this.follow = follow;
        }

        public String getReply() {
            return reply;
        }

        public void setReply(String reply) {
            this.reply = reply;
        }
    }

    // 活动
    public static class foundSubhuodonglist {
        /**
         * Nine string fields. numof here is separate from the numof field in the record type
         * above.
         */
        private String id;
        private String pic;
        private String title;
        private String content;
        private String act;
        /**
         * howmuch and heat are text too; nothing here turns them into numbers.
         */
        private String howmuch;
        private String conduct;
        private String heat;
        private String numof;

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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getAct() {
            return act;
        }

        public void setAct(String act) {
            this.act = act;
        }

        public String getHowmuch() {
            return howmuch;
        }

        public void setHowmuch(String howmuch) {
            this.howmuch = howmuch;
        }

        public String getConduct() {
            return conduct;
        }

        public void setConduct(String conduct) {
            this.conduct = conduct;
        }

        public String getHeat() {
            return heat;
        }

        public void setHeat(String heat) {
            this.heat = heat;
        }

        public String getNumof() {
            return numof;
        }

        public void setNumof(String numof) {
            this.numof = numof;
        }
    }
}
