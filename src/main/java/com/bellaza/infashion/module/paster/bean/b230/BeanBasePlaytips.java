/*
 * Wrapper pairing BaseBean fields with a BeanDataPlaytips payload.
 */
package com.bellaza.infashion.module.paster.bean.b230;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.io.Serializable;

public class BeanBasePlaytips extends BaseBean implements Serializable {
    public BeanDataPlaytips data;
}
