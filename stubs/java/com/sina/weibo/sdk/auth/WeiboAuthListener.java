/*
 * Stand-in for the old Weibo SDK 3.x API (com.sina.weibo.sdk), which no registry serves.
 * Result listener of a Weibo authorization.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {
    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);

    void onCancel();
}
