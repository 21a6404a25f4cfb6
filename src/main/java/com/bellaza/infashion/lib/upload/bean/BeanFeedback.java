/*
 * Result record for one image upload, filled in after the upload completes and passed to the
 * task's completion listener; the no-arg constructor leaves isOK false, code 0 and every string
 * null.
 */
package com.bellaza.infashion.lib.upload.bean;

import java.io.Serializable;

/**
 * 回调图片的结果信息，Feedback反馈结果
 */

public class BeanFeedback implements Serializable{
    public boolean isOK;//图片上传是否成功
    public int code;//不成功的错误码
    public String channel;//存储方式
    public String key;//key
    public String geekeye;//key
    public String info;//不成功的错误信息
    public String originPath;//图片本地原始路径
    public String hash;//key  hash

    public BeanFeedback() {
    }

    /**
     * Arguments come in a different order from the fields: key, then hash, geekeye, originPath,
     * channel and info.
     */
    public BeanFeedback(boolean isOK, int code, String key, String hash, String geekeye, String originPath, String channel, String info) {
        this.isOK = isOK;
        this.code = code;
        this.key = key;
        this.hash = hash;
        this.geekeye = geekeye;
        this.originPath = originPath;
        this.channel = channel;
        this.info = info;
    }
}
