/*
 * Pet action entry parsed from responses, with priority and duration kept as strings. Two actions
 * are equal when their names match and the hash uses the name, so collections treat same-named
 * actions as one.
 */
package com.bellaza.infashion.inpet.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class BeanPetAction {

    public String priority; // 优先级
    public String name; // 动作名
    public String duration; // 动作时长
    public JSONObject relation; // 如果是子动作，它的关联动作名和关联动作优先级
    public String interrupt;

    /**
     * An action with a null name equals only itself.
     */
    @Override
    public boolean equals(Object obj) {
        boolean equals = false;

        if (obj != null && obj instanceof BeanPetAction) {
            if (obj == this) {
                return true;
            }

            if (name != null) {
                return name.equals(((BeanPetAction) obj).name);
            }
        }

        return equals;
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
