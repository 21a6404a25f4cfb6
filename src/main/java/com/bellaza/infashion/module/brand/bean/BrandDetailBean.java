/*
 * Data holder for the brand detail reply: data wraps a BrandEntity of six strings and a list of
 * BrandLocationEntity shops. Getters and setters only, with no checks or conversion, so any field
 * stays null until it is set.
 */
package com.bellaza.infashion.module.brand.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

/**
 * Reply of client/brand/detail: the brand's profile and its shops.
 */
public class BrandDetailBean extends BaseBean {
    /**
     * Null until setData is called; callers reach the brand and its shops through getData().
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Payload of the reply; brand and location are independent and either may be null.
     */
    public static class DataEntity {
        private BrandEntity brand;
        /**
         * Same BrandLocationEntity type that BrandLocationList carries, so shops from both replies
         * share one model.
         */
        private List<BrandLocationEntity> location;

        public BrandEntity getBrand() {
            return brand;
        }

        public void setBrand(BrandEntity brand) {
            this.brand = brand;
        }

        public List<BrandLocationEntity> getLocation() {
            return location;
        }

        public void setLocation(List<BrandLocationEntity> location) {
            this.location = location;
        }
    }

    /**
     * The brand's name, home city, founding time, web site, description and type.
     */
    public static class BrandEntity {
        private String name;
        private String city;
        /**
         * Kept as the raw string; nothing here parses it as a time.
         */
        private String time;
        private String site;
        private String desc;
        private String type;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getSite() {
            return site;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
