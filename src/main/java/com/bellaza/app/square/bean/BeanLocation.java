/*
 * Response class whose nested BeanPosition declares no fields.
 */
package com.bellaza.app.square.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanLocation extends BaseBean {
    public static class BeanPosition{

    }

}
