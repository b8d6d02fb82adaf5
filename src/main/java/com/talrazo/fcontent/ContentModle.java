/*
 * Holds the friend-list response that ContentUIFragment.success parses: number is the count shown
 * on the new-friends row badge, and friendslist holds the friend entries. The nested row type is
 * also used for the two fixed rows the fragment builds itself. Several of its getters fall back
 * instead of returning null: fid falls back to id, fullname and realname to each other, the letter
 * to "#" and the point count to "0". The adapter, side bar and click handling all rely on these
 * fallbacks.
 */
package com.talrazo.fcontent;

import java.util.List;

public class ContentModle {
    /**
     * Count passed to the new-friends row's badge and to ZUtility.setPoint01text.
     */
    private String number;
    private List<ContentSubfriendslist> friendslist;
    public String getNumber() {
        return number;
    }
    public void setNumber(String number) {
        this.number = number;
    }
    public void setFriendslist(List<ContentSubfriendslist> friendslist) {
        this.friendslist = friendslist;
    }
    public List<ContentSubfriendslist> getFriendslist() {
        return friendslist;
    }

    // 加载到的数据
    public static  class ContentSubfriendslist {
        /**
         * Each field is a String, including the count in pointNumber, which the adapter parses to
         * an int.
         */
        private String id;
        private String uid;
        private String fid;
        private String fullname;
        private String realname;
        private String headimgurl;
        private String bussid;
        private String f_letter;
        private String sex;
        private String office;
        private String company;
        private String pointNumber;

        public void setId(String id) {
            this.id = id;
        }
        public String getId() {
            return id;
        }
        public void setUid(String uid) {
            this.uid = uid;
        }
        public String getUid() {
            return uid;
        }
        public void setFid(String fid) {
            this.fid = fid;
        }
        public String getFid() {
            // The card page is opened with this value, so entries without fid use their id.
            return fid==null?id:fid;
        }
        public void setFullname(String fullname) {
            this.fullname = fullname;
        }
        public String getFullname() {
            // fullname and realname fall back to each other, so either one fills both; when both
            // are null both getters return null.
            return fullname==null?realname:fullname;
        }
        public void setRealname(String realname) {
            this.realname = realname;
        }
        public String getRealname() {
            return  realname==null?fullname:realname;
        }
        public void setHeadimgurl(String headimgurl) {
            this.headimgurl = headimgurl;
        }
        public String getHeadimgurl() {
            return headimgurl;
        }
        public void setBussid(String bussid) {
            this.bussid = bussid;
        }
        public String getBussid() {
            return bussid;
        }
        public void setF_letter(String f_letter) {
            this.f_letter = f_letter;
        }
        public String getF_letter() {
            // Rows without a letter group under "#", which keeps the adapter's and side bar's
            // string comparisons from seeing null.
            return f_letter==null?"#":f_letter;
        }
        public void setSex(String sex) {
            this.sex = sex;
        }
        public String getSex() {
            return sex;
        }
        public void setOffice(String office) {
            this.office = office;
        }
        public String getOffice() {
            return office;
        }
        public void setCompany(String company) {
            this.company = company;
        }
        public String getCompany() {
            return company;
        }

        /**
         * A missing count reads as "0", so the adapter's parseInt gets a number and hides the
         * badge.
         */
        public String getPointNumber() {  return pointNumber==null?"0":pointNumber;  }

        public void setPointNumber(String pointNumber) {  this.pointNumber = pointNumber;   }
    }
}
