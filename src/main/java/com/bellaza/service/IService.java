package com.bellaza.service;

/**
 * 描    述：所有服务接口的标记接口
 */
public interface IService {
}
