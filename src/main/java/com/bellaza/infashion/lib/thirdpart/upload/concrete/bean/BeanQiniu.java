/*
 * Carries the Qiniu-channel fields of an upload on top of BeanUploadInfo: the fetched strings plus
 * the raw bytes in data.
 */
package com.bellaza.infashion.lib.thirdpart.upload.concrete.bean;

import com.bellaza.infashion.lib.thirdpart.upload.abstracts.BeanUploadInfo;

public class BeanQiniu extends BeanUploadInfo {
	/******* fetched *******/
	public String expiration;
	public String geekeye;
	public String hash;
	public String key;
	public String token;
	public byte[] data;
}
