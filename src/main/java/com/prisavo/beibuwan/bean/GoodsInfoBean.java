/*
 * Goods details as one record holding a goods entity and three lists: specs, price groups and
 * delivery entries. The nested types are static and Serializable, but the outer class is not, so
 * only its parts can be passed by Java serialization. A spec's chosen method turns a spec with
 * many options into a copy holding just the picked one.
 */
package com.prisavo.beibuwan.bean;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/** Goods details: the goods, its specs, its price groups and its delivery ways (dak). */
public class GoodsInfoBean {
    private GoodsEntity goods;
    private List<SpecEntity> spec_list;
    private List<GoodsDetailsGroupData> group;
    /**
     * Each list getter returns the stored list itself, null when unset, so changes made through it
     * reach this record.
     */
    private List<DakEntity> dak;

    public GoodsEntity getGoods() {
        return goods;
    }

    public List<SpecEntity> getSpec_list() {
        return spec_list;
    }

    public List<GoodsDetailsGroupData> getGroup() {
        return group;
    }

    public List<DakEntity> getDak() {
        return dak;
    }

    public static class GoodsEntity implements Serializable {
        private String attach_path, dak_charge, dak_type, goods_name, goods_no, pageimg;
        private double sell_price;
        private String sell_price_show;
        /**
         * count is an int that reads 0 when unset; sell_price is a double and sell_price_show a
         * separate String, so the shown text is never derived from the number here.
         */
        private int count;

        public int getCount() {
            return count;
        }

        public String getAttach_path() {
            return attach_path;
        }

        public String getDak_charge() {
            return dak_charge;
        }

        public String getDak_type() {
            return dak_type;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_no() {
            return goods_no;
        }

        public String getPageimg() {
            return pageimg;
        }

        public double getSell_price() {
            return sell_price;
        }

        public String getSell_price_show() {
            return sell_price_show;
        }
    }

    public static class SpecEntity implements Serializable {
        private String spec_info_name;
        /**
         * The options of this spec; chosen narrows it to one of them.
         */
        private List<ListEntity> list;

        public String getSpec_info_name() {
            return spec_info_name;
        }

        public List<ListEntity> getList() {
            return list;
        }

        /** This spec with only the chosen option, as the buy screen reads a choice. */
        public SpecEntity chosen(ListEntity option) {
            // A new SpecEntity is built rather than changing this one, so the full option list
            // stays intact for the next choice.
            SpecEntity copy = new SpecEntity();
            copy.spec_info_name = spec_info_name;
            // singletonList is immutable, so adding to or removing from the copy's list throws
            // UnsupportedOperationException; a null option is stored as a one-element list holding
            // null, and the option object itself is shared, not copied.
            copy.list = Collections.singletonList(option);
            return copy;
        }

        /**
         * Options are Serializable like the spec, and the singleton list is serializable too, so a
         * chosen copy can be passed by Java serialization.
         */
        public static class ListEntity implements Serializable {
            private String image_path, spec_value;

            public String getImage_path() {
                return image_path;
            }

            public String getSpec_value() {
                return spec_value;
            }
        }
    }

    public static class DakEntity implements Serializable {
        /**
         * Three strings of a delivery entry, each returned unchanged.
         */
        private String code_name, code_value, tree_no;

        public String getCode_name() {
            return code_name;
        }

        public String getCode_value() {
            return code_value;
        }

        public String getTree_no() {
            return tree_no;
        }
    }
}
