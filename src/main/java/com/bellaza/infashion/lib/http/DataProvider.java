package com.bellaza.infashion.lib.http;

/** 网络请求提供者
 */
public interface DataProvider {

    /**
     * Callbacks the HTTP layer queries for flags, identity values and response pre-processing;
     * this contract holds no state.
     */
    boolean isDebugMode();

    /** 获取时间戳服务地址  */
    String getTimestampHost();

    /** 是否使用加密模块 */
    boolean isEncryptEnable();

    /** 是否解密initial接口数据 */
    boolean isDecryptInitial();

    /** @desc 获取_at */
    String getAuth();

    String getGender();

    /** @desc 获取_token   */
    String getToken();

    /**   获取经纬度数组 */
    double[] getGps();

    /**   获取api版本号  */
    String getApiVersion();

    /**   请求回来的数据，预处理  */
    String preProcessHttpResponse(String url, String response);
}
