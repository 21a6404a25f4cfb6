package com.bellaza.infashion.sdk.openapi;

import com.bellaza.infashion.sdk.model.LoginAuthResp;

/**
 * 登录回调的接口，第三方程序在调用{@link InApi#login(android.app.Activity, InLoginCallback)}的时候需要传入回调进来，不然登录后不会有任何的回调，
 * 相当于这个功能就白搭了。
 */
public interface InLoginCallback {

    /**
     * 登录的成功回调，在这个回调中会有一个详细的登录后的相关信息
     *
     * @param authInfo 登录后回调的信息
     */
    void onSuccess(LoginAuthResp authInfo);

    /**
     * 登录失败的回调
     *
     * @param errorCode 错误码
     * @param message   错误信息
     */
    void onFail(int errorCode, String message);
}
