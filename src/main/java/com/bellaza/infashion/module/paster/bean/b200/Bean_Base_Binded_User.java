/*
 * Response wrapper adding one bound-user payload to the BaseBean fields; serialized form is pinned
 * by a fixed version id.
 */
package com.bellaza.infashion.module.paster.bean.b200;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.io.Serializable;

public class Bean_Base_Binded_User extends BaseBean implements Serializable {
    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 9004975657786071029L;
    public Bean_Data_Binded_User data;
}
