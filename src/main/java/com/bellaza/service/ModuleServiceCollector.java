package com.bellaza.service;

/**
 * 描    述： 每一个 module 中接口和具体实现类的映射关系
 */
public interface ModuleServiceCollector {

    /**
     * Each module adds its interface-name to implementation-name pairs into the one shared map.
     */
    void collect(ServiceMap map);
}
