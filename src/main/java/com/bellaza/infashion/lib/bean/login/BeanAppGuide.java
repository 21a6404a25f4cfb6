/*
 * Keeps one-time guide and tip flags plus a few counters and IDs. Every field starting with
 * "first" defaults to true and every field starting with "ever" defaults to false, so a new
 * instance reads as no guide shown yet. The rest are show flags, some of which default to true,
 * codes, and popup and widget data.
 */
package com.bellaza.infashion.lib.bean.login;

public class BeanAppGuide {

	public boolean firstPublishLaunch = true;/*第一次发布长图*/
	public boolean firstCameraGallery = true;/*第一次拍照后进入了gallery*/
	public boolean firstPlazaRecommend = true;/*第一次访问广场时，底部弹出来的推荐说明*/
	public boolean firstSuperFilter = true;/*第一次编辑全能滤镜的长按说明*/

	public boolean firstArtTextShow = true;/*第一次从长图编辑页选择艺术字panel，消失*/
	public boolean pasterTipEnable = true;/*第一次佩戴贴纸提示*/
	public boolean firstPasterNewInArtText = true;/*第一次选艺术字，有贴纸 new*/
	public boolean diaryShowList = true;/*第一次进入日记*/
	public boolean firstPublishPrinter = true;/*第一次点pin到杂志按钮*/

	/**
	 * No initializer, so both start false, unlike the first-prefixed flags above that start true.
	 */
	public boolean isHomeGuideShow;
	public boolean isWorldMapGuideShowed;

	public boolean firstEnterCustomPasterCropper = true;/*自制贴纸，去抠图页，只显示一次*/
	public boolean firstShowCustomPasterCropTips = true;/*自制贴纸，抠完图底部弹出的提示，显示一次*/
	public boolean firstPasterCutPhotoGuide = true;/*自制贴纸，专门的抠图页提示*/
	public boolean firstPasterCustomSelectPhotoGuide = true;/*自制贴纸，选择抠图照片页提示*/

	public boolean firstShowMainNavCustomPasterGuide = true;/*自制贴纸，主导航提示*/
	public boolean firstMyCustomPasterTips = true;/*自制贴纸，我的自制页面提示*/
	public boolean isMyCustomPasterHasNew = false;/*自制贴纸，“我的”页面新够买、被使用红点提示*/

	public boolean firstEnterCustomPasterCut = true;/*自制贴纸，自制贴纸->选择照片页，第一次出现抠图入口时的提示*/
	public boolean firstEnterCustomPasterEditor = true;/*自制贴纸，自制贴纸->贴纸编辑页，第一次出现的提示*/

	public boolean firstShowCustomPasterBubbleOnCenter = true;

	public boolean isPopupFirstOpen = true;
    public boolean isSkipClick = false;
    public boolean isFlowClick = false;
    /**
     * Starts at Integer.MAX_VALUE rather than 0, so it exceeds any real open count until assigned;
     * adding to it before then would overflow to a negative value.
     */
    public int     currentOpenTimesForCustomPasterShowed = Integer.MAX_VALUE;
	public boolean isQueryedContactsUserCenter = false;
	public boolean isFirstClickOneKeyPaster = true;
	public boolean hasShowNotWifiPlayingVideoToast = false;
	public boolean isUploadPhotoInfosSuccess = false;
	public boolean showPublishMagicGuide = true;
	public boolean showStoryGuideInGroup = true;
	public boolean showStoryGuideOutGroup = true;
	/**
	 * 用户绑定通讯录后是否 第一次请求联系人好友数据
	 */
	public boolean isFirstRequstContactsFriendAfterUploadContacts = true;
	/**
	 * Null until assigned.
	 */
	public String popupId;

	public boolean firstShowMostInWalfarePopNewIcon = true;

	/**开屏引导图**/
	public ActivityWidget widget;


	//用于记录海报链接按钮的显示，0代表都显示，1代表海报页不显示按钮，2代表普通链接不显示按钮
    public int showShareBubble = 0;

    public String go_away_test;

	public boolean showPublishBeautyGuide = true;
	public boolean showMagicBeautyGuide = true;
	public boolean showBigHeadEditGuide = true;

	public boolean everShowNewbieMagicBubbleGuide = false;// 新手断奶页面的提示
	public boolean everShowStickerGuide = false;// 大头贴断奶页的提示
	public boolean everBarSlide = false;
	public boolean everShowAIMagicGuide = false;// AI美化滤镜断奶页的提示
	public boolean everShowPlayGuide = false;// 玩法断奶页的提示
	public boolean everShowFilterSettingGuide = false;// 滤镜断奶页的提示
	public boolean everShowPasterGuide = false;// 贴纸断奶页的提示
    public String  showPlayBubbleGuide = ""; //消息提示 = ""时为没有新玩法提示， = "0"为大头有新，其他为对应的id有新
    public boolean everShowWordArtGuide = false;// 文字断奶页的提示
	public boolean everShowMagicBrushGuide = false;// 画笔断奶页的提示
	public boolean everShowBlurGuide = false;// 模糊框断奶页的提示

	//oppo渠道开启推送提示
	public boolean oppoAuthorityGuide = true;
	public boolean oppoFirstEnterApp = true;
	public boolean oppoFirstPublishPicture = true;
	public boolean oppoFirstComment = true;
	public boolean oppoFirstReadMessage = true;

	/**
	 * These three and the two rookie flags below all default to true.
	 */
	public boolean isLiveFirstVerticalScrollGuide = true;
	public boolean showDiaryEnteranceGuide = true;
	public boolean showHeadBreath = true;

	public boolean rookieFirstTime = true;
	public boolean rookieFirstPublish = true;

	/**
	 * Image and link pair held by widget; both strings start null and widget itself has no
	 * initializer.
	 */
	public static class ActivityWidget {
		public String widgetPic;
		public String widgetUrl;
	}

}
