/*
 * Wraps a Result payload that declares no fields, so it carries no values of its own.
 */
package com.bellaza.camera2.dispatcher;

import com.bellaza.infashion.lib.http.bean.BaseBean;

/**
 * ARAddStatus
 */
public class BeanARAddStatus extends BaseBean {
    public Result data;

    public static class Result {

    }
}
