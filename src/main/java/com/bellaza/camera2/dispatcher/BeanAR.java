/*
 * Data holders for the AR camera configuration. BeanAR wraps a BeanARData payload, which nests
 * resource-package, AR-eye and usage-scenario settings. The usage scenario fans out into
 * front/rear camera settings, animations, recognition, guide and GPS sub-objects. The classes hold
 * only public fields and no logic, so callers read every value directly, and any nested object,
 * array or list is null until assigned. Most numeric-looking settings (versions, times, levels,
 * durations) are typed as String and must be parsed by the reader, while the constants at the end
 * define fixed string and int codes for callers to compare against.
 */
package com.bellaza.camera2.dispatcher;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.HashMap;
import java.util.List;

/**
 * AR
 */
public class BeanAR extends BaseBean {
    /**
     * Null until assigned, like every object field here, so a chain such as
     * data.usage_scenario.animation.fu needs a null check at each level before use.
     */
    public BeanARData data;
    
    public static class BeanARData {
        public BeanResPkg res_pkg;
        public BeanAREye ar_eye;
        public BeanUsageScenario usage_scenario;
        public String usage_scenario_v;
    }

    /**
     * Has the same five String fields as the top-level BeanAREye class in this package, but is a
     * separate nested type, so neither can be assigned to the other.
     */
    public static class BeanAREye {
        public String start_time;
        public String end_time;
        public String model_url;
        public String model_v;
        public String toast;//入口弹窗文案
    }

    public static class BeanResPkg {
        public BeanFramework framework;
    }

    public static class BeanFramework {
        public String v;//算法框架版本,添加在mina.v3:beauty
        public String model_v;//模型资源版本
        public String url;//（预留字段暂时不用）模型地址
        public String model_url;//jy模型地址(zip)
        public String pf_level;// 1.高性能机型 2.低端机型 3.远低端机型
    }

    public static class BeanUsageScenario {
        /**
         * Kept as a String like the other times and durations in this class, so callers must parse
         * it before comparing.
         */
        public String usage_scenario_expiretime; // 缓存过期时间
        public String usage_scenario_type; // 场景切换类型  0直接切换场景 1倒计时后切换场景 2直接询问用户是否切换场景 3倒计时后询问用户是否切换场景
        public String usage_scenario_play_type; // 0 淡入淡出 1 相机快速切换动画
        public boolean is_enable_fireworks; // 是否启用烟花效果
        public String red_packet_icon;
        /**
         * Unlike the String-typed *_type fields, this is an int, so when it is never assigned it
         * reads as 0 rather than null.
         */
        public int red_packet_play_type;
        /**
         * Boolean flags default to false when never assigned, so an absent value leaves the
         * feature switched off instead of causing a null check.
         */
        public boolean is_enable_red_packet_rain;
        public boolean is_enable_grab_red_packet;
        public boolean is_show_red_packet; // 是否展示抢红包入口
        public String red_packet_h5_url; // 抢红包跳转h5

        /**
         * May be null or empty; each entry carries its own framework_v and framework_model_v
         * alongside the type and icon.
         */
        public List<BeanUsageScenarioDetail> usage_scenarios; // 具体场景信息
        public String trumpet_tip;    //喇叭title

        public String usage_scenario_tag_name;
        public String usage_scenario_tag_id;

        public String video_capture_duration;

        public String video_capture_button_icon;
        public boolean video_capture_button_is_show;

        public boolean use_bellaza_model;//是否使用久言的模型
        public String beauty_level;//1低端机2中端机3高端机
        public String body_color;//体型白:0.130000 :0.200000
        public String body_weight;//胖瘦		0:0.400000

        public String paster_play_type;

        /**
         * Groups the per-camera switches; without it every front/rear check has to treat the whole
         * object as absent.
         */
        public BeanFrontRear front_rear;
        public String default_camera;
        public BeanLoadFramework load_framework;
        public String day_time_start;
        public String day_time_end;

        public String redirect_type;
        public String redirect_pro;
        public boolean is_enable_camera_change; // 是否启用相机切换播放效果
        public boolean is_enable_watermark; // 是否打开水印

        public boolean emoticon; // 表情包优化
        public String emoticon_icon; // 表情包icon

        public String full_screen_clickable; // 可否全屏点击
        public boolean is_single_page; // 是否有单页可展示

        public BeanAnimation animation;

        public BeanNearShoppingMall nearby_shopping_mall; // 附近商场

        public BeanOpenScreen open_screen; // 开屏相关
        public List<BeanQuestionTag> question_tags; // 问题标签

        public BeanRecognizeFunctionBar recognize_function_bar;
        public BeanRecognizeScene recognize_scene;
        public BeanRecognizeBackground recognize_backgroud;
        public BeanRecognizeGuide recognize_guide;

        public BeanARGps gps; // gps

        /**
         * Array rather than List, so length checks use length and a null array must be guarded
         * separately from an empty one.
         */
        public String[] mask_back_grounds; // 1）算法返回背景分割mask，usage_scenario_mask_back_grounds 配置有此mask，走绿幕背景流程 2）点击self mask时生效

        public String red_packet_rain_tip;

        public String tip_icon; // tip icon
    }

    /**
     * cutout_camera and virtual_bg are single codes, while the remaining six fields come in
     * rear_/front_ pairs for the yw, bt and sticker settings.
     */
    public static class BeanFrontRear {

        public String cutout_camera;
        public String virtual_bg;
        public String rear_yw;
        public String front_yw;
        public String rear_bt;
        public String front_bt;
        public String rear_sticker;
        public String front_sticker;
    }

    public static class BeanUsageScenarioDetail {
        public String type; // 场景类名
        public String icon; // 场景icon
        public boolean is_start;
        public String start_tip_img;
        public String not_start_tip_img;
        public String framework_v;
        public String framework_model_v;
    }

    public static class BeanQuestionTag {
        public String id;
        public String name;
        public boolean show;
    }

    public static class BeanNearShoppingMall {
        public String logo;
        public String status;
        public String id;
        public String name;
        public String status_out_tip_icon;
        public String status_out_tip;
    }

    public static class BeanLoadFramework {
        public String icon;
        public String[] tips;
    }

    public static class BeanOpenScreen {
        public boolean enable;
        public String loading_html;
    }

    /**
     * Each effect has its own class even though most share the same day_enable/night_enable pair,
     * so the types cannot be swapped for one another; snowman instead holds a tip and a config_xml
     * string.
     */
    public static class BeanAnimation {
        public BeanFu fu; // 飞福
        public BeanSnow snow; // 飞雪
        public BeanStar star; // 飞星星
        public BeanKongMingLight kongming_light; // 孔明灯
        public BeanFuRedPacket fu_red_packet; // 福字红包动画
        public BeanKongMingLightRedPacket kongming_light_red_packet; // 孔明灯红包动画
        public BeanBalloon balloon; // 气球雨
        public BeanChunwanLogo spring_festival_logo; // 春季晚会Logo
        public BeanChunlian spring_festival_scrolls; // 春季晚会横幅
        public BeanSnowMan snowman; // 情侣雪人
    }

    /**
     * Both flags default to false, so an effect with no values set is off by day and by night.
     */
    public static class BeanFu {
        public boolean day_enable;
        public boolean night_enable;
    }

    public static class BeanSnow {
        public boolean day_enable;
        public boolean night_enable;
    }

    public static class BeanStar {
        public boolean day_enable;
        public boolean night_enable;
    }

    public static class BeanKongMingLight {
        public boolean day_enable;
        public boolean night_enable;
    }

    public static class BeanKongMingLightRedPacket {
        public boolean day_enable;
        public boolean night_enable;
    }

    public static class BeanFuRedPacket {
        public boolean day_enable;
        public boolean night_enable;
    }

    public static class BeanBalloon {
        public boolean day_enable;
        public boolean night_enable;
    }

    // 春晚特有
    public static class BeanChunwanLogo {
        public boolean day_enable;
        public boolean night_enable;
    }

    public static class BeanChunlian {
        public boolean day_enable;
        public boolean night_enable;
    }

    // 微信相关
    public static class BeanSnowMan {
        public String tip; // 提示文案 "转动手机关联新朋友"
        public String config_xml; // 容器相关地址
    }

    /**
     * Three independent maps keyed by string; a key present in one need not exist in the others,
     * and get on an unknown key returns null.
     */
    public static class BeanRecognizeScene {
        public HashMap<String, String> tip;
        public HashMap<String, BeanCompoundTip> new_tip;
        public HashMap<String, BeanSceneEnable> scene;
    }

    public static class BeanCompoundTip {
        public String icon;
        public String type;
        public String text;
    }

    public static class BeanRecognizeFunctionBar {
        public String on_desc;
        public String off_desc;
        public String on_icon;
        public String off_icon;
    }

    public static class BeanRecognizeBackground {
        public boolean enable; // 是否启用魔法背景替换功能 false：无背景替换
        public String day_bg_music; // 请求天气情况为天晴依赖的背景音乐
        public String night_bg_music; // 请求天气情况为夜晚依赖的背景音乐
        public String scene_music; // 不请求天气情况，依赖场景默认的背景音乐，默认为共用
        public String background_music; // 保存背景音乐
    }

    /**
     * 识别引导引擎配置
     */
    public static class BeanRecognizeGuide {
        public BeanEleGuide guide;
    }

    /**
     * actions is an array of timed steps, while fixed, strong and scene are single optional blocks
     * that may each be null.
     */
    public static class BeanEleGuide {
        public BeanEleGuideSubAction[] actions;
        public BeanEleGuideSubFixed fixed;
        public BeanEleGuideSubStrong strong;
        public BeanEleGuideSubScene scene;
    }

    public static class BeanEleGuideSubScene {
        public String backgroud_image;
        public String backgroud_url;
    }

    public static class BeanEleGuideSubStrong {
        public String resource;
        public String type;
    }

    public static class BeanEleGuideSubFixed {
        public String icon_image;
        public String backgroud_url;
        public BeanEleGuideSubFixedShare share;
        /**
         * Unlike backgroud_image in BeanEleGuideSubScene, this one is a list of strings rather
         * than a single String.
         */
        public List<String> backgroud_image;
    }

    public static class BeanEleGuideSubFixedShare {
        public String icon;
        public String url;
        public String desc;
        public String content;
    }

    /**
     * time is an int and defaults to 0 when never assigned.
     */
    public static class BeanEleGuideSubAction{
        public int time;
        public String action;
        public String tip;
    }

    public static class BeanSceneEnable {
        public String url;
        public String title;
        public BeanEleGuideSubFixedShare share;
        public BeanEleGuideSubFixedResource resource;
        public String camera_type;
        public String after_video;
        public String after_tip;
        public String special_paster_tip;
        public boolean enable;
    }

    /**
     * width and height default to 0 when never assigned, so callers sizing a view from them should
     * treat 0 as unknown.
     */
    public static class BeanEleGuideSubFixedResource {
        public String url;
        public int width;
        public int height;
    }

    public static class BeanARGps {
        public boolean is_need_open_gps; // 1 需要开启
        public String not_start_gps_tip_img;
        public String city_not_available_tip_icon;
        public String city_not_available_tip;
    }

    /**
     * Int codes 0, 1 and 2; the other code groups below are Strings and must be compared with
     * equals, not ==.
     */
    public static final int PLAY_TYPE_NONE = 0;
    public static final int PLAY_TYPE_VIDEO = 1; // 视频
    public static final int PLAY_TYPE_NORMAL = 2; // 普通

    /**
     * Codes "1" and "0" held as Strings.
     */
    public static final String IDIOT = "1"; // 智障
    public static final String STUPID = "0"; // 非智障

    /**
     * Four codes from "0" to "3", where "0" is ALL and "3" is NONE, with "1" and "2" choosing
     * front or rear.
     */
    public static final String CUTOUT_ALL = "0";
    public static final String CUTOUT_FR = "1"; // 前置抠图
    public static final String CUTOUT_RR = "2"; // 后置抠图
    public static final String CUTOUT_NONE = "3"; // 不抠图

    public static final String PASTER_PLAY_TYPE_0 = "0"; // 贴纸售卖只计算相机打开时间
    public static final String PASTER_PLAY_TYPE_1 = "1"; // 贴纸售卖算上活动的时间

    /**
     * Same "0" to "3" layout as the CUTOUT codes but for background replacement; the two groups
     * share values, so a caller must not mix them up.
     */
    public static final String VIRTUAL_BG_ALL = "0";
    public static final String VIRTUAL_BG_FR = "1"; // 前景背景画笔都保留
    public static final String VIRTUAL_BG_RR = "2"; // 后置背景替换
    public static final String VIRTUAL_BG_NONE = "3"; // 不进行背景替换
    
    /**
     * Word codes rather than digit strings, unlike the other String constants here.
     */
    public static final String PLAY_MASK_BG = "mask_bg"; // 打开相机就进行绿幕
    public static final String PLAY_COMMON = "common"; // 普通打开相机
}
