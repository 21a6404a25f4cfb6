/*
 * Keeps local app settings and state: share-channel switches, guide flags, open counts, recently
 * used IDs and contact-comparison data. Every collection starts as an empty ArrayList or HashMap,
 * so none is null on a new instance. The six mIsShare switches have no initializer and start
 * false.
 */
package com.bellaza.infashion.lib.bean.login;

import com.bellaza.infashion.lib.bean.contacts.ContactCompareInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BeanAppSetting {
	/**
	*是否正在清除数据
	*/
	public boolean isClean;
	public BeanAppSnsTxt.BeanShareRealTime shareRealTime; // 微信 QQ 微博
	public boolean saveToLocal = true;
	public String inPetVersion; // 在宠 version
	public int attentionState;
	/**
	 * 记录推荐帖子的拉取时间
	 */
	public long mRecGuideTime;
	public String contactListString;
	public long contactsTime;
	public ArrayList<ContactCompareInfo> contactCompareInfoList = new ArrayList<ContactCompareInfo>();
	/**
	 * Maps a string key to a list of ContactCompareInfo; HashMap keeps no key order and allows one
	 * null key.
	 */
	public Map<String, List<ContactCompareInfo>> contactCompareInfoMap = new HashMap<String, List<ContactCompareInfo>>();
	
	/**
	 * isAuthedContacts 用户是否授权contacts
	 */
	public boolean isAuthedContacts;

	public long lastUpdateTime;
	public int liteMode;
	public long squareH5EntranceTime;

	/** 各分享渠道开关 */
	public boolean mIsShareFacebook;
	public boolean mIsShareQQ;
	public boolean mIsShareQZone;
	public boolean mIsShareSina;
	public boolean mIsShareWX;
	public boolean mIsShareWXCircle;
	
	public boolean firstShakeTime = true;
	/** 用户进入自拍页面时的引导 */
	public boolean firstGuideCamera = true;
	/** 用户发布时提示 */
	public boolean showPublishPreviewGuide = true;
	/** 用户显示【真短信，假情意】的引导 */
	public boolean showReopenNoticeGuide = true;
	/** 仅wifi自动上传草稿 */
	public boolean wifiToSave = true;
	
	/**
	 * Counts start at 0 on a new instance.
	 */
	public int appOpenTimes = 0;
	
	/** 是否进入过长图编辑页 */
	public boolean enterEditPhoto = false;
	
	/** 是否显示发布页引导 */
	public boolean isCameraGuideGone = false;
	public List<String> historyRecHotId = new ArrayList<String>();
	public List<String> curUsedPasterId = new ArrayList<String>();
	public List<String> curUsedArtTextId = new ArrayList<String>();
	/**
	 * A lookup of a key that is not present returns null rather than throwing.
	 */
	public Map<Integer, String> imageType = new HashMap<Integer, String>();

	/**话题收藏过滤*/
    public boolean isFirstCollect = true;
    public boolean isFirstAttentionTopic = true;

}
