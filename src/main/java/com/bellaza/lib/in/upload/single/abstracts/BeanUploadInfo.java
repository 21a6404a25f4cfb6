package com.bellaza.lib.in.upload.single.abstracts;

import com.bellaza.lib.in.upload.single.interfaces.UploadListener;

/**
 * 签名一次上传任务具备的信息
 */
public abstract class BeanUploadInfo {
    /**
     * Filled by UploadQiniu in milliseconds of uptime from launch to completion.
     */
    public long idOne;
    public String channel;  // 渠道
    /**
     * 200： 成功
     * xxx: 见各云API
     */
    public int code;
    public String info; // 状态描述
    public String originPath; // 原图地址 （本地源文件）
    /**
     * Filled by UploadQiniu in milliseconds of uptime from launch to completion.
     */
    public long duration;   // 耗费时间（上传）
    public UploadListener uploadListener;
}
