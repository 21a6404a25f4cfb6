/*
 * Maps page identifiers to short statistic page names in one public static HashMap, filled by the
 * static initializer when the class is first initialized. Most keys are fully qualified class
 * names written as string literals. The four route-derived keys come from
 * Router.getFragmentClassName, and pages with tabs get one key per tab from
 * PageRouteStatisticHelper.getSubPageName. The class has no methods, so callers read sKeyMap
 * directly, and a missing key yields null from get.
 */
package com.bellaza.infashion.lib.function;

import com.bellaza.router.Router;

import java.util.HashMap;
import java.util.Map;

public class PageKeysTable {

    /**
     * Public and not final, so any code can read it, add to it or replace it outright; lookups
     * match keys by exact string equality.
     */
    public static Map<String, String> sKeyMap;
    static {
        // Entries go in in source order, and when two puts produce the same key the later value
        // replaces the earlier one, since a HashMap keeps one value per key.
        sKeyMap = new HashMap<>();
        //首页
        sKeyMap.put(Router.getFragmentClassName("friend/attention"), "pengyou");
        sKeyMap.put(Router.getFragmentClassName("square/oldSquare"), "faxian");
        sKeyMap.put(Router.getFragmentClassName("diary/timeline"), "inji");
        sKeyMap.put(Router.getFragmentClassName("usercenter/ucfragment"), "zhongxin");
        // From here most keys are class names written as literals, which the compiler does not
        // check. If one of these classes is moved or renamed, its entry stays here but no longer
        // matches the new name.
        sKeyMap.put("com.bellaza.infashion.friend.activity.FriendPhotoViewPagerActivity", "datu");
        // The full package is what keeps this TagActivity apart from the square TagActivity below,
        // which maps to a different value; the simple names alone would collide.
        sKeyMap.put("com.bellaza.infashion.module.tag.activity.TagActivity", "biaoqianxiangqing");
        //他人印记主页
        sKeyMap.put("com.bellaza.infashion.diary.other.DiaryInRecordActivity", "tareninji");
        //发现
        sKeyMap.put("com.bellaza.infashion.module.square.activity.TagActivity", "quanbubiaoqian");
        sKeyMap.put("com.bellaza.infashion.module.square.activity.EretarActivity", "quanbudaren");
        sKeyMap.put("com.bellaza.infashion.module.square.activity.BrandActivity", "quanbupinpai");

        //印记
        sKeyMap.put("com.bellaza.infashion.diary.mine.DiaryCardActivity", "mingpian");
        //我的
        sKeyMap.put("com.bellaza.infashion.usercenter.activity.UserCenterFriendsActivity", "wodehaoyou");
        sKeyMap.put("com.bellaza.infashion.usercenter.activity.EditInfoActivity", "bianjiziliao");
        sKeyMap.put("com.bellaza.infashion.usercenter.activity.PersonalIntroActivity", "bianjijianjie");
        sKeyMap.put("com.bellaza.infashion.usercenter.activity.MyMessageActivity", "wodexiaoxi");
        sKeyMap.put("com.bellaza.infashion.usercenter.activity.setting.UserCenterSetNoticeActivity", "xiaoxituisongshezhi");
        sKeyMap.put("com.bellaza.infashion.usercenter.fragment.AgreeMeFragment", "dianzan");
        sKeyMap.put("com.bellaza.infashion.usercenter.fragment.CommendFragment", "pinglun");
        sKeyMap.put("com.bellaza.infashion.usercenter.fragment.AtMeFragment", "atwode");
        sKeyMap.put("com.bellaza.infashion.usercenter.fragment.AttentionMeFragment", "guanzhuwode");
        sKeyMap.put("com.bellaza.infashion.usercenter.activity.chat.UserCenterMyChatActivity", "wodeliaotian");   //聊天盒子
        sKeyMap.put("com.bellaza.infashion.usercenter.activity.chat.ChatRequestActivity", "liaotianqingqiu");
        // Keys are not limited to one package tree; this entry and the scanner entry below name
        // classes from other packages.
        sKeyMap.put("com.bellaza.im.activity.ChatActivity", "liaotianyemian");

        sKeyMap.put("com.bellaza.infashion.usercenter.activity.UserCenterTopicActivity", "wodebiaoqian");
        sKeyMap.put("com.bellaza.infashion.usercenter.activity.MyCollectActivity", "wodeshoucang");
        sKeyMap.put("com.zxing.activity.CaptureActivity", "erweimasaomiao");
        sKeyMap.put("com.bellaza.infashion.usercenter.activity.setting.UserCenterSettingActivity", "shezhi");
        sKeyMap.put("com.bellaza.infashion.usercenter.activity.setting.UserCenterAccountSecurityActivity", "zhanghaoyuanquan");
        sKeyMap.put("com.bellaza.infashion.usercenter.fragment.setting.UserCenterSetPasswordFragment", "xiugaimima");
        sKeyMap.put("com.bellaza.infashion.usercenter.activity.QuickMessageSetActivity", "kuaijietixingshezhi");
        sKeyMap.put("com.bellaza.infashion.usercenter.activity.setting.UserCenterSetPrivacyActivity", "yinsi");
        sKeyMap.put("com.bellaza.infashion.usercenter.activity.setting.UserCenterSetBlockActivity", "wodeheimingdan");
        sKeyMap.put("com.bellaza.infashion.usercenter.activity.setting.UserCenterSetContactActivity", "tongxunluyinsishezhi");
        sKeyMap.put("com.bellaza.infashion.usercenter.activity.setting.UserCenterSetPhotoActivity", "tupianshezhi");
        sKeyMap.put("com.bellaza.infashion.usercenter.activity.setting.UserCenterWatermarkActivity", "shuiyinqianming");
        sKeyMap.put("com.bellaza.infashion.usercenter.activity.setting.UserCenterAboutActivity", "guanyuin");
        sKeyMap.put("com.bellaza.infashion.usercenter.activity.QuickMessageActivity", "kuaijiexiaoxi");

        //精选列表分tab页
        sKeyMap.put(PageRouteStatisticHelper.getSubPageName("com.bellaza.infashion.module.square.fragment.EssenceRecFragment", "0"), "zuire");
        sKeyMap.put(PageRouteStatisticHelper.getSubPageName("com.bellaza.infashion.module.square.fragment.EssenceRecFragment", "26"), "mingxing");
        sKeyMap.put(PageRouteStatisticHelper.getSubPageName("com.bellaza.infashion.module.square.fragment.EssenceRecFragment", "21"), "inda");
        sKeyMap.put(PageRouteStatisticHelper.getSubPageName("com.bellaza.infashion.module.square.fragment.EssenceRecFragment", "3"), "meinan");
        sKeyMap.put(PageRouteStatisticHelper.getSubPageName("com.bellaza.infashion.module.square.fragment.EssenceRecFragment", "14"), "lvxing");
        sKeyMap.put(PageRouteStatisticHelper.getSubPageName("com.bellaza.infashion.module.square.fragment.EssenceRecFragment", "7"), "meishi");
        sKeyMap.put(PageRouteStatisticHelper.getSubPageName("com.bellaza.infashion.module.square.fragment.EssenceRecFragment", "6"), "sheying");
        sKeyMap.put(PageRouteStatisticHelper.getSubPageName("com.bellaza.infashion.module.square.fragment.EssenceRecFragment", "11"), "shouhui");
        sKeyMap.put(PageRouteStatisticHelper.getSubPageName("com.bellaza.infashion.module.square.fragment.EssenceRecFragment", "4"), "mengkong");
        // The tab ids are not contiguous. Among the entries made here only these ten ids have
        // keys, so any other tab of this fragment finds no entry and get returns null.
        sKeyMap.put(PageRouteStatisticHelper.getSubPageName("com.bellaza.infashion.module.square.fragment.EssenceRecFragment", "25"), "shenghuo");


        sKeyMap.put("com.bellaza.infashion.friend.activity.FriendChooseAtFriendsActivity", "athaoyoulaikan");
        sKeyMap.put("com.bellaza.infashion.friend.activity.FriendInterestedActivity", "dingyuedongtai");

        //发布
        sKeyMap.put("com.bellaza.camera.activity.CameraActivity", "paizhao");
        sKeyMap.put("com.bellaza.infashion.lib.component.photopicker.core.PublishGalleryActivity", "paizhaoxiangce");
        sKeyMap.put("com.bellaza.infashion.publish.PublishCoreActivity", "tupianbianji");
        sKeyMap.put("com.bellaza.infashion.lib.component.cropper.CropperActivity", "caijian");
        // Tag page tabs 0 to 3 each get a separate key, built the same way as the tab keys above.
        sKeyMap.put(PageRouteStatisticHelper.getSubPageName("com.bellaza.infashion.publish.component.tag.PublishTagActivity", "0"), "wenzibiaoqian");
        sKeyMap.put(PageRouteStatisticHelper.getSubPageName("com.bellaza.infashion.publish.component.tag.PublishTagActivity", "1"), "pinpaibiaoqian");
        sKeyMap.put(PageRouteStatisticHelper.getSubPageName("com.bellaza.infashion.publish.component.tag.PublishTagActivity", "2"), "didianbiaoqian");
        sKeyMap.put(PageRouteStatisticHelper.getSubPageName("com.bellaza.infashion.publish.component.tag.PublishTagActivity", "3"), "tianjiabiaoqian");
        sKeyMap.put("com.bellaza.infashion.publish.component.oilpainting.OilPaintingActivity", "tumo");
        sKeyMap.put("com.bellaza.infashion.publish.component.bigheader.BigHeadActivity", "datou");

        sKeyMap.put("com.bellaza.infashion.module.paster.activity.PasterMallActivity", "tiezhishangcheng");
        // The store fragment's tabs 0 to 4 likewise map to one key each, distinct from the store
        // activity key just above, which is the plain class name.
        sKeyMap.put(PageRouteStatisticHelper.getSubPageName("com.bellaza.infashion.module.paster.fragment.PasterMallFragment", "0"), "tiezhiwode");
        sKeyMap.put(PageRouteStatisticHelper.getSubPageName("com.bellaza.infashion.module.paster.fragment.PasterMallFragment", "1"), "tiezhituijian");
        sKeyMap.put(PageRouteStatisticHelper.getSubPageName("com.bellaza.infashion.module.paster.fragment.PasterMallFragment", "2"), "tiezhizhuangshi");
        sKeyMap.put(PageRouteStatisticHelper.getSubPageName("com.bellaza.infashion.module.paster.fragment.PasterMallFragment", "3"), "tiezhikatong");
        sKeyMap.put(PageRouteStatisticHelper.getSubPageName("com.bellaza.infashion.module.paster.fragment.PasterMallFragment", "4"), "tiezhiwenzi");
        // These two series activities carry the same trailing note but are distinct classes, so
        // both entries are kept with different values.
        sKeyMap.put("com.bellaza.infashion.module.paster.activity.UserPasterSeriesActivity", "shejishi");    // 贴纸专辑
        sKeyMap.put("com.bellaza.infashion.module.paster.activity.PasterSeriesActivity", "tiezhizhuanti");    // 贴纸专辑

        sKeyMap.put("com.bellaza.infashion.publish.component.publish.fragment.PublishFragment", "fabuye");
        sKeyMap.put("com.bellaza.infashion.publish.component.publish.activity.PublishPrivacyActivity", "shekeyikan");
        // 位置
        sKeyMap.put("com.bellaza.infashion.publish.component.publish.activity.FilterSettingActivity", "suozaiweizhi");
        // 聊天
        sKeyMap.put("com.bellaza.infashion.usercenter.activity.chat.FriendsChatListActivity", "chazhaoliaotianhaoyou");
        sKeyMap.put("com.bellaza.infashion.lib.component.photopicker.core.PhotoPickerActivity", "xuanzezhaopian");
        sKeyMap.put("com.bellaza.infashion.publish.component.publish.activity.PublishAtFriendsActivity", "atshei");

        sKeyMap.put("com.bellaza.infashion.friend.activity.FriendTagNewActivity", "dongtaibiaoqian");   //话题标签

        //登录
        //第一次进入app/apk安装过程中第一次启动新版本的界面
        sKeyMap.put("com.bellaza.infashion.login.fragment.LaunchAndGuideFragment", "qidongye");
        sKeyMap.put("com.bellaza.infashion.login.fragment.AccountLoginFragment", "dengluye");
        sKeyMap.put("com.bellaza.infashion.login.fragment.ThirdPartyLoginFragment", "huancundenglu");
        sKeyMap.put("com.bellaza.infashion.login.fragment.GuideCameraFragment", "tiyanye");
        // This class maps to an empty string, so its key is present and get returns an empty
        // string rather than null; a caller testing only for null treats it as known.
        sKeyMap.put("com.bellaza.infashion.story.fragments.StoryDetailsFrg", "");

        // All five calls use the same empty key, so after the last one the map holds a single
        // entry for it.
        sKeyMap.put("", "");
        sKeyMap.put("", "");
        sKeyMap.put("", "");
        sKeyMap.put("", "");
        sKeyMap.put("", "");

    }
}
