/*
 * Abstract base for each platform's share support, typed by its content class. It holds the
 * Context that subclasses set and cast, and channel ids used to route shares. Subclasses implement
 * sharing, forwarding of activity results, and resource cleanup.
 */
package com.bellaza.infashion.lib.share.newshare;

import android.content.Context;
import android.content.Intent;

import com.bellaza.infashion.lib.share.newshare.shareContent.InShareBaseContent;
import com.meituan.robust.ChangeQuickRedirect;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 类说明：分享支持类
 */

public abstract class ShareSupportBase<T extends InShareBaseContent> {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Context mContext;
    /**
     * Channel ids 0 to 5 that subclasses compare with the content's share channel to choose a
     * route.
     */
    public static final int SHARE_CHANNEL_WECHAT_CIRCLE = 0;
    public static final int SHARE_CHANNEL_WECHAT = 1;
    public static final int SHARE_CHANNEL_QQZONE = 2;
    public static final int SHARE_CHANNEL_QQ = 3;
    public static final int SHARE_CHANNEL_WEIBO = 4;
    public static final int SHARE_CHANNEL_FACEBOOK = 5;


    /**
     * Source-only annotation with no elements.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SHARE_MEIDA {
    }

    /**
     * 分享
     */
    public abstract void share(T contents);

    /**
     * 回调方法
     */
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 清空资源
     */
    public abstract void clearResourse();

}
