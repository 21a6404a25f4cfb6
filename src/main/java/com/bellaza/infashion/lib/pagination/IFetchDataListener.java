/*
 * Receives the outcome of a data fetch: a response object and code, or a code, message and error
 * type.
 */
package com.bellaza.infashion.lib.pagination;

/**
 * 获取数据监听
 */
public interface IFetchDataListener {
    void doSuccess(Object responseObject, int code);
    void doFailure(int code, String message, int errorType);
}
