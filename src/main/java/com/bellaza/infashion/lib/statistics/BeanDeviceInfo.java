package com.bellaza.infashion.lib.statistics;

import java.util.List;

/**
 * Serialized to JSON by LoginStat and sent once as the device_info parameter; every value except
 * abis is a string.
 */
public class BeanDeviceInfo {
    public String udid;

    // app版本
    public String appVersion;

    // arm64-v8a等的abi集合
    public List<String> abis;

    // cpu位数, "32" 或 "64"
    public String cupBit;

    // 机型
    public String model;

    // 品牌
    public String brand;

    // sdk版本
    public String sdkInt;

    // Resources中mAssets的位置, 0:没有找到, 1:直接可以找到Resources中的mAssets
    // 2和3: 需要进一步反射mResourcesImpl, 然后 2: 在其间接可以找到mAssets;3:在其父类间接可以找到mAssets
    public String whereAssets;
}
