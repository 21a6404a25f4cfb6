/*
 * Holds the parsed upload response. Callers read the new paster's id through getData().getId(),
 * and data stays null until it is set.
 */
package com.bellaza.infashion.module.paster.custom.beans;

import com.bellaza.infashion.lib.http.bean.BaseBean;

/**
 * Response of client/paster/diyupload: the id the server gave the uploaded custom paster.
 */
public class CPasterUploadResult extends BaseBean {

    public CPasterUploadResult.DataEntity data;

    public void setData(CPasterUploadResult.DataEntity data) {
        this.data = data;
    }

    public CPasterUploadResult.DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        public String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
