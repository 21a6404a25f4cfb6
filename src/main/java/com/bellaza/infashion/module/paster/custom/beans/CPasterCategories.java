package com.bellaza.infashion.module.paster.custom.beans;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

/**
 * Response of client/paster/diyrec: the editor's category tabs (cate) and the recommended paster
 * groups shown on the first tab (rec).
 */
public class CPasterCategories extends BaseBean {

    public CPasterCategories.DataEntity data;

    public void setData(CPasterCategories.DataEntity data) {
        this.data = data;
    }

    public CPasterCategories.DataEntity getData() {
        return data;
    }

    /**
     * Either list is null when the response omits it.
     */
    public static class DataEntity {
        public List<CPasterCategories.DataEntity.CateEntity> cate;
        public List<CPasterCategories.DataEntity.RecEntity> rec;

        public List<CPasterCategories.DataEntity.CateEntity> getCate() {
            return cate;
        }

        public void setCate(List<CPasterCategories.DataEntity.CateEntity> cate) {
            this.cate = cate;
        }

        public List<CPasterCategories.DataEntity.RecEntity> getRec() {
            return rec;
        }

        public void setRec(List<CPasterCategories.DataEntity.RecEntity> rec) {
            this.rec = rec;
        }

        /**
         * One category tab. source "wordart" marks the art text category; the others hold
         * pasters.
         */
        public static class CateEntity {
            public String id;
            public String name;
            public String source;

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

            public String getSource() {
                return source;
            }

            public void setSource(String source) {
                this.source = source;
            }
        }

        /**
         * One recommended paster group: pid and pcid name the group to load, url is its thumbnail.
         * An entry without pid or pcid (the "none" entry) loads nothing.
         */
        public static class RecEntity implements CPasterBaseBean {
            public String pid;
            public String pcid;
            public String name;
            public String url;

            public String getPid() {
                return pid;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }

            public String getPcid() {
                return pcid;
            }

            public void setPcid(String pcid) {
                this.pcid = pcid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            @Override
            public String getThumbUrl() {
                return url;
            }

            @Override
            public String getThumbName() {
                return name;
            }
        }
    }
}
