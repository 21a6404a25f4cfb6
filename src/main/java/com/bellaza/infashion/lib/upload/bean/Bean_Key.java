/*
 * One upload credential: channel, bucket, key, token and expiration, plus signature and policy for
 * the plain, Origin and FullHD variants.
 */
package com.bellaza.infashion.lib.upload.bean;

public class Bean_Key{
    public String channel;
    public String bucket;
    public String key;
    public String token;
    public String expiration;

    public String signature;
    public String policy;

    public String keyOrigin;
    public String signatureOrigin;
    public String policyOrigin;

    public String keyFullHD;
    public String signatureFullHD;
    public String policyFullHD;
}
