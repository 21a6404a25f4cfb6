/*
 * Serializable data holder that carries one share request: base fields for link, share type,
 * platform, title, text, images and the photo and author beans; WeChat mini-program fields;
 * extension fields for stories, channel and publish photos; and static flags for installed
 * clients. clear() resets only some of the base fields so an instance can be reused for another
 * share.
 */
package com.bellaza.infashion.lib.share.model;

import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.publish.bean.BeanSet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 通用的分享信息
 * 纯数据管理类
 */

public class ShareInfo implements Serializable {
    //===============================基础部分=========================================================================
    public String mOriginUrl;//跳转原链接
    public int mType;//通过这里来选择走哪种分享方式
    /**
     * -1 marks that no platform has been chosen yet.
     */
    public int mPlatform = -1;//分享的平台
    public String mTitle;//标题
    public String mContent;//内容
    public String mDownLoadUrl;
    public String mImgUrl;
    public boolean mIsMine;//是否是自己的照片
    public String mTagId;//话题ID
    /**
     * Both beans start non-null, but clear() sets them to null, so reassign them before reading
     * them after a reset.
     */
    public BeanBaseFriendPhotoDetail.BeanBaseFriendPhotoDetailPhotoInfo mPhotoInfo = new BeanBaseFriendPhotoDetail.BeanBaseFriendPhotoDetailPhotoInfo(); //分享的大图的bean
    public BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailUserInfo mUserInfo = new BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailUserInfo();//作者的userInfo

    // 分享的微信小程序数据
    public String mMiniProgramId;
    public boolean mIsWechatMiniProgram;
    public String mWmpPath;

    //===============================功能拓展参数=====================================================================
    public String mStoryId;//故事的ID
    public String mStoryUserId;
    public String mShareChannel;//分享的渠道
    public List<BeanPublishPhoto> mBeanPublishPhotos = new ArrayList<>();
    public BeanSet beanSet;//分享的set

    //===============================客户端安装开关=======================================================================
    public static boolean isWeChatInstalled = true;
    public static boolean isQQInstalled = true;
    public static boolean isSinaInstalled = true;
    /**
     * 需要重置的字段
     */
    public void clear() {
        // Leaves mOriginUrl, mPlatform, the mini-program, story, channel, publish-photo and set
        // fields untouched.
        mType = 0;
        mDownLoadUrl = null;
        mImgUrl = null;
        mTitle = null;
        mContent = null;
        mIsMine = false;
        mPhotoInfo = null;
        mUserInfo = null;
        mTagId = null;
    }
}
