package com.bellaza.infashion.diary.pagination;

/**
 * 分页
 * 
 */
public interface IFetchDataListener {
    /**
     * 成功返回
     * @param object
     */
    public void doSuccess(Object object, int isrefresh);
    /**
     * 失败返回
     * @param errorCode 错误码
     * @param message 错误信息
     */
    public void doFailure(int errorCode, String message, int isrefresh);
}
