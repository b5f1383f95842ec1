/*
 * Data holder for the detail answer's result. The outer object wraps a single InfoBean. Each class
 * is private fields with matching getters and setters, so a reflective JSON reader such as Gson
 * can fill them by field name. Counts and price stay strings as the answer gives them, and nothing
 * here parses them.
 */
package com.melbelix.smartparking.home.bean;

import java.util.List;

/**
 * The `result` of parking/detail: the lot under `info`.
 */
public class ParkingDetailBean {
    /**
     * Null when the answer carries no info object, so callers must check it before reading the
     * lot.
     */
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * Static, so it can be built on its own without a ParkingDetailBean to hold it.
     */
    public static class InfoBean {
        private String name;
        private String address;
        /**
         * Boxed Double, so an absent coordinate reads as null rather than 0.0. Unboxing it without
         * a check would throw.
         */
        private Double lat;
        private Double lng;
        /** Spaces left. */
        private String leftnum;
        /** Spaces in all. */
        private String num;
        /** Price per hour. */
        private String price;
        /**
         * Null, not an empty list, when the answer has no piclist, since no default is set.
         */
        private List<String> piclist;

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

        public void setLeftnum(String leftnum) {
            this.leftnum = leftnum;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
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
