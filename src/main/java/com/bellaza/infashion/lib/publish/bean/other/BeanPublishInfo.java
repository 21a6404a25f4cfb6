/*
 * Holds the choices made on the publish page: the description, location, privacy type, sync flags
 * and a keep-original flag. It also keeps lists of recently chosen and finally selected privacy
 * friends and @ friends, and a list of added topics. Every list starts empty rather than null.
 */
package com.bellaza.infashion.lib.publish.bean.other;

import com.bellaza.infashion.lib.bean.publish.BeanBasePublishRecTopic;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布页　描述、定位、发布给谁  选择用
 */
public class BeanPublishInfo
{
	/**
	 * The lately lists and the selected lists are separate instances, so filling one does not
	 * change the other.
	 */
	public List<BeanBasePublishChooseFriends.BeanDataPublishChooseFriends> mChosenPrivacyFriendsLatelyList = new ArrayList<BeanBasePublishChooseFriends.BeanDataPublishChooseFriends>();// 最近选择的隐私好友
	public List<BeanBasePublishChooseFriends.BeanDataPublishChooseFriends> mPrivacyFriendsSelectedList = new ArrayList<BeanBasePublishChooseFriends.BeanDataPublishChooseFriends>();// 最后选定的隐私好友
	
	public List<BeanBasePublishChooseFriends.BeanDataPublishChooseFriends> mChosenAtFriendsLatelyList = new ArrayList<BeanBasePublishChooseFriends.BeanDataPublishChooseFriends>();// 最近@我的人的数据
	public List<BeanBasePublishChooseFriends.BeanDataPublishChooseFriends> mAtFriendsSelectedList = new ArrayList<BeanBasePublishChooseFriends.BeanDataPublishChooseFriends>();// 最后选定的@的人
	public List<BeanBasePublishRecTopic.BeanItemPublishRecTopic> mAddTopicHistoryList = new ArrayList<BeanBasePublishRecTopic.BeanItemPublishRecTopic>();// 记录添加的话题

	public String mDesc;// 照片描述
	public String mLocation;// 定位地址
	public String mPrivacyType;//照片隐私  1公开 2私密 3指定人可看
	
	public boolean mSyncSina;// 同步到新浪微博
	public boolean mSyncWXCircle;// 同步到微信朋友圈
	public boolean mCopyOrigin;// 是否保存原始照
}
