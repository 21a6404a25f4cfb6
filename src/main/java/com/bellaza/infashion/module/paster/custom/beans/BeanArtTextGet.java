/*
 * Parsed response wrapper whose data object carries a single url string.
 */
package com.bellaza.infashion.module.paster.custom.beans;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanArtTextGet extends BaseBean{
    public BeanData data;

    public static final class BeanData{
        public String url;
    }
}
