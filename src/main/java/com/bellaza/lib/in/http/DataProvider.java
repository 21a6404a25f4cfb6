package com.bellaza.lib.in.http;

import java.util.Map;

/**
 * 提供网络请求相关数据的接口。
 * <p/>
 * {@link #isDebugMode()} 是否是调试模式
 * {@link #isEncryptEnable()} 是否加密
 * {@link #isEncryptCommonParam()} 是否加密公参
 * {@link #isDecryptInitial()} 是否自动解密初始化
 * {@link #getTimestampHost()} 获取时间戳连接的域名
 * {@link #getProxy()} 获取代理信息
 * {@link #preProcessHttpResponse(String, String)} 预处理请求结果
 * {@link #getApiVersion()} 返回 API 接口版本号
 * {@link #getCommonParameters()} 获取公共参数
 * {@link #getCookies()} 获取 cookies
 */
public interface DataProvider {

  /**
   * 是否是调试模式。
   *
   * @return 是否是调试模式
   */
  public boolean isDebugMode();

  /**
   * 是否使用加密功能
   *
   * @return 是否使用加密功能
   */
  public boolean isEncryptEnable();

  /**
   * 是否使用加密公参
   *
   * @return 是否使用加密公参
   */
  public boolean isEncryptCommonParam();

  /**
   * 判断是否应该对返回数据进行解密
   *
   * @return 是否应该对返回数据进行解密
   */
  public boolean isDecryptInitial();

  /**
   * 获取时间戳连接的域名
   *
   * @return domain
   */
  public String getTimestampHost();

  /**
   * 获取代理信息
   *
   * @return 网络代理
   */
  public Map<String, Integer> getProxy();

  /**
   * 对网络请求的结果进行初步的处理。
   *
   * @param key    该数据相关联的 key
   * @param result 网络请求的结果
   * @return 处理过后的返回值
   */
  public String preProcessHttpResponse(String key, String result);

  /**
   * API 接口的版本号。
   *
   * @return API 接口的版本号
   */
  public String getApiVersion();

  /**
   * 获取公共参数
   *
   * @return key-value 形式的公共参数
   */
  public Map<String, String> getCommonParameters();

  /**
   * 获取 cookies
   *
   * @return key-value 形式的 cookies
   */
  public Map<String, String> getCookies();
}
