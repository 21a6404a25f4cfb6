/*
 * Response wrapper whose data holds a plain list of word strings. That list has no default, so it
 * stays null until something assigns it.
 */
package com.bellaza.infashion.module.paster.custom.beans;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanBaseWordartRecword extends BaseBean{

    public BeanDataWordartRecword data;


    public static class BeanDataWordartRecword {

        public List<String> word;
    }

}
