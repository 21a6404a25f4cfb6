/*
 * Base for the report beans: subclasses override getPrintString for readable text, which is kept
 * out of JSON.
 */
package com.bellaza.infashion.testhelper.BatchTaskHelper.Bean;

import com.alibaba.fastjson.annotation.JSONField;

public abstract class BeanBase {

    /**
     * @return 组装好格式的string，默认为空
     */
    @JSONField(serialize = false)
    public String getPrintString(){
        return "";
    }

}
