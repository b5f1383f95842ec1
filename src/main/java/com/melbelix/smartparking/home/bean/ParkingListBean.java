/*
 * Data holder for one page of lots from the nearby and list answers. The outer object wraps a list
 * of DataBean rows. Each row is private fields with getters and setters, shaped like
 * ParkingDetailBean.InfoBean but adding pid and lacking num, so the same reflective reader can
 * fill both by field name.
 */
package com.melbelix.smartparking.home.bean;

import java.util.List;

/**
 * The `result` of parking/nearby and parking/list: one page of parking lots.
 */
public class ParkingListBean {
    /**
     * Null, not empty, when the answer has no list key, so code looping over it must check first.
     */
    private List<DataBean> list;

    public List<DataBean> getList() {
        return list;
    }

    public void setList(List<DataBean> list) {
        this.list = list;
    }

    /**
     * Static, so each row is built without an enclosing ParkingListBean.
     */
    public static class DataBean {
        private String pid;
        private String name;
        private String address;
        /**
         * Boxed like lng, so a missing coordinate stays null instead of becoming 0.0.
         */
        private Double lat;
        private Double lng;
        /** Spaces left; "0" means full. */
        private String leftnum;
        /** Price per hour. */
        private String price;
        private List<String> piclist;

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public Double getLat() {
            return lat;
        }

        public void setLat(Double lat) {
            this.lat = lat;
        }

        public Double getLng() {
            return lng;
        }

        public void setLng(Double lng) {
            this.lng = lng;
        }

        public String getLeftnum() {
            return leftnum;
        }

        /**
         * Takes the raw string; a full lot is only recognised by comparing the text, e.g.
         * "0".equals(leftnum), because no number is parsed here.
         */
        public void setLeftnum(String leftnum) {
            this.leftnum = leftnum;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public List<String> getPiclist() {
            return piclist;
        }

        public void setPiclist(List<String> piclist) {
            this.piclist = piclist;
        }
    }
}
