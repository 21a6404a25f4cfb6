/*
 * Holds the fetched fields of an Upyun-channel upload, adding bucket, policy and signature strings
 * to what BeanUploadInfo already carries.
 */
package com.bellaza.infashion.lib.thirdpart.upload.concrete.bean;

import com.bellaza.infashion.lib.thirdpart.upload.abstracts.BeanUploadInfo;

public class BeanUpyun extends BeanUploadInfo {
	/******* fetched *******/
	public String bucket;
	public String expiration;
	public String geekeye;
	public String hash;
	public String key;
	public String policy;
	public String signature;

}
