/*
 * Stand-in for the old Weibo SDK 3.x API (com.sina.weibo.sdk), which no registry serves.
 * Result of a share request: errCode 0 is success, 1 is cancel, anything else is failure.
 */
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
    public String errMsg;
    public String transaction;
}
