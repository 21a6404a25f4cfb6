/*
 * Holds the pieces of a parsed protocol address: scheme, host and path as separate strings, plus a
 * Param object whose public String fields carry the query values. The class does no parsing or
 * validation of its own. Callers assign the fields directly and read them back, and any value that
 * is never assigned stays null.
 */
package com.bellaza.infashion.lib.webview;

public class InProtocolParameters {
    public String scheme;
    public String host;
    public String path;
    /**
     * Created in the constructor, so it is non-null on every new instance, although as a public
     * field it can later be reassigned, including to null.
     */
    public Param params;

    public InProtocolParameters() {
        params = new Param();
    }

    /**
     * Every field is a String whatever it means, so numeric or flag-like values such as maxCount,
     * count, selectedIndex or btnhidden arrive as text. Each reader must parse them and cope with
     * null or malformed values. The class is static nested, so a Param can be created without an
     * outer instance.
     */
    public static class Param {
        /**
         * httpimage解析参数
         */
        public String from;
        public String code;
        public String chatroomid;
        public String _ig;
        public String for_result;
        public String maxCount;

        /**
         * 海报解析参数
         */
        public String title;
        public String defaultIndex;
        public String imageurl;
        public String coverImageURL;
        public String scene;

        /**
         * V2协议解析参数
         */
        public String imagetype;
        public String albumType;

        /**
         * 首页热门话题
         */
        public String id;
        public String thr_pub_size;
        public String thr_sel_size;
        public String thr_pub_qua;

        /**
         * 打印下单返回处理
         */
        public String print_type;
        public String count;
        public String selectedIndex;

        /**
         * feed底部评论
         */
        public String onclick;

        /**
         * 分享到商城，返回事件
         */
        public String business_party;

        /**
         * 通用跳转
         */
        public String h5;

        /**
         * 动画贴纸
         */
        public String plids;
        public String arpasterId;

        /**
         * 动画贴纸(搜索)
         */
        public String cid;
        public String keyboard;
        public String haspop;
        public String topPhotoID;

        /**
         * 幻灯视频
         */
        public String videoURL;
        public String apss;
        public String h5LinkURL;
        public String h5LinkTitle;

        /**
         * 幻灯视频新增
         */
        public String type;
        public String sky;
        public String tovc;

        /**
         * 话题
         */
        public String tags;
        public String topicID;

        /**
         * url
         */
        public String url;

        //新官方逻辑
        public String s;
        public String r;
        public String photo_id;

        public String jump;

        public String print_max_count;
        public String print_min_count;
        public String print_request_url;

        /**
         * playback1.0页面使用
         */
        public String dcover;
        public String liveid;

        //MV类型
        public String mv_slogan;

        public String bannerbrief;      //功能条简介
        public String bannerdesc;      //功能条名称
        public String bannerurl;      //图片地址
        public String btnhidden;      //按钮类型 0:安装,  1:无(按钮隐藏)
        public String tagname;      //商城跳标签
        public String callback;

        public String preview_style;

        public String position;

        //群组
        public String groupId;

        public String tgid;
        public String txt;

        public String perspective;

        public String vindex;

        //贴纸跳详情页
        public String pid;
        public String pids;
        /**
         * tagName and tagname are distinct fields because Java names are case-sensitive; setting
         * one leaves the other untouched.
         */
        public String tagName;
        public String tagid;
        public String tagUrl;
        //方形/圆形
        public String theme;
        public String istheme;

        public String sub_tab_index;
        public String tab_index;
        public String rec_photo_tag;
        public String rec_filter;
        public String uid;
        public String getall;
        public String post_id;
        public String channel;
        /**
         * userid and uid are independent fields with nothing linking them, so a value set in one
         * does not appear in the other.
         */
        public String userid;
        public String toppid;

        //U神
        public String from_comment;

        public String color;

        //打印类拼接的字段
        public String showAREye;

        //奖励规则
        public String order_detail;

        //IMG增加参数者
        public String pagefrom;

        public String storyId;

        //关闭按钮
        public String refresh;

        public String action;
        public String publishProtocal;
        public String showSingle;
        public String showType;
        public String test;

    }
}
