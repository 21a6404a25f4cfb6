/*
 * Plain holder for one upload credential: token or signature and policy, key, expiration, bucket
 * and channel.
 */
package com.bellaza.infashion.lib.upload.simple.token.bean;

public class Bean_Key {
	public String token;
	public String key;
	public String expiration;

	public String signature;
	public String policy;

	public String bucket;

	public String channel;
}
