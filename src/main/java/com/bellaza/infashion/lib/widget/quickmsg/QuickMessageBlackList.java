/*
 * Keeps one process-wide list of fully qualified activity class names and answers whether a given
 * string occurs inside any of them. The static initializer fills LIST once, in declaration order,
 * from the private NAME constants. At run time, add can append more entries, and contains scans
 * the whole list one entry at a time. Both public methods first offer the call to the Robust
 * PatchProxy and skip their own body when it takes the call. All state is static, so every caller
 * in the process shares it, and it lives in an ArrayList with no synchronization.
 */
package com.bellaza.infashion.lib.widget.quickmsg;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static, so callers use the class through its name. The implicit public
 * constructor still exists, but an instance carries no state of its own and changes nothing about
 * the lists.
 */
public class QuickMessageBlackList {

    /**
     * Both methods pass this to PatchProxy on every call, and PatchProxy decides from it whether
     * to take over the call. It is public and not final, so code outside this class can assign it
     * at any time after class initialization.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The final modifier fixes only the reference, not the contents. The list is public and
     * mutable, so any code can add or remove entries directly, which bypasses the equality check
     * in add. Its order is insertion order, and that is the order contains scans.
     */
    public static final List<String> LIST = new ArrayList<String>();
    public static final List<String> LIST_2 = new ArrayList<String>();

    /**
     * Each constant here is a private, fully qualified class name. A constant takes effect only
     * once the static block passes it to LIST.add; declaring a new one without adding it changes
     * no result of contains.
     */
    private static final String NAME_1 = "com.bellaza.infashion.usercenter.activity.EditInfoActivity";//: 个人信息编辑
    private static final String NAME_2 = "com.bellaza.infashion.lib.webview.BrowserForNativeAvtivity";//: webview
    private static final String NAME_3 = "com.bellaza.infashion.usercenter.activity.MyMessageActivity";
    private static final String NAME_5 = "com.bellaza.infashion.usercenter.activity.PersonalIntroActivity";
    private static final String NAME_6 = "com.bellaza.infashion.usercenter.activity.setting.UserCenterSettingActivity";//: 设置
    private static final String NAME_7 = "com.bellaza.infashion.usercenter.activity.setting.UserCenterAboutActivity";//: 关于us
    private static final String NAME_8 = "com.bellaza.infashion.usercenter.activity.setting.UserCenterProtocolActivity";//: 用户条款
    private static final String NAME_9 = "com.bellaza.infashion.usercenter.activity.setting.UserCenterSetPhotoActivity";//: 照片和尺寸设置
    private static final String NAME_10 = "com.bellaza.infashion.usercenter.activity.setting.UserCenterSetPrivacyActivity";//: 隐私
    private static final String NAME_11 = "com.bellaza.infashion.usercenter.activity.setting.UserCenterSetNoticeActivity";//: 消息通知
    private static final String NAME_12 = "com.bellaza.infashion.usercenter.activity.setting.UserCenterSetBlockActivity";//: 黑名单
    private static final String NAME_13 = "com.bellaza.infashion.usercenter.activity.setting.UserCenterSetContactActivity";//: 通信录同步
    private static final String NAME_14 = "com.bellaza.infashion.usercenter.activity.setting.UserCenterWatermarkActivity";
    private static final String NAME_15 = "com.bellaza.infashion.usercenter.activity.setting.UserCenterAccountSecurityActivity";
    private static final String NAME_16 = "com.bellaza.infashion.usercenter.activity.QuickMessageActivity";
    private static final String NAME_17 = "com.bellaza.infashion.usercenter.activity.QuickMessageSetActivity";
    private static final String NAME_18 = "com.bellaza.infashion.usercenter.activity.setting.UserCenterSetPushRangeActivity";//: 推送设置

    /**
     * These constants, like most above them, are class names under
     * com.bellaza.infashion.usercenter.activity, apart from a few in other packages such as
     * com.zxing.activity. They are plain strings and are never resolved to classes, so a name that
     * has no class in the app is still matched.
     */
    private static final String NAME_19 = "com.bellaza.infashion.usercenter.activity.UserCenterFriendsActivity";//: 通讯录(删除黑名单)
    private static final String NAME_20 = "com.bellaza.infashion.usercenter.activity.UserCenterNewFriendsActivity";//: 新的朋友(删除)
    private static final String NAME_21 = "com.bellaza.infashion.usercenter.activity.UserCenterReMarkActicity";//: 联系人备注(加好友语)
    private static final String NAME_22 = "com.bellaza.infashion.usercenter.activity.UserCenterFriendsAddContactActivity";//: 通讯录添加好友
    private static final String NAME_23 = "com.bellaza.infashion.usercenter.activity.UserCenterFriendsAddSinaActivity";//: 新浪好友添加好友
    private static final String NAME_24 = "com.bellaza.infashion.usercenter.activity.UserCenterQrcodeActivity";//: 二维码页面
    /**
     * NAME_40, NAME_57 and NAME_80 hold the same string, and the static block adds all three. LIST
     * therefore holds that string three times, and contains gives the same answer because it stops
     * at the first match.
     */
    private static final String NAME_25 = "com.zxing.activity.CaptureActivity";//: 二维码扫描页面
    private static final String NAME_26 = "com.bellaza.infashion.usercenter.activity.UserCenterTopicActivity";
    private static final String NAME_27 = "com.bellaza.infashion.usercenter.activity.chat.UserCenterMyChatActivity";

    private static final String NAME_28 = "com.bellaza.infashion.usercenter.activity.chat.FriendsChatListActivity";//: 对话/群聊列表
    private static final String NAME_29 = "com.bellaza.infashion.usercenter.activity.chat.ChatRequestActivity";
    private static final String NAME_30 = "com.bellaza.infashion.lib.component.cropper.CropperActivity";//: 头像裁剪

    /**
     * These names sit in the com.bellaza.im.activity package. AlertDialog and ContextMenu here are
     * full names in that package, compared as strings, and not the Android framework classes of
     * the same simple name.
     */
    private static final String NAME_31 = "com.bellaza.im.activity.ChatActivity";//: 聊天界面(用户列表、群聊)
    private static final String NAME_32 = "com.bellaza.im.activity.ShowBigImage";//: 聊天界面(图片)
    private static final String NAME_33 = "com.bellaza.im.activity.AlertDialog";//: 聊天界面(弹窗)
    private static final String NAME_34 = "com.bellaza.im.activity.ImageGridActivity";//: 聊天界面(选择图片)
    private static final String NAME_35 = "com.bellaza.im.activity.RecorderVideoActivity";//: 录制视频界面
    private static final String NAME_36 = "com.bellaza.im.activity.ShowVideoActivity";//: 显示视频

    /**
     * From here on, entries spread over publish, paster, story, camera, live and other com.bellaza
     * packages. Each one still only enters LIST through the matching add call in the static block.
     */
    private static final String NAME_37 = "com.bellaza.infashion.publish.PublishCoreActivity";// 发布主流程
    private static final String NAME_38 = "com.bellaza.infashion.publish.component.bigheader.BigHeadActivity";// 我的基因
    private static final String NAME_39 = "com.bellaza.infashion.publish.component.tag.PublishTagActivity";// 图片标签
    private static final String NAME_40 = "com.bellaza.infashion.lib.component.photopicker.core.PhotoPickerActivity";// 图片选择
    private static final String NAME_41 = "com.bellaza.infashion.publish.component.oilpainting.OilPaintingActivity";// 油画相机
    private static final String NAME_42 = "com.bellaza.infashion.publish.FakeActivity";// 发布Fake
    private static final String NAME_43 = "com.bellaza.infashion.publish.component.publish.activity.PublishActivity";// 文字发布
    private static final String NAME_44 = "com.bellaza.infashion.publish.component.publish.activity.PublishPreviewActivity";// 照片预览发布
    private static final String NAME_45 = "com.bellaza.infashion.publish.component.publish.activity.PublishPrivacyActivity";// 隐私设置
    private static final String NAME_46 = "com.bellaza.infashion.publish.component.publish.activity.PublishChooseFriendsActivity";// 选择朋友
    private static final String NAME_47 = "com.bellaza.infashion.publish.component.publish.activity.PublishAtFriendsActivity";// @朋友
    private static final String NAME_48 = "com.bellaza.infashion.publish.component.publish.activity.FilterSettingActivity";// 滤镜设置
    private static final String NAME_49 = "com.bellaza.camera2.CameraActivity";// 相机
    private static final String NAME_50 = "com.bellaza.infashion.module.paster.activity.PasterMallActivity";// 贴纸商城
    private static final String NAME_51 = "com.bellaza.infashion.module.paster.activity.PasterSeriesActivity";
    private static final String NAME_52 = "com.bellaza.infashion.module.paster.activity.UsePasterActivity";
    private static final String NAME_53 = "com.bellaza.infashion.module.paster.activity.UsePasterGroupActivity";
    private static final String NAME_54 = "com.bellaza.infashion.module.paster.activity.UserPasterSeriesActivity";
    private static final String NAME_55 = "com.bellaza.infashion.usercenter.activity.MyCollectActivity";
    private static final String NAME_56 = "com.bellaza.infashion.usercenter.activity.UserCenterFriendsAddActivity";
    private static final String NAME_57 = "com.bellaza.infashion.lib.component.photopicker.core.PhotoPickerActivity";
    private static final String NAME_59 = "com.bellaza.infashion.login.MainActivity";
    private static final String NAME_60 = "com.bellaza.infashion.publish.component.arttext.PublishArtTextChooseActivity";// 字域选择
    private static final String NAME_61 = "com.bellaza.infashion.lib.share.activity.SinaShareActivity";// 微博分享
    private static final String NAME_62 = "com.bellaza.infashion.lib.share.activity.ShareActivity";// 分享主界面
    private static final String NAME_63 = "com.bellaza.infashion.module.paster.activity.CartoonMoreActivity";// 漫画更多界面
    private static final String NAME_64 = "com.bellaza.infashion.module.paster.activity.PasterCateMoreActivity";// 贴纸更多界面
    private static final String NAME_65 = "com.bellaza.infashion.module.paster.activity.SceneDetialActivity";// 场景
    private static final String NAME_66 = "com.bellaza.infashion.module.square.activity.DoubleLikeGuideActivity";// 双击帮助
    private static final String NAME_67 = "com.bellaza.infashion.publish.component.filter.PublishFilterSuperActivity";// 滤镜主界面
    private static final String NAME_68 = "com.bellaza.infashion.publish.component.publish.activity.PublishAddTopicActivity";// 添加话题
    private static final String NAME_69 = "com.bellaza.infashion.publish.component.bigheader.BigHeadHelpActivity";// 基因帮助页面

    private static final String NAME_70 = "com.bellaza.infashion.login.activity.GenderSelectActivity";
    private static final String NAME_71 = "com.bellaza.infashion.login.activity.GpsErrorActivity";
    private static final String NAME_72 = "com.bellaza.infashion.login.activity.InPhotoViewerActivity";
    private static final String NAME_73 = "com.bellaza.infashion.login.activity.InterestSelectActivity";
    private static final String NAME_74 = "com.bellaza.infashion.login.activity.RecommendSelectActivity";
    private static final String NAME_75 = "com.bellaza.infashion.publish.component.printer.PrinterMallActivity";

    private static final String NAME_76 = "com.bellaza.infashion.module.paster.custom.activities.CustomPasterCropActivity"; // 自定义贴纸抠出界面
    private static final String NAME_77 = "com.bellaza.infashion.module.paster.custom.activities.CutOutActivity";// 自定义贴纸色块编辑界面
    private static final String NAME_78 = "com.bellaza.infashion.module.paster.custom.activities.CustomPasterEditorActivity";// 自定义贴纸效果编辑界面
    private static final String NAME_79 = "com.bellaza.infashion.module.paster.custom.activities.PlayExampleActivity";// 自定义贴纸视频播放界面
    private static final String NAME_80 = "com.bellaza.infashion.lib.component.photopicker.core.PhotoPickerActivity";

    private static final String NAME_81 = "com.bellaza.infashion.publish.component.wordartformen.activity.PublishWordArtForMenActivity";// 字域发布页
    private static final String NAME_82 = "com.bellaza.camera.activity.CameraActivity3";
    private static final String NAME_83 = "com.bellaza.im.activity.ChatActivity2";
    private static final String NAME_84 = "com.bellaza.infashion.module.tag.activity.TagActivityV253"; // tag
    private static final String NAME_85 = "com.bellaza.infashion.module.square.activity.TagActivity"; // 标签广场
    private static final String NAME_86 = "com.bellaza.infashion.module.square.men.activity.SquareMenTopicActivity";
    private static final String NAME_87 = "com.bellaza.infashion.module.brand.activity.BrandFavorActivity"; // 品牌喜好
    private static final String NAME_88 = "com.bellaza.infashion.usercenter.activity.chat.UserCenterMyChat2Activity";// 消息-聊天界面

    private static final String NAME_89 = "com.bellaza.infashion.module.brand.activity.BrandDetailActivity"; // 品牌详情
    private static final String NAME_90 = "com.bellaza.infashion.module.paster.activity.OneKeyUseForPublishActivity";
    private static final String NAME_91 = "com.bellaza.infashion.module.paster.activity.OneKeyUseActivity";

    private static final String NAME_92 = "com.bellaza.im.activity.ContextMenu";// 消息长按菜单界面
    private static final String NAME_93 = "com.bellaza.infashion.story.StoryNodeEditActivity"; // 图文拍摄编辑页

    private static final String NAME_94 = "com.bellaza.camera.activity.StoryCameraActivity"; // 图文拍摄页
    private static final String NAME_95 = "com.bellaza.infashion.album.StoryGalleryActivity"; // 图文拍图片选择页

    private static final String NAME_96 = "com.bellaza.infashion.album.activity.StoryGalleryBrowserActivity";

    private static final String NAME_97 = "com.bellaza.infashion.album.activity.StoryGalleryPicBrowseActivity"; // 图文拍摄浏览页

    private static final String NAME_98 = "com.bellaza.infashion.story.StoryEditActivity"; // 图文拍照片发表页

    private static final String NAME_99 = "com.bellaza.infashion.story.PublishStoryNodeActivity"; // 图文拍动态发布页

    private static final String NAME_100 = "com.bellaza.infashion.publish.component.publish.activity.FilterSettingActivity";// 滤镜设置

    private static final String NAME_102 = "com.bellaza.infashion.story.activity.SixPicEditAct";// 拼6张
    private static final String NAME_103 = "com.bellaza.infashion.story.activity.StorySettingActivity";
    private static final String NAME_104 = "com.bellaza.infashion.friend.activity.StoryPrivacyActivity";
    private static final String NAME_105 = "com.bellaza.infashion.friend.activity.StoryChoosePrivacyFriendsActivity";
    private static final String NAME_106 = "com.bellaza.infashion.story.activity.StoryLocationActivity";
    private static final String NAME_107 = "com.bellaza.infashion.story.activity.StoryShareActivity";// 晒圈分享页
    private static final String NAME_108 = "com.bellaza.infashion.story.activity.StoryPublishSuccessActivity";
    private static final String NAME_109 = "com.bellaza.infashion.friend.activity.FriendPhotoViewPagerActivity";
    /**
     * This value equals NAME_137, so the pair contributes the same string to LIST twice.
     */
    private static final String NAME_110 = "com.bellaza.infashion.story.activity.StoryDetailsAct";

    private static final String NAME_111 = "com.bellaza.infashion.publish.component.TemplateSplice.TemplateEditAct";// 模板编辑
    private static final String NAME_112 = "com.bellaza.livecam.activities.PushLiveAct";// 开始直播
    private static final String NAME_113 = "com.bellaza.livecam.activities.AudienceWatchLiveAct";

    private static final String NAME_114 = "com.bellaza.infashion.print.activity.PhotoSelectActivity";
    /**
     * This value equals NAME_59, so this name also appears twice in LIST.
     */
    private static final String NAME_115 = "com.bellaza.infashion.publish.component.filter.refactor.FooFilterActivity";
    private static final String NAME_116 = "com.bellaza.infashion.publish.component.publish.activity.PublishPhotoViewerActivity";// 新发布-查看图片

    private static final String NAME_118 = "com.bellaza.infashion.publish2.PhotoEditActivity";
    private static final String NAME_119 = "com.bellaza.infashion.publish2.component.function.crop.PublishCropActivity";// 新发布-裁剪页
    private static final String NAME_122 = "com.bellaza.infashion.diary.mine.MyDiaryActivity";// 日记首页 编辑页
    private static final String NAME_123 = "com.bellaza.lib.in.delegate.component.location.activity.FilterSettingActivity";// 位置选择的 滤镜设置界面
    private static final String NAME_124 = "com.bellaza.app.camera.CommonCameraActivity";// 相机
    private static final String NAME_125 = "com.bellaza.infashion.module.tag.activity.TagManagerActivity";// 智能tag管理页面
    private static final String NAME_126 = "com.bellaza.artechsuper.ARSuperCameraActivity";
    private static final String NAME_127 = "com.bellaza.artech.ARVideoPlayActivity";
    private static final String NAME_128 = "com.bellaza.artech.ARWebViewActivity";
    /**
     * Several later names, such as this one and those under com.bellaza.app or com.bellaza.artech,
     * fall outside com.bellaza.infashion. The list is not limited to one package prefix.
     */
    private static final String NAME_129 = "com.bellaza.infashion.lib.share.newshare.ShareBaseActivity";
    private static final String NAME_130 = "com.bellaza.artech.ARVideoPlayActivity2";
    private static final String NAME_131 = "com.bellaza.lib.in.delegate.invideo.VideoPlayerActivity";
    private static final String NAME_132 = "com.bellaza.camera2.activity.VideoPreviewActivity2";
    private static final String NAME_133 = "com.bellaza.infashion.diary.follower.FollowedListActivity";
    private static final String NAME_134 = "com.bellaza.infashion.publish.component.publish.activity.PublishVideoActivity"; //视频发布
    private static final String NAME_135 = "com.bellaza.infashion.publish2.SimplifyEditActivity"; //爱改

    private static final String NAME_136 = "com.bellaza.infashion.usercenter.activity.setting.UserCenterCacheActivity"; //缓存
    private static final String NAME_137 = "com.bellaza.infashion.ilive.activity.LiveChatPreviewActivity"; //直播聊天预览
    private static final String NAME_138 = "com.bellaza.infashion.ilive.activity.LiveChatPreviewActivity"; //直播聊天预览
    private static final String NAME_139 = "com.bellaza.infashion.ilive.activity.LiveBaseCameraActivity";

    private static final String NAME_140 = "com.bellaza.infashion.ilive.activity.LiveUserListActivity"; //直播用户列表
    private static final String NAME_141 = "com.bellaza.infashion.ilive.activity.InteractiveLiveActivity";
    private static final String NAME_142 = "com.bellaza.rec.camera.RecordCameraActivity";// 录音相机
    private static final String NAME_143 = "com.bellaza.infashion.inpet.InPetActivity";
    private static final String NAME_144 = "com.bellaza.app.square.activity.SearchActivity"; //搜索

    private static final String NAME_145 = "com.bellaza.infashion.login.MainActivity"; // 主页面

    private static final String NAME_146 = "com.bellaza.app.component.webview.BrowserForNativeActivity"; // Web 页面
    private static final String NAME_147 = "com.bellaza.infashion.edit.EditVideoActivity"; // 视频编辑页
    private static final String NAME_148 = "com.bellaza.app.mv.activity.MVHomeActivity"; // MV页
    private static final String NAME_149 = "com.bellaza.app.mv.activity.MVTemplateActivity"; // MV页
    private static final String NAME_150 = "com.bellaza.app.mv.activity.MVTemplatePayActivity"; // MV页
    private static final String NAME_151 = "com.bellaza.lib.in.delegate.component.filtersetting.FilterSettingActivity";// 视频滤镜设置

    private static final String NAME_152 = "com.bellaza.artechsuper.argif.ARGifActivity"; // 魔发GIF
    private static final String NAME_153 = "com.bellaza.infashion.publish2.TraceEditActivity";
    private static final String NAME_154 = "com.bellaza.app.component.webview.VideoWebActivity"; // WEB
    private static final String NAME_155 = "com.bellaza.app.square.activity.LiteDiscoverActivity"; // 广场
    private static final String NAME_156 = "com.bellaza.infashion.diary.mine.TimeLineActivity"; // 我的日记
    private static final String NAME_157 = "com.bellaza.infashion.publish2.IlluminateWordActivity";

    static {
        // The JVM runs this block once, when it initializes the class. That happens before the
        // first call to contains or add and before any other code reads LIST, so callers always
        // see these entries. These calls do not check for an equal existing entry, unlike add.
        // LIST.size() therefore counts repeats, such as NAME_125 added twice in a row.
        LIST.add(NAME_1);
        LIST.add(NAME_2);
        LIST.add(NAME_3);
        LIST.add(NAME_5);
        LIST.add(NAME_6);
        LIST.add(NAME_7);
        LIST.add(NAME_8);
        LIST.add(NAME_9);
        LIST.add(NAME_10);
        LIST.add(NAME_11);
        LIST.add(NAME_12);
        LIST.add(NAME_13);
        LIST.add(NAME_14);
        LIST.add(NAME_15);
        LIST.add(NAME_16);
        LIST.add(NAME_17);
        LIST.add(NAME_18);
        LIST.add(NAME_19);
        LIST.add(NAME_20);
        LIST.add(NAME_21);
        LIST.add(NAME_22);
        LIST.add(NAME_23);
        LIST.add(NAME_24);
        LIST.add(NAME_25);
        LIST.add(NAME_26);

        LIST.add(NAME_27);
        LIST.add(NAME_28);
        LIST.add(NAME_29);
        LIST.add(NAME_30);
        LIST.add(NAME_31);
        LIST.add(NAME_32);
        LIST.add(NAME_33);
        LIST.add(NAME_34);
        LIST.add(NAME_35);
        LIST.add(NAME_36);
        LIST.add(NAME_37);
        LIST.add(NAME_38);
        LIST.add(NAME_39);
        LIST.add(NAME_40);
        LIST.add(NAME_41);
        LIST.add(NAME_42);
        LIST.add(NAME_43);
        LIST.add(NAME_44);
        LIST.add(NAME_45);
        LIST.add(NAME_46);
        LIST.add(NAME_47);
        LIST.add(NAME_48);

        // The add order follows the declaration order. It affects only how soon contains finds a
        // match, not whether it finds one.
        LIST.add(NAME_49);
        LIST.add(NAME_50);
        LIST.add(NAME_51);
        LIST.add(NAME_52);
        LIST.add(NAME_53);
        LIST.add(NAME_54);
        LIST.add(NAME_55);
        LIST.add(NAME_56);
        LIST.add(NAME_57);
        LIST.add(NAME_59);
        LIST.add(NAME_60);
        LIST.add(NAME_61);
        LIST.add(NAME_62);
        LIST.add(NAME_63);
        LIST.add(NAME_64);
        LIST.add(NAME_65);
        LIST.add(NAME_66);
        LIST.add(NAME_67);
        LIST.add(NAME_68);
        LIST.add(NAME_69);

        LIST.add(NAME_70);
        LIST.add(NAME_71);
        LIST.add(NAME_72);
        LIST.add(NAME_73);
        LIST.add(NAME_74);
        LIST.add(NAME_75);

        LIST.add(NAME_76);
        LIST.add(NAME_77);
        LIST.add(NAME_78);
        LIST.add(NAME_79);
        LIST.add(NAME_80);

        LIST.add(NAME_81);
        LIST.add(NAME_82);
        LIST.add(NAME_83);
        LIST.add(NAME_84);
        LIST.add(NAME_85);
        LIST.add(NAME_86);
        LIST.add(NAME_87);
        LIST.add(NAME_88);
        LIST.add(NAME_89);
        LIST.add(NAME_90);
        LIST.add(NAME_91);

        LIST.add(NAME_92);
        LIST.add(NAME_93);
        LIST.add(NAME_94);
        LIST.add(NAME_95);
        LIST.add(NAME_96);
        LIST.add(NAME_97);
        LIST.add(NAME_98);
        LIST.add(NAME_99);

        // No separate add for the equal strings is needed. The list can hold the same name more
        // than once, and contains treats one copy and two copies alike.
        LIST.add(NAME_100);

        LIST.add(NAME_102);
        LIST.add(NAME_103);
        LIST.add(NAME_104);
        LIST.add(NAME_105);
        LIST.add(NAME_106);
        LIST.add(NAME_107);
        LIST.add(NAME_108);
        LIST.add(NAME_109);
        LIST.add(NAME_110);

        LIST.add(NAME_111);
        LIST.add(NAME_112);
        LIST.add(NAME_113);

        LIST.add(NAME_114);
        LIST.add(NAME_115);
        LIST.add(NAME_116);

        LIST.add(NAME_118);
        LIST.add(NAME_119);

        LIST.add(NAME_122);
        LIST.add(NAME_123);
        LIST.add(NAME_124);
        LIST.add(NAME_125);
        // This is the second add of NAME_125, so LIST now holds that string twice in adjacent
        // positions.
        LIST.add(NAME_125);
        LIST.add(NAME_126);
        LIST.add(NAME_127);
        LIST.add(NAME_128);
        LIST.add(NAME_129);
        LIST.add(NAME_130);

        LIST.add(NAME_131);
        LIST.add(NAME_132);
        LIST.add(NAME_133);
        LIST.add(NAME_134);
        LIST.add(NAME_135);
        LIST.add(NAME_136);
        LIST.add(NAME_137);
        LIST.add(NAME_138);
        LIST.add(NAME_139);

        LIST.add(NAME_140);
        LIST.add(NAME_141);

        LIST.add(NAME_142);
        LIST.add(NAME_143);

        LIST.add(NAME_144);
        // After this add, the main login activity name is present twice, once from NAME_59 and
        // once from NAME_145.
        LIST.add(NAME_145);

        LIST.add(NAME_146);
        LIST.add(NAME_147);

        LIST.add(NAME_148);
        LIST.add(NAME_149);
        LIST.add(NAME_150);
        LIST.add(NAME_151);

        LIST.add(NAME_152);
        LIST.add(NAME_153);

        LIST.add(NAME_154);
        LIST.add(NAME_155);
        LIST.add(NAME_156);
        // This is the last entry from the initializer. Until add appends more, contains checks
        // every entry up to this one before returning false.
        LIST.add(NAME_157);
    }

    // true if any listed class name contains the given string
    public static boolean contains(String str) {
        // Both PatchProxy calls take identical arguments. These include the boxed parameter array
        // and null as the receiver, since contains is static. They also include the shared
        // redirect field and arrays that describe the String parameter and boolean return.
        // Changing the signature of contains means changing these arrays in both calls together.
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, 13721, new Class[]{String.class}, boolean.class)) {
            // The dispatched result comes back as Object and is unboxed by this cast, so the
            // redirect must yield a Boolean. When this branch runs, the scan of LIST below never
            // happens.
            return (boolean) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, 13721, new Class[]{String.class}, boolean.class);
        }
        // The scan is linear, so its cost grows with the size of LIST, and it stops at the first
        // hit. For-each over an ArrayList throws ConcurrentModificationException if add appends
        // during the scan. Calls from different threads therefore need coordination from the
        // caller.
        for (String name : LIST) {
            // Matching is by substring of each listed name, not by equality, so a string that is
            // only part of a listed name also matches. For example,
            // contains("com.bellaza.camera.activity.CameraActivity") returns true through
            // "com.bellaza.camera.activity.CameraActivity3", and a bare "ShowBigImage" matches
            // "com.bellaza.im.activity.ShowBigImage". A null str throws NullPointerException here
            // on the first entry, because String.contains dereferences its argument.
            if (name.contains(str)) {
                // The method returns at the first matching entry, so any later duplicates of that
                // entry are never reached.
                return true;
            }
        }
        // This line is reached only after every entry has failed the substring test. The
        // initializer always fills LIST, so the list cannot be empty here unless code removes
        // entries through the public field.
        return false;
    }

    /**
     * Appends str to LIST unless an equal entry already exists. The test is ArrayList.contains,
     * which uses equals, not the substring test in contains above. For example,
     * add("CameraActivity") appends a new entry even though contains("CameraActivity") already
     * returns true through existing names. A new entry also widens later queries: after
     * add("FooActivity"), contains("Foo") returns true.
     */
    public static void add(String str) {
        // When the redirect takes the call, the method returns at once and LIST is not changed by
        // the body below.
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, 13722, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, 13722, new Class[]{String.class}, void.class);
            return;
        }
        // This check and the add that follows are two separate steps on an unsynchronized list.
        // Two threads adding the same string at once can both pass the check. Passing null stores
        // a null entry, which ArrayList accepts, and the loop in contains then throws
        // NullPointerException when it reaches that entry. So callers must pass non-null strings
        // from a single thread.
        if (!LIST.contains(str)) {
            // An entry added here stays for the rest of the process, since this class never
            // removes entries itself.
            LIST.add(str);
        }

    }
}
