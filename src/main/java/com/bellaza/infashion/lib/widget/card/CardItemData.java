/*
 * Holds one card in a card list: an int type taken from the TYPE_ constants, a FROM_ origin, an
 * untyped data payload and an exposure flag. The public fields have no constructor or setter, so
 * callers fill and read them directly. isNinePicType groups the grid types 1 to 9 so they can be
 * handled as one family.
 */
package com.bellaza.infashion.lib.widget.card;

import com.meituan.robust.ChangeQuickRedirect;

public class CardItemData {
    /** 默认 */
    public static final int TYPE_DEFAULT = 0;
    /** N宫格（1宫格） */
    public static final int TYPE_1 = 1;
    /** N宫格（2宫格） */
    public static final int TYPE_2 = 2;
    /** N宫格（3宫格） */
    public static final int TYPE_3 = 3;
    /** N宫格（4宫格） */
    public static final int TYPE_4 = 4;
    /** N宫格（5宫格） */
    public static final int TYPE_5 = 5;
    /** N宫格（6宫格） */
    public static final int TYPE_6 = 6;
    /** N宫格（7宫格） */
    public static final int TYPE_7 = 7;
    /** N宫格（8宫格） */
    public static final int TYPE_8 = 8;
    /** N宫格（9宫格） */
    public static final int TYPE_9 = 9;
    /** N宫格（盒子） */
    public static final int TYPE_BOX = 10;
    /** 达人推荐 */
    public static final int TYPE_TAG = 11;
    /** 新朋友 */
    public static final int TYPE_KNOWN_FRIEND = 12;
    /** 新浪微博好友入口 */
    public static final int TYPE_KNOWN_WEIBO_NO_DATA = 13;
    /** 新浪微博好友有数据 */
    public static final int TYPE_KNOWN_WEIBO_HAS_DATA = 14;
    /** 通讯录好友无数据 */
    public static final int TYPE_KNOWN_CONTACT_NO_DATA = 15;
    /** 通讯录好友有数据 */
    public static final int TYPE_KNOWN_CONTACT_HAS_DATA = 16;
    /** 好友banner广告 */
    public static final int TYPE_BANNER = 17;
    public static final int TYPE_NODATA = 19;
    /** 好友feed新状态 */
    public static final int TYPE_FEED_NEW = 20;
    /** 新建story */
    public static final int TYPE_STORY_CREATE = 21;
    /** 更新story */
    public static final int TYPE_STORY_UPDATE = 22;
    public static final int TYPE_COUNT = 23;
    /** 未建联盒子推荐*/
    public static final int TYPE_KNOWN_BIND_HAS_DATA = 24;
    /** 直播回放 */
    public static final int TYPE_LIVE_REPLAY = 25;
    /** 鄰居動態 */
    public static final int TYPE_NEIGHBOR = 26;

    /** 来自好友 */
    public static final int FROM_FRIEND = 1;
    /** 来自自己 */
    public static final int FROM_ME = 2;

    /**
     * Robust hot-patch hook; when a patch is installed, PatchProxy routes patched calls through
     * this field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Inclusive range check on the raw int, so TYPE_1 through TYPE_9 pass. For example, 9 gives
     * true, while TYPE_BOX (10) and TYPE_DEFAULT (0) give false.
     */
    public static boolean isNinePicType(int type) {
        return TYPE_1 <= type && type <= TYPE_9;
    }

    /**
     * Compared against the TYPE_ constants; nothing here validates the value.
     */
    public int type;
    public int from;
    public Object data;
    public boolean isSendedExposure;
}
