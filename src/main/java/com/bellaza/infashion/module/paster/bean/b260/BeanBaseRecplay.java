/*
 * Wrapper pairing BaseBean fields with the BeanDataRecplay list payload.
 */
package com.bellaza.infashion.module.paster.bean.b260;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.io.Serializable;

public class BeanBaseRecplay extends BaseBean implements Serializable {
    public BeanDataRecplay data;
}
