package com.bellaza.infashion.lib.thirdpart.upload.abstracts;

import com.bellaza.infashion.lib.thirdpart.upload.impl.UploadListener;

/**
 * Shared upload record. An uploader writes code, info, channel and duration back into it when the
 * upload ends.
 */
public abstract class BeanUploadInfo {
    public String originPath;// 文件路径
    public String channel;// 上传所使用的上传服务器 如 qiniu
    public long idOne;// 作为一组文件上传的时候 这组文件的 id
    public int code;// http返回值
    public String info;// 上传返回的信息
    public UploadListener uploadListener;
    public long duration; //上传所用的时间
}
