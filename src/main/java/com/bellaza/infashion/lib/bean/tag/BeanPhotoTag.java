/*
 * Photo tag that fastjson maps from the JSON names tagid, tagName and type. Two tags are equal
 * when their ids are non-null and match, and the name and type are ignored.
 */
package com.bellaza.infashion.lib.bean.tag;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class BeanPhotoTag implements Serializable {
    @JSONField(name = "tagid")
    public String id;

    @JSONField(name = "tagName")
    public String name;

    @JSONField(name = "type")
    public String type;

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj == null) {
            return result;
        }
        if (this == obj) {
            return true;
        }
        if (obj instanceof BeanPhotoTag) {
            BeanPhotoTag beanPhotoTag = (BeanPhotoTag) obj;
            result = id != null && id.equals(beanPhotoTag.id);
        }
        return result;
    }

    @Override
    public int hashCode() {
        // A constant value gives equal tags equal hash codes whatever their id.
        return 1;
    }
}
