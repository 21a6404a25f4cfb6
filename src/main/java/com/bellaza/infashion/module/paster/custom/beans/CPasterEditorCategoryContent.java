/*
 * Response bean for an editor category, where data holds a paster list and a BeanArtText list and
 * time is a separate string carried beside it. The nested PastersEntity implements
 * CPasterBaseBean, so code written against that interface can show each paster's thumbnail and
 * name without knowing this type. Every field is public and also has a getter and setter that only
 * read or assign it, so direct access and the accessors act on the same value. None of the
 * accessors copy lists or check for null.
 */
package com.bellaza.infashion.module.paster.custom.beans;

import com.bellaza.infashion.lib.bean.paster.BeanArtText;
import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class CPasterEditorCategoryContent extends BaseBean {

    public CPasterEditorCategoryContent.DataEntity data;
    /**
     * The time value is held as a raw string, and nothing here parses or validates it.
     */
    public String time;


    public void setData(CPasterEditorCategoryContent.DataEntity data) {
        this.data = data;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public CPasterEditorCategoryContent.DataEntity getData() {
        return data;
    }

    public String getTime() {
        return time;
    }

    /**
     * Neither list has a default value, so each stays null until parsing or a setter assigns it,
     * and callers iterating them must check first.
     */
    public static class DataEntity {
        public List<CPasterEditorCategoryContent.DataEntity.PastersEntity> pasters;
        public List<BeanArtText> wordart;
        public void setPasters(List<CPasterEditorCategoryContent.DataEntity.PastersEntity> pasters) {
            this.pasters = pasters;
        }

        public List<CPasterEditorCategoryContent.DataEntity.PastersEntity> getPasters() {
            return pasters;
        }

        public List<BeanArtText> getWordart() {
            return wordart;
        }

        public void setWordart(List<BeanArtText> wordart) {
            this.wordart = wordart;
        }

        /**
         * One paster entry. Only thumb_url and name are exposed through the interface, and the
         * other fields are read through the fields or the getters.
         */
        public static class PastersEntity implements CPasterBaseBean {


            public String id;
            public String name;
            public String cate_id;
            public String url;
            public String sample_url;
            /**
             * is_locked is a string rather than a boolean, so a lock check needs a string
             * comparison. The is_new and is_favorite fields below are real booleans.
             */
            public String is_locked;
            public String author;
            public String number;
            /**
             * sort and number are strings, so ordering by them compares text rather than numbers:
             * "10" comes before "9" because '1' is less than '9'.
             */
            public String sort;
            public String parent_id;
            public boolean is_new;
            public String thumb_url;
            public boolean is_favorite;
            public String series_id;
            public String series_name;
            public String user_id;
            /**
             * user and user_id are separate strings with separate accessors, and setting one does
             * not change the other.
             */
            public String user;
            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setCate_id(String cate_id) {
                this.cate_id = cate_id;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setSample_url(String sample_url) {
                this.sample_url = sample_url;
            }

            public void setIs_locked(String is_locked) {
                this.is_locked = is_locked;
            }

            public void setAuthor(String author) {
                this.author = author;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }

            public void setParent_id(String parent_id) {
                this.parent_id = parent_id;
            }

            public void setIs_new(boolean is_new) {
                this.is_new = is_new;
            }

            public void setThumb_url(String thumb_url) {
                this.thumb_url = thumb_url;
            }

            public void setIs_favorite(boolean is_favorite) {
                this.is_favorite = is_favorite;
            }

            public void setSeries_id(String series_id) {
                this.series_id = series_id;
            }

            public void setSeries_name(String series_name) {
                this.series_name = series_name;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public void setUser(String user) {
                this.user = user;
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getCate_id() {
                return cate_id;
            }

            public String getUrl() {
                return url;
            }

            public String getSample_url() {
                return sample_url;
            }

            public String getIs_locked() {
                return is_locked;
            }

            public String getAuthor() {
                return author;
            }

            public String getNumber() {
                return number;
            }

            public String getSort() {
                return sort;
            }

            public String getParent_id() {
                return parent_id;
            }

            /**
             * Boolean getters use the isIs_ prefix because the fields themselves begin with is_,
             * following the bean rule of "is" plus the capitalised field name.
             */
            public boolean isIs_new() {
                return is_new;
            }

            public String getThumb_url() {
                return thumb_url;
            }

            public boolean isIs_favorite() {
                return is_favorite;
            }

            public String getSeries_id() {
                return series_id;
            }

            public String getSeries_name() {
                return series_name;
            }

            public String getUser_id() {
                return user_id;
            }

            public String getUser() {
                return user;
            }

            @Override
            public String getThumbUrl() {
                return thumb_url;
            }

            @Override
            public String getThumbName() {
                return name;
            }
        }
    }
}
