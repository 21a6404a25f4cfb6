/*
 * Qiniu upload job: token and key go in, optional bytes in data replace the file at originPath,
 * and the response fills key, hash and geekeye.
 */
package com.bellaza.lib.in.upload.single.concrete.bean;

import com.bellaza.lib.in.upload.single.abstracts.BeanUploadInfo;

/**
 * 上传一张图到七牛
 */
public class BeanQiniu extends BeanUploadInfo {
    
	/*token信息*/
	public String token;
	public String expiration;
	
	/*云端信息*/
	public String key;
	public String hash;
	public String geekeye;
    public byte[] data;

}
