/*
 * Holds one page of a product listing response: the product rows (TemaiSubprolist), paging values
 * kept as strings, and a category tree (TemaiSubselectlist) used for filtering. The nested classes
 * are plain holders, except for getters that format prices or default the selection flag.
 * TemaiSubselectlist also carries view state, a selection flag and an indent prefix.
 * TemaiPopListView writes these while flattening the tree, and TemaiPopListAdapter reads them when
 * drawing rows.
 */
package com.talrazo.ftemai;

import java.util.List;

public class TemaiModle {
    private String access_token;

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getAccess_token() {
        return access_token;
    }

    public static class TemaiSubprolist {
        private String goods_id;
        private String name;
        private String small_pic;
        private String promotion;
        private String price;
        private String comment;
        private String praise;

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setSmall_pic(String small_pic) {
            this.small_pic = small_pic;
        }

        public String getSmall_pic() {
            return small_pic;
        }

        public void setPromotion(String promotion) {
            this.promotion = promotion;
        }

        public String getPromotion() {
            // Returns an empty string when there is no promotion, so the promotional price field
            // stays blank. Otherwise, for example, "59" becomes ￥59.
            return promotion!=null&&!promotion.isEmpty()?"￥"+promotion:"";
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPrice() {
            // Always prefixes the currency sign, so "99" becomes ￥99.
            return "￥"+price;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getComment() {
            return comment;
        }

        public void setPraise(String praise) {
            this.praise = praise;
        }

        public String getPraise() {
            return praise;
        }


    }

    private List<TemaiSubprolist> prolist;

    public void setProlist(List<TemaiSubprolist> prolist) {
        this.prolist = prolist;
    }

    public List<TemaiSubprolist> getProlist() {
        return prolist;
    }
    /**
     * Paging values are kept as strings, so callers must parse them before doing arithmetic.
     */
    private String pagesize;
    private String rcount;
    private String pcount;
    private String page;

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    public String getPagesize() {
        return pagesize;
    }

    public void setRcount(String rcount) {
        this.rcount = rcount;
    }

    public String getRcount() {
        return rcount;
    }

    public void setPcount(String pcount) {
        this.pcount = pcount;
    }

    public String getPcount() {
        return pcount;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPage() {
        return page;
    }
    public static class TemaiSubselectlist {
        private String cat_id;
        private String cat_name;
        private String sub;
        /**
         * Indent prefix set by TemaiPopListView for the nesting level: empty, two spaces or four
         * spaces. It is shown before cat_name.
         */
        private String cengciNumber;
        public void setCat_id(String cat_id) {
            this.cat_id = cat_id;
        }

        public String getCat_id() {
            return cat_id;
        }

        public void setCat_name(String cat_name) {
            this.cat_name = cat_name;
        }

        public String getCat_name() {
            return cat_name;
        }

        public void setSub(String sub) {
            this.sub = sub;
        }

        public String getSub() {
            return sub;
        }

        /**
         * Child categories. A null or empty list marks a leaf, which is the only kind
         * TemaiPopListView keeps as the current choice.
         */
        private List<TemaiSubselectlist> child;

        public void setChild(List<TemaiSubselectlist> child) {
            this.child = child;
        }

        public List<TemaiSubselectlist> getChild() {
            return child;
        }
        /**
         * Selection flag. "1" means selected for a leaf or expanded for a parent; any other value,
         * including empty, means neither.
         */
        private String isSelect;
        public String getIsSelect() {
            // A null flag is replaced with an empty string and stored, so callers can call equals
            // on the result without a null check.
            if (isSelect==null){
                isSelect="";
            }
            return isSelect;
        }

        public void setIsSelect(String isSelect) {
            this.isSelect = isSelect;
        }
        public String getCengciNumber() {
            return cengciNumber;
        }

        public void setCengciNumber(String cengciNumber) {
            this.cengciNumber = cengciNumber;
        }

    }
    private List<TemaiSubselectlist> selectlist;

    public void setSelectlist(List<TemaiSubselectlist> selectlist) {
        this.selectlist = selectlist;
    }

    public List<TemaiSubselectlist> getSelectlist() {
        return selectlist;
    }

}
