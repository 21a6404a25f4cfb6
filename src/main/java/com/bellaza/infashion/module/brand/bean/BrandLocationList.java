/*
 * Data holder for the brand location reply: data wraps only a list of BrandLocationEntity, the
 * same shop type the detail reply uses; no checks, so the list stays null until set.
 */
package com.bellaza.infashion.module.brand.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

/**
 * Reply of client/brand/location: the brand's shops found for a city keyword.
 */
public class BrandLocationList extends BaseBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        private List<BrandLocationEntity> location;

        public List<BrandLocationEntity> getLocation() {
            return location;
        }

        public void setLocation(List<BrandLocationEntity> location) {
            this.location = location;
        }
    }
}
