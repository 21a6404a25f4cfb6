/*
 * Maps fixed enum constants to fully qualified class names for activities, fragments and services,
 * and turns those names into Class objects by reflection, so nothing here needs a compile-time
 * reference to the classes it names. InActivity resolves its class lazily, on the first
 * getActivityClass call. InFragment and InService resolve theirs eagerly in their constructors,
 * which all run together when each enum type is first initialized. A name that does not resolve is
 * logged as a warning and leaves the class field null. InFragment then falls back to
 * DummyEmptyFragment, while InActivity and InService hand the null to the caller.
 */
package com.bellaza.infashion.lib.config;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.lib.in.delegate.component.dummy.DummyEmptyFragment;

/**
 * 配置行enum
 * 1、activity
 * - MAIN
 * - LOGIN
 * 2、fragment
 * - USER
 * 
 * 3、service
 */
public abstract class InConfig {

	/**
	 * Enum for Activity
	 */
	public static enum InActivity {
		/**应用主界面**/
		MAIN("com.bellaza.infashion.InActivity"),
		/**
		 * Each constant's string is passed to Class.forName unchanged, so it must be the exact
		 * binary name of a class present in the running build; a misspelt name only shows up at
		 * run time, as a warning log and a null class.
		 */
		LITE_MAIN("com.bellaza.app.main.activity.LiteHomeActivity"),
		LITE_DISCOVER("com.bellaza.app.square.activity.LiteDiscoverActivity"),
		LITE_SELECT("com.bellaza.infashion.login.activity.LiteModeSelectActivity"),
		PASTER_MALL("com.bellaza.infashion.module.paster.activity.PasterMallActivity"),
				/**贴图商城**/
		PASTER_MALL_MY(
				"com.bellaza.app.pastermall.activity.PasterMallMyActivity"),

		/**Main  和 Login**/
		LOGIN("com.bellaza.infashion.login.MainActivity"), 
		/**标签操作页面**/
		TAG_OPERATE("com.bellaza.infashion.module.tag.activity.TagOperateActivity"), 
		/**别人/我的日记**/
		DIARY_OTHER_IN("com.bellaza.infashion.diary.other.v303.NewDiaryOtherActivity"), 
		/** 新朋友接口**/
		NEW_FRIEND("com.bellaza.infashion.usercenter.activity.UserCenterNewFriAendsActivity"), 
		/** 好友接口**/
		USER_FRIEND("com.bellaza.infashion.usercenter.activity.UserCenterFriendsActivity"),  
		/**隐藏我的照片**/
		PHOTO_PRIVACY("com.bellaza.infashion.friend.activity.FriendPhotoPrivacyActivity"),
		/**动态详情**/
		FRIEND_STORY_DETAIL("com.bellaza.infashion.friend.activity.FriendStoryDetailActivity"), 
		/**图片查看器**/
		PHOTOGALLERY("com.bellaza.infashion.friend.activity.FriendPhotoViewPagerActivity"), 
		/**使用贴图活动**/
		USE_PASTER("com.bellaza.infashion.module.paster.activity.UsePasterActivity"), 
		/**扫二维码**/
		QRCODE("com.zxing.activity.CaptureActivity"), 
		/**编辑资料**/
		EDITUSERINFO("com.bellaza.infashion.usercenter.activity.EditInfoActivity"), 
		/**封面编辑界面**/
		PUBLISH("com.bellaza.infashion.publish2.PhotoEditActivity"), 
		/**轨迹编辑界面**/
		TRACE_PUBLISH("com.bellaza.infashion.publish2.TraceEditActivity"), 
		/**光影文字编辑界面**/
		ILLUMINATE_WORD_PUBLISH("com.bellaza.infashion.publish2.IlluminateWordActivity"), 
		SIMPLIFY_PUBLISH("com.bellaza.infashion.publish2.SimplifyEditActivity"), 
		/**绑定新浪微博**/
		BIND_SINA("com.bellaza.infashion.usercenter.activity.UserCenterFriendsAddSinaActivity"), 
		/**添加通讯录**/
		BIND_CONTACT("com.bellaza.infashion.usercenter.activity.UserCenterFriendsAddContactActivity"), 
		/**备注**/
		REMARKPAGE("com.bellaza.infashion.usercenter.activity.UserCenterReMarkActicity"), //备注
		/**微聊**/
		CHATREQUESTDIALOG("com.bellaza.infashion.usercenter.activity.chat.TransparentChatRequestActivity"),
		TAG_DETAIL("com.bellaza.infashion.module.tag.activity.TagActivityV253"), 
		TAG("com.bellaza.infashion.module.square.activity.TagActivity"), 
		TAG_MANAGER("com.bellaza.infashion.module.tag.activity.TagManagerActivity"), 

		/**启动相机相关界面**/
		CAMERA("com.bellaza.rec.camera.RecordCameraActivity"), 
		/**
		 * CAMERA_AKEYUSE names the same class as CAMERA, so both constants resolve to one Class
		 * object. Several other pairs below do the same, for example WORDART_MALL and
		 * WORDART_MALL_FOR_MAN, or STORY_DETAIL_ACT and STORY_DETAIL.
		 */
		CAMERA_AKEYUSE("com.bellaza.rec.camera.RecordCameraActivity"), 
		CAMERAWEBVIEW("com.bellaza.camera2.CameraWebviewActivity"), 
		CAMERA_COVER("com.bellaza.camera2.activity.SelectCoverPicActivity"), //选择封面
		CAMERA_AR("com.bellaza.artechsuper.ARSuperCameraActivity"),
		CAMERA_AR_ENTER("com.bellaza.artech.ARGestureEnterActivity"),
		CAMERA_AR_VIDEO_PREVIEW("com.bellaza.artech.VideoPreViewActivity"),
		CAMERA_COMMON("com.bellaza.app.camera.CommonCameraActivity"),
		CAMERA_GALLERY("com.bellaza.infashion.album.StoryGalleryActivity"), //相册
		DIARY_MY_CARD("com.bellaza.infashion.diary.mine.DiaryCardActivity"), 
		QUICK_MESSAGE("com.bellaza.infashion.usercenter.activity.QuickMessageActivity"), 
		PASTER_AUTHOR("com.bellaza.infashion.module.paster.activity.UserPasterSeriesActivity"), 
		PASTER_SPECIAL("com.bellaza.infashion.module.paster.activity.PasterSeriesActivity"), 
		/**好友，喜欢列表**/
		FRIEND_LIKE_LIST("com.bellaza.infashion.friend.activity.FriendLikeListActivity"),
		/**好友底@照片 选择@页**/
		FRIEND_CHOOSE_AT_FRIENDS("com.bellaza.infashion.friend.activity.FriendChooseAtFriendsActivity"), 
		USE_PASTER_GROUP("com.bellaza.infashion.module.paster.activity.UsePasterGroupActivity"), 
		SECURITY("com.bellaza.infashion.usercenter.activity.setting.UserCenterAccountSecurityActivity"), 
		BIND_PHONE("com.bellaza.infashion.module.paster.activity.BindPhotoActivity"), 
		MY_MESSAGE("com.bellaza.infashion.usercenter.activity.MyMessageActivity"), 
		/**个人中心微聊列表**/
		MY_CHAT("com.bellaza.infashion.usercenter.activity.chat.UserCenterMyChatActivity"), 
		UC_ADD_FRIENDS("com.bellaza.infashion.usercenter.activity.UserCenterFriendsAddActivity"), 
		UC_SET_NOTICE("com.bellaza.infashion.usercenter.activity.setting.UserCenterSetNoticeActivity"), 
		/**发现频道-E类**/
		SQUARE_ERETAR("com.bellaza.infashion.module.square.activity.EretarActivity"), 
		/**发现频道-精选**/
		SQUARE_ESSENCE("com.bellaza.infashion.module.square.activity.EssenceRecActivity"), 
		/**消息提醒**/
		NOTICE_GUIDE("com.bellaza.infashion.lib.share.activity.ReopenNoticeGuideActivity"), 
		UC_PHONE_AUTH("com.bellaza.infashion.usercenter.activity.UcPhoneAuthenticationActivity"), 
		UC_FOLLOW_FRIENDS("com.bellaza.infashion.usercenter.activity.UserCenterFollowFriendsActivity"), 
		STICKER_PLAY("com.bellaza.infashion.module.simpleplay.activity.StickerPlayActivity"), //简单拍客贴纸
		WORDART_MALL("com.bellaza.infashion.publish.component.wordartformen.activity.PublishWordArtForMenActivity"), 
		WORDART_MALL_FOR_MAN("com.bellaza.infashion.publish.component.wordartformen.activity.PublishWordArtForMenActivity"), 
		TEST("com.bellaza.infashion.module.tag.activity.TagDescriptionActivity230"), 
		PRINTER_MALL("com.bellaza.infashion.publish.component.printer.PrinterMallActivity"), 
		TAG_ESSENCE("com.bellaza.infashion.module.tag.activity.TagEssenceActivity"),
		/**
		 * AliuTest and Topic_Main break the upper-case pattern of the other constants, but
		 * Enum.valueOf matches names exactly, so any lookup by string must use this spelling.
		 */
		AliuTest("com.bellaza.infashion.publish.component.printer.PrinterMallActivity"), 
		Topic_Main("com.bellaza.infashion.module.square.men.activity.SquareMenTopicActivity"), 
		SQUARE_MEN_REAL_TIEM("com.bellaza.infashion.module.square.men.activity.SquareRealTimeActivity"), 
		SQUARE_MEN_SQUARE("com.bellaza.infashion.module.square.men.activity.SquareMenSquareActivity"), 
		SQUAR_MEN_NEARBY("com.bellaza.infashion.module.square.men.activity.SquareNearbyActivity"), 
		SQUARE_MEN_TOPIC("com.bellaza.infashion.module.square.men.activity.SquareMenTopicActivity"), //广场话题Tab
		PASTER_SCENE_DETAIL("com.bellaza.infashion.module.paster.activity.SceneDetialActivity"), 
		CUSTOM_PASTER_CROPPER("com.bellaza.infashion.module.paster.custom.activities.CustomPasterCropActivity"),
		USING_CUSTOM_PASTER("com.bellaza.infashion.module.paster.activity.UseCustomPasterActivity"),
		PHOTO_DETAIL_NEW("com.bellaza.infashion.photo.PhotoCoreActivity"), 
		PHOTO_DETAIL("com.bellaza.infashion.friend.activity.FriendPhotoDetailActivity"),
		/**好友、星球评论详情**/
		SUBCOMMENT("com.bellaza.infashion.friend.activity.FriendSubCommentActivity"),
		BRANDMANAGE("com.bellaza.infashion.module.brand.activity.BrandManagerActivity"), //品牌管理页
		MYFAVORBRAND("com.bellaza.infashion.module.brand.activity.BrandFavorActivity"), //我关注的品牌
		BRAND_ACTIVITY("com.bellaza.infashion.module.brand.activity.BrandActivityDetailActivity"), //品牌活动
		/**协议跳转接受界面**/
		PROTOCOL_TAKEOVER("com.bellaza.infashion.lib.protocol.takeover.ProtocolTakeOverActivity"),
		/**一键使用赞对话框**/
		ONE_KEY_USE_DIALOG("com.bellaza.infashion.module.paster.activity.OneKeyUseActivity"),
		/**新他人日记**/
		DIARY_OTHER("com.bellaza.infashion.diary.other.v303.NewDiaryOtherActivity"),
		TO_HIDE_WHO("com.bellaza.infashion.visitor.activity.ToHideWhoActivity"),
		VISITOR_LIST("com.bellaza.infashion.visitor.activity.VisitorActivity"), //访客列表页
		VISITOR_SEARCH("com.bellaza.infashion.visitor.activity.SearchRelationActivity"), //访客搜索
		/**照片编辑**/
		PUBLISH_STORY("com.bellaza.infashion.publish2.PhotoEditActivity"), 
		STORY_EDIT("com.bellaza.infashion.story.StoryEditActivity"),
		STORY_SELECT_PIC("com.bellaza.infashion.album.StoryGalleryActivity"),
		/**动态详情**/
		STORY_DETAIL_ACT("com.bellaza.infashion.story.activity.StoryDetailsAct"),
		STORY_PUBLISH_SUCCESS("com.bellaza.infashion.story.activity.StoryPublishSuccessActivity"),
		STORY_PRIVACY("com.bellaza.infashion.friend.activity.StoryPrivacyActivity"), 
		STORY_USE_REC_PHOTO("com.bellaza.infashion.story.activity.StoryUseRecPhotoActivity"), 
		BROWSER("com.bellaza.app.component.webview.BrowserForNativeActivity"),
		BROWSER_DIALOG("com.bellaza.app.component.webview.BrowserForNativeDialog"),
		VIDEO_BROWSER("com.bellaza.app.component.webview.VideoWebActivity"),
		STORY_LIKE_LIST("com.bellaza.infashion.friend.activity.StoryLikeListActivity"), 
		CHECK_START_UP_PAGE("com.bellaza.infashion.testhelper.DetectStartUpActivity"),
		CHECK_NETWORK("com.bellaza.infashion.testhelper.DetectNetworkActivity"),
		UPLOAD_LOG("com.bellaza.infashion.testhelper.UploadLogActivity"),
	    BIND_CONTACTS_FOR_FRIEND("com.bellaza.infashion.usercenter.activity.UserCenterLookupContactsFriendsActivity"),
	    BIND_SINA_FOR_FRIEND("com.bellaza.infashion.usercenter.activity.UserCenterLookupSinaFriendsActivity"),
		TEMPLATE_EDIT("com.bellaza.infashion.publish.component.TemplateSplice.TemplateEditAct"),
		IN_LIVE("com.bellaza.livecam.activities.AudienceWatchLiveAct"),
		IN_LIVE_CREATE("com.bellaza.livecam.activities.PushLiveAct"),
		PRINT_PHOTO_SELECT("com.bellaza.infashion.print.activity.PhotoSelectActivity"),
		PHOTO_PICKER("com.bellaza.app.component.photopicker.core.PhotoPickerActivity"), 
		/**帮助中心**/
		CHAT_SERVICE("com.bellaza.infashion.usercenter.activity.ServiceChatAcvitity"),
		CHAT("com.bellaza.im.activity.ChatActivity"), 
		
		USER_CENTER("com.bellaza.infashion.usercenter.activity.UserCenterActivity"),
		UC_SETTING("com.bellaza.infashion.usercenter.activity.setting.UserCenterSettingActivity"),
		UC_FANS("com.bellaza.infashion.diary.follower.FollowedListActivity"),
		UC_MY_COLLECT("com.bellaza.infashion.usercenter.activity.MyCollectActivity"), 
		LOCATION_DETAIL("com.bellaza.app.square.activity.LocationDetailActivity"), //位置详情
		UC_CHAT("com.bellaza.infashion.usercenter.activity.chat.UserCenterMyChatActivity"),
		CROP("com.bellaza.infashion.publish2.component.function.crop.PublishCropActivity"),
		SKY_PHOTO_DETAIL("com.bellaza.infashion.fasky.SkyPhotoDetailAct"), 
		DIARY_MAIN("com.bellaza.infashion.diary.mine.TimeLineActivity"),
		MY_DIARY("com.bellaza.infashion.diary.mine.MyDiaryActivity"),
		CUSTOM_PASTER_SELECT_PHOTO_GUIDE("com.bellaza.infashion.module.paster.custom.activities.SelectPhotoGuideActivity"),
		CUSTOM_PASTER_PLAY_EXAMPLE("com.bellaza.infashion.module.paster.custom.activities.PlayExampleActivity"),

        /**
         * This MY_TOPIC is an InActivity constant that names the same class as Topic_Main and
         * SQUARE_MEN_TOPIC. InFragment declares its own MY_TOPIC, which is a separate constant of
         * a separate enum type.
         */
        MY_TOPIC("com.bellaza.infashion.module.square.men.activity.SquareMenTopicActivity"), 
        ATTENTION_TOPIC("com.bellaza.app.tag.activity.TagAttentionActivity"),
		/**
		 * MEM_BIND_MOBILE names the same activity as SECURITY, so both open the same screen.
		 */
		MEM_BIND_MOBILE("com.bellaza.infashion.usercenter.activity.setting.UserCenterAccountSecurityActivity"),
		OTHERS_TOPIC("com.bellaza.infashion.usercenter.activity.UcOtherTopicActivity"),
        CUSTOM_PASTER_EDIT("com.bellaza.infashion.module.paster.custom.activities.CustomPasterEditorActivity"),
        MAP("com.bellaza.infashion.module.brand.activity.MapActivity"), //品牌门店地图列表
        /**一键使用赞对话框（发印用）**/
		ONE_KEY_USE_DIALOG_FOR_PUBLISH("com.bellaza.infashion.module.paster.activity.OneKeyUseForPublishActivity"),
		FACE_TO_FACE("com.bellaza.infashion.usercenter.activity.AddFriendsFaceToFaceActivity"), 
		DIARY_BIG_PIC("com.bellaza.infashion.diary.other.v260.DiaryBigHeadAct"),
		STORY_DETAIL("com.bellaza.infashion.story.activity.StoryDetailsAct"),
		STORY_SUB_COMMENT("com.bellaza.infashion.friend.activity.StorySubCommentActivity"),
		PUSH_ROOM_ACT("com.bellaza.livecam.activities.PushLiveAct"),//直播
		VIDEO_PLAYER("com.bellaza.lib.in.delegate.invideo.VideoPlayerActivity"),
		VIDEO_PUBLISH("com.bellaza.infashion.publish.component.publish.activity.PublishVideoActivity"),
		VIDEO_EDIT("com.bellaza.infashion.edit.EditVideoActivity"),
		PUBLISH_ACT("com.bellaza.infashion.publish.component.publish.activity.PublishActivity"),
		USER_PROFILE("com.bellaza.infashion.usercenter.activity.UserProfileActivity"),
		MV_TEMPLATE_LIST("com.bellaza.app.mv.activity.MVTemplateActivity"),
		MV_TEMPLATE_HOME("com.bellaza.app.mv.activity.MVHomeActivity"),
		/**
		 * CAPTURE and QRCODE name the same scanner activity.
		 */
		CAPTURE("com.zxing.activity.CaptureActivity"),
        IN_PET("com.bellaza.infashion.inpet.InPetActivity"),    //虚拟宠物
		AR_EYE("com.bellaza.artechsuper.areye.AREyeActivity"),

		AR_GIF("com.bellaza.artechsuper.argif.ARGifActivity"),

		GIF_CONVERTER("com.bellaza.artechsuper.areye.GifTestActivity"),

        /**
         * The semicolon ends the constant list; the fields and methods that follow are shared by
         * every constant, and each constant holds its own copy of the two fields.
         */
        GIF_PREVIEW("com.bellaza.infashion.gif.GifPreviewActivity");



		/**
		 * Set once by the constructor and never changed, so getActivityClassName always returns
		 * the string written in the constant.
		 */
		private final String mClassName;
		/**
		 * Starts null for every constant and is filled only by getActivityClass; it also stays
		 * null after a lookup whose name failed to resolve.
		 */
		private Class<?> mClass; 
		/**
		 * Runs once per constant while the enum type is initialized and only stores the name, so
		 * initializing InActivity loads none of the listed activity classes.
		 */
		private InActivity(final String className) {
			this.mClassName = className;
		}

		/**
		 * Returns the configured name whether or not the class exists, so it still gives a usable
		 * string when getActivityClass would give null.
		 */
		public final String getActivityClassName() {
			return this.mClassName;
		}

		/**
		 * The class behind getActivityClassName(), looked up once and kept; null when it is not in
		 * the build.
		 */
		public final Class<?> getActivityClass() {
			// A null cache means either that no lookup has run yet or that an earlier one failed.
			// Both cases call findClass again, so a missing class is looked up and logged again on
			// every call.
			if (this.mClass == null) {
				this.mClass = findClass();
			}
			return this.mClass;
		}

		/**
		 * Does the reflective lookup for getActivityClass and returns null instead of throwing
		 * when the class is absent.
		 */
		private final Class<?> findClass() {
			Class<?> clz = null;
			try {
				// Class.forName with one argument uses the calling class's loader and initializes
				// the class it finds, running its static initializers. Only ClassNotFoundException
				// is caught, so an error raised while linking or initializing the class, such as
				// ExceptionInInitializerError, reaches the caller.
				clz = Class.forName(mClassName);
			} catch (ClassNotFoundException e) {
				// The warning carries the tag "Inconfig" and the full class name; the method then
				// returns the null that clz started with.
				LogUtil.w("Inconfig", "ClassNotFoundException:" + mClassName);
			}
			return clz;
		}
	}

	/**
	 * Enum for fragment
	 * */
	public static enum InFragment {
		/**
		 * The strings are resolved in the constructor, so the first use of any InFragment constant
		 * loads and initializes every fragment class listed here.
		 */
		USER("com.bellaza.infashion.usercenter.fragment.UserCenterFragment"), 
		DISCOVER("com.bellaza.app.square.fragment.SquareFragment"), 
		DISCOVER326("com.bellaza.app.square.gray.fragment.SquareFragment326"), 
		/**
		 * EMPTY names its own class by string. DummyEmptyFragment is separate: it is the
		 * compile-time fallback used when a name does not resolve.
		 */
		EMPTY("com.bellaza.infashion.main.EmptyFragment"), // dummy interface
		/**
		 * DISCOVER_FOR_MAN names the same class as DISCOVER, so both share one Class and produce
		 * instances of the same fragment type.
		 */
		DISCOVER_FOR_MAN("com.bellaza.app.square.fragment.SquareFragment"), 
		DIARY("com.bellaza.infashion.diary.mine.TimeLineFragment"), 
		FRIEND("com.bellaza.infashion.attention.fragment.AttentionFragment"), 
		/**热玩频道**/
		HOTPLAY("com.bellaza.app.square.fragment.HotPlayFragment"), 
		/**世界频道**/
		WORLD("com.bellaza.app.square.fragment.WorldFragment"), 
		MY_TOPIC("com.bellaza.infashion.usercenter.fragment.UcMyTopicFragment"),
		/**探索频道**/
		EXPL0RE("com.bellaza.app.square.fragment.ExploreFragment"), 
		PASTER_RELATION("com.bellaza.infashion.module.paster.fragment.PasterRelationFragmentV253"),
		/**
		 * The lone semicolon closes the constant list so that fields and methods can follow.
		 */
		;
		
		/** 使用reflection创建出来的Fragment **/
		private final String mfrgClassName;
		/**
		 * Holds the resolved class, or null after a failed lookup. getFragmentClass and the
		 * no-argument newInstance overwrite a null with DummyEmptyFragment.class, so after either
		 * call it is never null again.
		 */
		private Class<?> mfrgClass;

		/**
		 * Resolution happens here rather than on demand, so a missing fragment class is logged
		 * once, when the enum type is initialized, and not on each use.
		 */
		private InFragment(final String classname) {
			this.mfrgClassName = classname;
			Class<?> tmpClass = null;
			try {
				tmpClass = Class.forName(classname);
			} catch (ClassNotFoundException e) {
				LogUtil.w("Inconfig", "ClassNotFoundException:" + classname);
			}
			this.mfrgClass = tmpClass;
		}

		/**
		 * Still returns the configured name when the class failed to resolve, whereas
		 * getFragmentClass then reports DummyEmptyFragment.
		 */
		public final String getFragmentClassName() {
			return this.mfrgClassName;
		}

		/**
		 * Never returns null. For a name that failed in the constructor it returns
		 * DummyEmptyFragment.class, so the result alone does not show whether the configured class
		 * exists.
		 */
		public final Class<?> getFragmentClass() {
			if (this.mfrgClass == null) {
				// 对应的Fragment类不存在时以空Fragment代替
				this.mfrgClass = DummyEmptyFragment.class;
			}
			return this.mfrgClass;
		}
		
		/**
		 * Applies the same fallback as getFragmentClass, then creates an instance through the
		 * class's accessible no-argument constructor. For example, a constant whose class was not
		 * found yields a new DummyEmptyFragment. Instantiation and access failures are printed and
		 * give null, and a class that is not a Fragment subtype throws ClassCastException from the
		 * cast.
		 */
		public final Fragment newInstance() {
			if (this.mfrgClass == null) {
				this.mfrgClass = DummyEmptyFragment.class;
			}
			Class<?> cls = this.mfrgClass;
			try {
				return (Fragment) cls.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Unlike the no-argument overload, this looks the class up again by name and ignores
		 * mfrgClass, so there is no DummyEmptyFragment fallback: an unresolved name prints the
		 * ClassNotFoundException and returns null. On success the bundle is attached with
		 * setArguments while the new fragment is not yet attached to any manager.
		 */
		public final Fragment newInstance(Bundle bundle) {
			try {
				// Class.forName runs on every call here, so each call pays for a reflective lookup
				// even when the class was already resolved in the constructor.
				Fragment re = (Fragment) Class.forName(mfrgClassName).newInstance();
				if(re != null) {
					re.setArguments(bundle);
				}
				return re;
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * Enum for service
	 * */
	public enum InService {
		/**
		 * Services are resolved eagerly like fragments, so the first use of any InService constant
		 * loads every listed service class.
		 */
		SHAKE_SERVICE("com.bellaza.infashion.diary.shake.SensorService"), 
		IM_SERVICE("com.bellaza.im.service.IMService"), 
		FLOATING_VIEW("com.bellaza.infashion.testpage.service.FloatingViewService"), 
		SCREENSHOOT_SERVICE("com.bellaza.infashion.story.screenshoot.ScreenShootService"),
		DETECT_NETWORK_SERVICE("com.bellaza.infashion.testhelper.DetectNetworkService"),
		;

		/**
		 * Final and assigned only in the constructor. It is null when the name did not resolve,
		 * and unlike InFragment there is no fallback class.
		 */
		private final Class<?> mserviceClass;
		private final String mserviceClassName;

		/**
		 * Looks up into a local first so that the final field is assigned exactly once, whether or
		 * not the lookup succeeds.
		 */
		private InService(final String classname) {
			this.mserviceClassName = classname;
			Class<?> tmpClass = null;
			try {
				tmpClass = Class.forName(classname);
			} catch (ClassNotFoundException e) {
				LogUtil.w("Inconfig", "ClassNotFoundException:" + classname);
			}
			this.mserviceClass = tmpClass;

		}

		/**
		 * Returns the configured name even when getServiceClass returns null.
		 */
		public final String getServiceClassName() {
			return this.mserviceClassName;
		}

		/**
		 * Returns null for a service whose name failed to resolve, so callers must check the
		 * result before using it.
		 */
		public final Class<?> getServiceClass() {
			return this.mserviceClass;
		}
	}
	
	/** 以UI分层概念枚举 */
	public enum InViewLayer{
	}
	
}
