/*
 * Collects the settings for a whole post, which BeanSet pairs with the post's photos. These cover
 * the description, the privacy type and the friends chosen for it, at-mentions, short links, share
 * targets, location and tags, user and per-picture GPS, AR paster data, and entry-mode flags.
 */
package com.bellaza.infashion.lib.publish.bean;

import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.publish.bean.other.BeanBasePublishChooseFriends;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishTag;

import java.util.List;

public class BeanPublish {

	public String mDesc;

	/**
	 * 当隐私设置为仅指定人可见时所选取的好友列表
	 */
	public List<BeanBasePublishChooseFriends.BeanDataPublishChooseFriends> mPrivacyFriendsList;

	public List<BeanBaseFriendPhotoDetail.BeanShortLink> mShortLink;
	/**
	 * 隐私类型
	 */
	public String mPrivacyType;

	public List<BeanBasePublishChooseFriends.BeanDataPublishChooseFriends> mAtFriendsList;

	/**
	 * Every share target defaults to false, so nothing is shared unless a flag is set.
	 */
	public boolean mIsShareSina = false;
	public boolean mIsShareWechat = false;
	public boolean mIsShareWechatCircle = false;
	public boolean mIsShareQQ = false;
	public boolean mIsShareQZone = false;
	public boolean mIsShareFacebook = false;

	public String mLocation;
	public List<BeanPublishTag> mTagList;
	public String mUniqueCode;
	public String mUserId;
	public String mUserGPS;// GPS 用户地理位置
	public List<String> mPicGPS;// GPS 图片地理位置
	public String mPublishKey;
	public String mPublishStatus;//发布状态
	public String mARPasterId;//sdkPasterId
	public String mARSceneType;//sdkType
	/**
	 * mCopyOrigin is the only flag in this class that defaults to true.
	 */
	public boolean mCopyOrigin = true;
	public long idNine; // 表示第几张图片
	public List<String> mPassArttext; // 文字贴纸
	public List<String> mPassPaster; // 贴纸

	public boolean mFromHotPlay = false;// 从热播界面录制完成后编辑界面标志
	public boolean isFromSimplePlay = false;//是否单张模式玩法
	public boolean isFromPet = false;//是否从虚拟宠物发布

}
