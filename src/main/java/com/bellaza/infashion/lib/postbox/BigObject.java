/*
 * Holds process-wide state that screens share through public static fields: the photo being edited
 * and its beautified copy, publish flags, message counters, tags and location. Callers read and
 * write the fields directly, and no access is synchronized. The beauty level and the two edit
 * bitmaps work as a unit. getCurrentBitmap chooses between the bitmaps by the level. resetBeauty
 * puts the level back to 0 and recycles the beautified bitmap.
 */
package com.bellaza.infashion.lib.postbox;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;

import com.bellaza.infashion.lib.bean.BeanNotifyMsg;
import com.bellaza.infashion.lib.bean.paster.BeanArtText;
import com.bellaza.infashion.lib.bean.paster.BeanPaster;
import com.bellaza.infashion.lib.bean.tag.BeanPhotoTag;
import com.bellaza.infashion.lib.publish.bean.BeanSet;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.widget.paster.TextInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 大对象存储
 *
 */

@SuppressWarnings("unused")
public class BigObject {
    /**
     * When PatchProxy.isSupport accepts a call with this field, the guarded method passes its
     * arguments to PatchProxy.accessDispatch and returns that result instead of running its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int sRollingTimes = 10;

    /**正在发布的图集*/
    public static List<BeanSet> sBeanSets;

    /**美颜等级*/
    public final static int BEAUTY_LEVEL_0 = 0;
    /**
     * Only BEAUTY_LEVEL_0 is compared in this class, so getCurrentBitmap treats levels 1, 2, 3 and
     * any other non-zero value alike as beauty on.
     */
    public final static int BEAUTY_LEVEL_1 = 1;
    public final static int BEAUTY_LEVEL_2 = 2;
    public final static int BEAUTY_LEVEL_3 = 3;
    /**当前图片是否使用了美颜*/
    private static int mCurrentPhotoUseBeauty = BEAUTY_LEVEL_0;

    /**从发现页进行编辑的图片*/
    public static Bitmap sPhotoEditBitmap;
    /**从发现页进行美颜的图片*/
    public static Bitmap sPhotoEditBitmapBeauty;
    public static List<BeanArtText> sPassToPublicArtTexts;
    public static List<BeanPaster> sPassToPublicPasters;
    public static List<String> sNeedRemovePhotoIds;
    public static String sMessageContent;
    // 是否显示过非WiFi环境下播放视频的toast
    public static boolean sHasShowNotWifiPlayingVideoToast = false;
    public static boolean sMuteCheck = false;
    public static boolean sFromVideoWebBack = false;
    public static Fragment sPasterMallFragment;
    public static int sCurrentUserPhotoNumber = -1;
    public static int sCurrentUserLikedNumber = -1;
    public static boolean sIsInTakePictureGuiding = false;
    public static TextInfo sTextInfo;//编辑图片的文字

    /**
     * 发布时是否跳过推荐标签
     */
    public static boolean sPublishSkipRecommend = false;
    /**
     * 发布是否来自话题发布
     */
    public static boolean sPublishFromTopic = false;

    /**
     * 发布是否来自H5
     */
    public static boolean sPublishFromH5 = false;

    /**
     * 发布时通知广播消息
     */
    public static BeanNotifyMsg notifyMsg = null;

    /**
     * 新手期 滤镜设置小圈提示
     */
    public static boolean sShowFilterSettingGuide = false;

    /**
     * 是否无痕版
     */
    public static boolean sIsLiteMode = true;

    /**
     * 跳到设置来自那个页面
     */
    public static String sInLaunchActityName;

    /**
     * 美颜之开关状态
     */
    public static void setCurrentPhotoUseBeauty(int character) {
        // Stores the value without a range check, and nothing else changes here; the beautified
        // bitmap must be set separately in sPhotoEditBitmapBeauty.
        mCurrentPhotoUseBeauty = character;
    }

    public static int getCurrentPhotoUseBeauty() {
        return mCurrentPhotoUseBeauty;
    }

    /**
     * 获取当前图片：开启美颜且美颜图有效时返回美颜图，否则返回原编辑图
     */
    public static Bitmap getCurrentBitmap() {
        // At level 0 this returns sPhotoEditBitmap even if a beautified bitmap exists. At level 2
        // it returns sPhotoEditBitmapBeauty only if checkBitmapValid accepts it. Otherwise it
        // falls back to sPhotoEditBitmap, which can itself be null.
        return PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, 10760, new Class[]{}, Bitmap.class) ? (Bitmap) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, 10760, new Class[]{}, Bitmap.class) : mCurrentPhotoUseBeauty == BEAUTY_LEVEL_0 ? sPhotoEditBitmap : BitmapUtil.checkBitmapValid(sPhotoEditBitmapBeauty) ? sPhotoEditBitmapBeauty : sPhotoEditBitmap;
    }

    /**
     * 重置美颜
     */
    public static void resetBeauty() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 10761, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 10761, new Class[0], Void.TYPE);
            return;
        }
        // The level is cleared first, so getCurrentBitmap returns sPhotoEditBitmap from here on
        // whatever happens to the beautified bitmap.
        mCurrentPhotoUseBeauty = BEAUTY_LEVEL_0;
        if (BitmapUtil.checkBitmapValid(sPhotoEditBitmapBeauty)) {
            // Recycling frees the bitmap's pixel memory and is skipped whenever checkBitmapValid
            // rejects the bitmap.
            sPhotoEditBitmapBeauty.recycle();
        }
        // The field is nulled in both branches. Any other reference to the old bitmap still points
        // at a recycled Bitmap, which Android does not allow to be drawn.
        sPhotoEditBitmapBeauty = null;
    }

    public static double latitude;
    public static double longitude;

    public static class Tag {
        public static List<BeanPhotoTag> sPhotoTag;
    }

    /**
     * Plain static counters that start at 0; no method here updates or resets them, so writers
     * elsewhere own their values.
     */
    public static class GlobalMessage {  //全局变量
        // 以下是相关消息总数目
        public static int totalCount; // 所有消息(总)(包含关注)
        public static int sysCount;     // 系统消息
        public static int watchCount;  // 好友关注消息
        public static int newFriendCount; // 最新好友
        public static int zanCount;    // 总赞数
        public static int commentCount; // 评论总数
        public static int topicCount; // 艾特总数
        public static int pokeCount; // 戳戳数
        public static int giftCount;
        public static int feedCound;
        public static int interestFeedCound;
    }

    public static class PasterReopen {
        public static String sActivityUrl;  //拍立秀url
        public static String sUserId;  //拍立秀userid
        public static String sSpecialProtocalUrl; //专属id
    }
}
