/*
 * Lists login and share platforms, each built with a lowercase string key, such as GOOGLEPLUS with
 * "google+" and IN with "inapp". LoginSupport branches on only WEIXIN, QQ, SINA, FACEBOOK and IN,
 * and any other constant reaches its unsupported-platform branch.
 */
package com.bellaza.infashion.lib.support;

/**
 * Description:分享平台
 */
public enum InPlatform {
    MOBILE("mobile"), // 手机号登录
    QQ("qq"), // QQ平台
    WEIXIN("weixin"), // 微信平台
    SINA("sina"), // 新浪平台
    FACEBOOK("facebook"), // facebook
    QZONE("qzone"),
    WEIXIN_CIRCLE("weixin_circle"),
    GOOGLEPLUS("google+"),
    GENERIC("generic"),
    SMS("sms"),
    EMAIL("email"),
    RENREN("renren"),
    TENCENT("tencent"),
    DOUBAN("douban"),
    TWITTER("twitter"),
    LAIWANG("laiwang"),
    LAIWANG_DYNAMIC("laiwang_dynamic"),
    YIXIN("yixin"),
    YIXIN_CIRCLE("yixin_circle"),
    INSTAGRAM("instagram"),
    PINTEREST("pinterest"),
    EVERNOTE("evernote"),
    POCKET("pocket"),
    LINKEDIN("linkedin"),
    FOURSQUARE("foursquare"),
    YNOTE("ynote"),
    WHATSAPP("whatsapp"),
    LINE("line"),
    FLICKR("flickr"),
    TUMBLR("tumblr"),
    KAKAO("kakao"),
    IN("inapp");// 自己登录

    /**
     * Set once by the constructor and final afterwards.
     */
    private final String name;

    InPlatform(final String name) {
        this.name = name;
    }

}
