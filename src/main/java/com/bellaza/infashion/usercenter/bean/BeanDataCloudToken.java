/*
 * Upload credentials: a token and key for Qiniu, and a signature, policy and bucket for Upyun,
 * each with an expiration, plus a channel.
 */
package com.bellaza.infashion.usercenter.bean;

public class BeanDataCloudToken {
	public BeanItemQinniu qiniu;
	public BeanItemUpyun upyun;
	public String channel;

	public class BeanItemQinniu {
		public String upToken;
		public String expiration;
		public String key;
	}

	public class BeanItemUpyun {
		public String signature;
		public String policy;
		public String bucket;
		public String expiration;
	}

}
