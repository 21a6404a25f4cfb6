/*
 * Maps the start-up configuration carried in BeanAppInitialInfo.data: feature and gray switches,
 * URLs, IM and live-stream settings, share texts, beauty options and account state. Most fields
 * have no initializer, so a new instance holds null, false or 0 for them. A few carry defaults:
 * low_mobile and paster_size are 1, and modified_gender, wire and story_beta are true.
 * local_emoji_time is empty, and AIConfig has its own defaults. Nested static classes group
 * related settings and are reached only through the matching outer field.
 */
package com.bellaza.infashion.lib.bean.login;

import com.bellaza.infashion.lib.bean.BeanInitialSubscript;

import java.util.List;

public class BeanAppInitialData {
	/**
	 * 美白相关参数
	 */
	public BeanDataDigits digits;
	public String nearby_url;
	public String home_url;
	public String client_ip;
    public boolean compress_switch;
	public String index_position;
	public String domain;

	/**
	 * 注册后是否已添加昵称
	 */
	public boolean number_editable;
	/**
	 * 注册修改：是否已设置密码,true设置了密码
	 */
	public boolean pwd_set;
	/**
	 * 是否是第一次登录  注册修改：是否是第一次登录只有当值为true时，启动图从arr中取
	 */
	public boolean is_first_auth;
	/**
	 * 客户端是否允许有更新
	 */
	public boolean auto_upgrade;
	/**
	 * 系统网络环境 中国|长城宽带 或 中国移动通信集团公司|香港政府资讯站 等,借用IP查询返回数据
	 */
	public String sys_network_status;
	/**
	 * 手机认证开关
	 */
	public boolean auth_mobile;
	public boolean device_authed;

	public GrowingIO growingio;

	public BeanNoticeReopenGuide close_text;

	public BeanExposureBanner exposure_banner;
	/**
	 * 用户等级
	 */
	public String level;
	/**
	 * 用户等级相关的权益
	 */
	public BeanAppLevelRight level_right;
	/**
	 * 评论举报相关信息
	 */
	public List<BeanAppCommentReportType> comment_report_type;

	public String group_paster_version;
	/**
	 * <in_verified>false</in_verified>
	 */
	public boolean in_verified;
	/**
	 * 在用户被封后提供的申诉
	 * <show_guidance>true</show_guidance>  设置为true时，显示申诉，否则显示reason
	 */
	public boolean show_guidance;

	/**
	 * Kept as a String, unlike the boolean flags around it, so checks on it compare text.
	 */
	public String is_brand_admin;

	/**
	 * <login_valid>false</login_valid>
	 */
	public boolean login_valid;
	/**
	 * <version></version>
	 */
	public BeanAppVersionInfo version_info;

	/**
	 * <watch_count>false</watch_count>
	 */
	public String watch_count;

	public String vooha;

	public boolean debug;

	/**
	 * Defaults to 1 when nothing assigns it.
	 */
	public int low_mobile = 1;

	public TencentILive qcloud;

	public LiveBean live;
	public LiveAvatar live_avatar;
	public boolean facedetector_disable;//是否禁止用户进行脸型、瞳孔融合、大眼、瘦脸、瘦下巴、人像抠图等功能

	public String gold;//兑换邀币比例
	public String incoin_signon_protocol;
	public String paster_cate_revision;
	/**
	 * Both opening-screen limits are strings, so numeric use needs parsing first.
	 */
	public String openingscreen_wait_limit;
	public String openingscreen_display_limit;
	/**
	 * 默认为1,0表示隐藏贴纸的编辑邸,1表示要开启编辑的功能
	 */
	public int paster_size = 1;

	public boolean hasChannel;
	public boolean getunionid;

	public BeanAppSnsTxt snsTxt;

	public String commit_perf_stat;  //客户端是否提交性能数据给服务端
	public String cache_ver;   //客户端本地Cache缓存的版本号信息，有别于Client版本
	/**
	 * 是否支持绑定微博
	 */
	public boolean bind_weibo;

	/**
	 * <watermark_number>false</watermark_number>
	 */
	public boolean watermark_number;


	/**
	 * <chat_usable>true</chat_usable>
	 */
	public boolean chat_usable;


	 public String go_away_test;

	/**
	 * <fu_li_url>url</fu_li_url>
	 */
	public String fu_li_url;

	public boolean have_close;//公告开关


	public boolean friend_beta;// 是否是朋友的测试用户

	public BeanInitialSubscript subscript;

	public boolean mall_beta;// 是否是mall的测试用户

	public String switch_show_openingscreen;//开屏广告

	public String task1_paster_bonus;
	public String task2_paster_bonus;

	public boolean incoin_sign_status;// 角标 提醒用户有没有签到

	public BeanTimelineGuide timeline_guide;//初次登陆显示鲜花朵朵

	public BeanAppPushSwitch push_switch;

	public BeanBeauty beauty;

	public String chat_close_reason;

    public boolean is_rec_friend;// 是否显示发现朋友

    public String watermark;// 日记水印， 0不显示,1显示
	public String ai_module_url;// AI美化智能推荐模块的URL

	public AIConfig ai_config;//ai配置

    /**
     * Three strings keyed by time of day.
     */
    public static class BeanTimelineGuide{
        public String morning;
        public String noon;
        public String night;
    }

	//添加对Live.mpeg配置项的引用
	public static class LiveBean {
		public String sendbufferthreshold;
		public String sendbuffermaxcount;
		public String inputgain;
		/**
		 * One VideoconfigBean per entry, each holding videobitrate, videofps and videomaxkey as
		 * strings.
		 */
		public List<VideoconfigBean> videoconfig;

		public static class VideoconfigBean {
			public String videobitrate;
			public String videofps;
			public String videomaxkey;
		}
	}

	public static class LiveAvatar {
		/**
		 * A list here, unlike the single String domain on the outer class.
		 */
		public List<String> domain;
		public String suffix;
	}
	
	//腾讯科技直播
	public static class TencentILive{

		public String appid;
		public String account_type;
	}
	
	public static class GrowingIO{
		public String interest;
		public String reserved1;
		public String reserved2;
		public String gender;
		public String age;
	}
	/**
	 * For each of three places, camera, share dialog and publish loading, holds a string plus two
	 * URL lists, inshowurl and tpshowurl.
	 */
	public static class BeanExposureBanner{		
		public String camera_init;
		public List<String> camera_inshowurl;
		public List<String> camera_tpshowurl;
		
		public String share_dialog;
		public List<String> share_inshowurl;
		public List<String> share_tpshowurl;
		
		public String publish_loading;
		public List<String> publish_inshowurl;
		public List<String> publish_tpshowurl;
	}
	/**
	 *  新手引导弹窗
	 *
	 */
	public static class BeanNoticeReopenGuideItem {
		public String out;
		public String in;
	}

	/**
	 * publish and usepaster each hold an out/in string pair.
	 */
	public static class BeanNoticeReopenGuide {
		public BeanNoticeReopenGuideItem publish;
		public BeanNoticeReopenGuideItem usepaster;
	}


	public static class BeanBeautyLevel {
		public String skin;// 是否显示肤色的设置：0 不显示，1显示
		public String face;// 是否显示美型的设置：0 不显示，1显示
		public String eye;// 是否显示美目的设置：0 不显示，1显示
		public String bright;// 是否显示亮白的设置：0 不显示，1显示
	}

	/**
	 * Three BeanBeautyLevel entries, each with four "0"/"1" switch strings as documented on its
	 * fields.
	 */
	public static class BeanBeauty {
		public BeanBeautyLevel level1;
		public BeanBeautyLevel level2;
		public BeanBeautyLevel level3;
	}

	public String gold_page_url;
	public String weibo_topic_bighead;

	public String kfc_filter; // 是否可见顶导航中的kfc高级滤镜
	public String xmas_im_id; // 圣诞节对应的im_id

	public String im_id;
	public String im_password;
	public String im_service_id;
	public String mc_poll_interval;

	/**
	 * A value such as "720^1280" carries width 720 and height 1280.
	 */
	public String story_resolution;//逝水流年 照片的宽高信息 二者用^间隔， 注意 不能只返回一个值，宽高必须都返回
    public boolean is_talent; // 是否是达人

	public String weixin_share_type;// 微信群/好友分享类型

	public BeanAppTaskReward task_reward;
	public String discover_index;

	public String h5_jump_protocol;//h5页面跳转其他页面的协议

	public String publish_status;//作为自己照片可见不可见的标记  0不可见，1可见  true代表开启

	public boolean is_collect_album;
	public String latest_banner_time;
	public String gift_pic;
	public String gift_text;
	public String notice_gift_switch;
	public String safe_lvl;
	public String voice_code_text;

	public boolean discover_gray;
	public String comment_status;
	public boolean switch_ad_refresh;//开屏广告刷新开关
	public boolean switch_http_dns;
	public boolean switch_qq_x5;
	public String emoji_time;
	/**
	 * Starts as an empty string while emoji_time starts null, so this side of a comparison between
	 * them is never null on a new instance.
	 */
	public String local_emoji_time = "";


	/*是否可以修改性别， true表示可以修改，false表示不能修改*/
	public boolean modified_gender = true;
	/**
	 * wire and story_beta both default to true.
	 */
	public boolean wire = true;

	public boolean story_beta = true;


	public boolean wordart_gray;
	public boolean ai_retouch_gray;//ai美颜滤镜灰度

	public String login_guide_gray;//注册登录页随机初始化底图
	/**
	 * 控制搜图页、列表图入口的开关，开关是true，则用新逻辑，否则用旧逻辑。
	 */
	public boolean paster_mall_gray;

	public boolean close_gps_tip = false;
	public boolean feedback = false;

    /**
     * These defaults apply only once an AIConfig exists; ai_config itself starts null.
     */
    public static class AIConfig{
		public int number = 20;//请求ai的次数
		public int last_hour = 24;//有效小时
	}
}
