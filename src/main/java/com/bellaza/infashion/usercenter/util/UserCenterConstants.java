/*
 * Collects the user-center module's server hosts, endpoint paths, parameter names, protocol values
 * and in-app codes as static fields grouped in nested classes. Only Link holds values that change
 * at run time. The outer class registers itself with ConstantsManager during its own
 * initialization, and its update() forwards to Link.update(), which re-copies the hosts from
 * Constants.Link. Api, Key, Value and Constant are final values grouped by use: endpoint paths,
 * parameter names, protocol values, and request codes with local strings.
 */
package com.bellaza.infashion.usercenter.util;

import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.constant.ConstantsManager;

public class UserCenterConstants {

	// registered so that the link constants can be updated
	static {
		ConstantsManager.add(UserCenterConstants.class);
	}

	/**
	 * Forwarding to Link.update() is enough because only Link has non-final fields. Calling it
	 * before Constants.Link has changed just rewrites the same values.
	 */
	public static final void update() {
		Link.update();
	}

	/**
	 * Base addresses. HOST, HOST_IM and HOST_CHAT are copied from Constants.Link when Link is
	 * first initialized and are overwritten by every update(). QR_HOST is final, and
	 * Same_Birthday_Url is not assigned by update(), so both keep their initial text.
	 */
	public static class Link {
		/**
		 * Base for the Api paths. UcWatchUtil passes it with Api.USER_WATCH to HttpLauncher, so a
		 * request built before an update() uses the host copied at that time.
		 */
		public static String HOST = Constants.Link.HOST;
		/**
		 * Final and never reassigned, unlike the hosts around it, so update() leaves it as
		 * written.
		 */
		public static final String QR_HOST = "http://host.example/";
		/**
		 * Ends with an empty birthday= query parameter, so the birthday value has to be appended
		 * to form a complete URL.
		 */
		public static String Same_Birthday_Url = "http://host.example/promo/birthdayfriends/list?sharebtnhidden=1&birthday=";
		public static String HOST_IM = Constants.Link.HOST_IM;
		/**
		 * Copied from Constants.Link.HOST_NOTIFY, both here and in update().
		 */
		public static String HOST_CHAT = Constants.Link.HOST_NOTIFY;
        /**
         * Starts as this literal and is replaced by Constants.Link.HOST_FB_OP on the first
         * update(), so code that reads it before any update gets the literal instead.
         */
        public static String facebookIp = "http://social.example/";
		
		/**
		 * Overwrites the four changeable hosts with the current Constants.Link values; nothing
		 * else in Link is touched.
		 */
		public static void update() {
			HOST = Constants.Link.HOST;
			HOST_IM = Constants.Link.HOST_IM;
			HOST_CHAT = Constants.Link.HOST_NOTIFY;

            facebookIp =Constants.Link.HOST_FB_OP;
		}
	}

	/**
	 * Endpoint paths given without a host; UcWatchUtil's watch request passes HOST and USER_WATCH
	 * to HttpLauncher as separate arguments. Most paths start with client/, the bridge/ group
	 * forms a separate prefix, and LOGIN_FAILED names an .html page rather than an API path.
	 */
	public static class Api {
		public static final String TOGGLE_WATCH_TYPE = "client/user/togglefriendtype";
		public static final String BLOCK_USER = "client/user/black";
		public static final String GET_BLOCK_LIST = "client/user/blacklist";
		public static final String REMOVE_FANS = "client/user/removefans";
		public static final String CANNOT_FIND_ME = "client/user/hidemobile";
		public static final String REC_BY_LOCATION = "client/user/recbylocation";
		public static final String GET_CHAT_FRIENDS = "client/user/chatfriends";
		/**
		 * Same string as USER_PROFILE, so both names address one endpoint. Changing only one of
		 * them would send the two groups of callers to different paths.
		 */
		public static final String GET_USER_CARD = "client/user/profile";
		public static final String UPDATE_PUSH_STATUS = "client/setting/updatestatus";
		public static final String GET_PUSH_STATUS = "client/setting/getpushstatus";
		public static final String UPDATE_WATERMARK_STATUS = "client/setting/updatephoto";
		public static final String GET_WATERMARK_STATUS = "client/setting/photo";
		public static final String CHAT_REQUEST_UNREAD = "client/chat/request/unread";
		public static final String CHAT_REQUEST_LIST = "client/chat/request/list";

		public static final String UPDATE_PROFILE = "client/user/updateprofile";
		public static final String UPDATE_CONTACT = "client/task/updatecontact";
		public static final String UPLOAD_CONTACT = "client/task/uploadcontact";
		public static final String GET_CLOUD_TOKEN = "client/task/getcloudtoken";
		public static final String GET_CONTACT_FRIENDS = "client/user/contactfriend";
		public static final String API_USER_MYLOLLECTION = "client/user/mycollection";

		public static final String GET_CONTACT_PRIVACY_FRIENDS = "client/user/privacyfriend";
		public static final String SET_CONTACT_PRIVACY = "client/user/setprivacy";

		public static final String GET_INTERESTED_STAR = "client/interested/star";
		public static final String GET_FRIENDS_MAYBEKNOWN = "client/friend/maybeknow";

		public static final String GET_MSG_ID = "bridge/genMsgId";
		public static final String SEND_MSG = "bridge/sendMsg";

		public static final String QUERY_HISTORY = "bridge/queryhistorymsg";
		public static final String QUERY_NEW = "bridge/querynewmsg";
		public static final String READ_VOICEMSG = "bridge/readvoicemsg";
		public static final String CLEAN_UNREAD = "bridge/cleanunread";

		public static final String PERSONAL_TAG_REC = "client/user/personaltagrec";
		public static final String GET_USER_FRIENDS = "client/user/friends";
		/**
		 * Same string as CHAT_NEED_REQUEST further down.
		 */
		public static final String GET_CHAT_NEED_REQUEST = "client/chat/need_request";

		public static final String PUSH_MSG_VIA_GETUI = "client/chat/msg/push";

		public static final String USER_UPDATE_ALIAS = "client/user/updatealias";
		public static final String USER_HEADER = "client/user/head";
		public static final String USER_REPORT = "client/user/report";
		public static final String USER_PROFILE = "client/user/profile";
		public static final String USER_IN_CONTACT_WATCH_ALL = "/client/user/contactwatch";
		public static final String USER_WATCH = "client/user/watch";
		public static final String FACEBOOK_BIND = "client/account/bindFb";
		public static final String USER_INDUSTRY = "client/user/industry";
		public static final String IM_RELATION = "client/chat/relation";

		public static final String SEARCH_SCHOOL = "client/user/searchschool";

		public static final String CHAT_REQUEST_AGREE = "client/chat/request/agree";
		public static final String CHAT_REQUEST_IGNORE = "client/chat/request/ignore";
		public static final String CHAT_REQUEST_IGNORE_ALL = "client/chat/request/ignore_all";
		public static final String CHAT_REQUEST_LAUNCH = "client/chat/request/launch";
		public static final String CHAT_REQUEST_COUNT = "client/chat/request/count";

		public static final String CHAT_REQUEST_USER_INFO_BY_HX_ID = "client/user/profileforim";

		public static final String SETTING_INITIAL = "client/initial";
		public static final String SETTING_ABOUT = "client/setting/about";

		public static final String READ_ALL = "client/tag/readall";
		public static final String TAG_OPERATOR = "client/tag/operator";
		public static final String TAG_RECUSERCENTER = "client/tag/recusercenter";
		public static final String TAG_MY_TAG = "client/tag/mytag";

		public static final String API_NOTICE_GETLIST = "client/notice/getlist";
		public static final String API_NOTICE_COUNT = "client/notice/count";
		public static final String API_NOTICE_SYS = "client/notice/sys";
		public static final String API_NOTICE_LIST = "client/notice/list";
		public static final String API_NOTICE_SYS_DEL_ALL = "client/notice/clear";
		public static final String API_NOTICE_SYS_DEL = "client/notice/del";
		public static final String GET_NOTICE_REMIND = "client/notice/remind";
		public static final String API_NOTICE_CLEAR = "client/notice/clearlist";
		public static final String API_NOTICE_LAST_MSG = "client/notice/getlatestmsg";
		public static final String CLIENT_NOTICE_CLEARREMIND = "client/notice/clearremind";

		public static final String INVITE_CONTACT = "client/friend/invitecontact";
		public static final String USER_FRIEND_MAYBE_KNOW = "client/user/friendmaybeknow";
		public static final String SEARCH_SQUARE = "client/search/square";
		public static final String USER_CENTER = "client/user/center";
		public static final String USER_PIONEER_FRIENDS = "client/user/pioneerfriends";
		public static final String STORY_COLLECTION = "client/story/collection";
		public static final String USER_PROFILE_NUMBER = "client/user/profilenumber";
		public static final String USER_FRIENDDETAIL = "client/user/frienddetail";
		public static final String USER_WEIBO_FRIEND = "client/user/weibofriend";
		public static final String USER_NEW_FRIEND = "client/user/newfriend";
		public static final String USER_OUT_CONTACT_FRIEND = "client/user/outcontactfriend";
		public static final String USER_SEARCHFRIEND = "client/user/searchfriend";
		public static final String API_QUICK_REMIND = "client/notice/quickremind";
		public static final String API_QUICK_REMINDSTATUS = "client/setting/quickremindstatus";

		public static final String ACCOUNT_SET_PASSWORD = "client/account/setpassword";
		public static final String ACCOUNT_CHANGE_PASSWORD = "client/account/changepassword";
		public static final String ACCOUNT_GET_SMS_CODE = "client/account/getsmscode";
		public static final String ACCOUNT_CHANGE_MOBILE = "client/account/changemobile";
		public static final String ACCOUNT_BIND_MOBILE = "client/account/bindmobile";
		public static final String ACCOUNT_BIND_INFO = "client/account/bindinginfo";
		public static final String ACCOUNT_BIND = "client/account/bind";
		public static final String ACCOUNT_UNBIND = "client/account/unbind";
		public static final String ACCOUNT_ADDRESS = "client/account/address";
		public static final String LOGIN_FAILED = "onepiece/weiboauthfailed.html";
		public static final String CHAT_NEED_REQUEST = "client/chat/need_request";
		public static final String SET_HEARTBREAK = "client/chat/heartbroken/set";
	}

	/**
	 * Parameter and data keys, such as the uid and action keys on UcWatchUtil's watch request.
	 * Some share a value: IN_NUMBER and NUMBER are both "number", and _PARAM equals
	 * Constant._PARAM, so either name reads or writes the same entry.
	 */
	public static class Key {
		public static final String MSG_TYPE = "msg_type";
		public static final String TO_USER_ID = "to_user_id";
		public static final String IN_NUMBER = "number";
		public static final String FROM_PHOTO_DETAIL = "from_photo_request";
		public static final String CONTACT_FRIEND = "fromContactFriend";
		public static final String FROM_USER_LEVEL = "from_user_level";
		public static final String FROM_CHAT_REQUEST = "from_chat_request";
		public static final String ALIAS = "alias";

		// ---------------------------key--------------------------------------
		public static final String STATUS = "status";
		public static final String _PARAM = "_param";
		public static final String URL = "url";
		/**
		 * Put on the watch request only when isWatch is false, paired with Value.CANCEL; otherwise
		 * the request carries no action key at all.
		 */
		public static final String ACTION = "action";
		public static final String VERSION = "_version";

		public static final String AUTH_TOKEN = "access_token";
		public static final String AUTH_EXPIRES_IN = "expires_in";
		public static final String AUTH_REFRESH_TOKEN = "remind_in";
		public static final String HASH = "hash";
		/**
		 * Watch requests carry this only when the type is Value.FRIEND or Value.INTEREST.
		 */
		public static final String TYPE = "type";
		public static final String CODE = "code";
		public static final String OPEN_ID = "open_id";
		public static final String ALLOW = "allow";
		public static final String USER_CENTER_INFO = "user_center_info";
		public static final String USER_INFO = "user_info";
		public static final String PHOTO_PATH = "photo_path";
		public static final String FROM = "from";
		public static final String SOURCE_ID = "source_id";
		public static final String SOURCE = "source";
		public static final String ID = "id";
		public static final String TGID = "tgid";
		public static final String WORK = "work";
		public static final String SHOW_MOBILE = "show_mobile";
		public static final String BIND_MOBILE = "bind_mobile";
		public static final String NUMBER = "number";
		public static final String MAX_COUNT = "max_count";
		public static final String MOBILE_ID = "mobile_id";
		public static final String PHOTO_ID = "photo_id";
		public static final String NAME = "name";
		public static final String KEY = "key";
		public static final String TO = "to";
		public static final String CHATTER = "chatter";
		public static final String AGREEMENT = "agreement";
		public static final String MOBILE = "mobile";
		public static final String MD5 = "md5";
		public static final String UNBIND = "unbind";
		public static final String PASSWORD = "password";
		public static final String NEW_PASSWORD = "new_password";
		public static final String OP = "op";
		public static final String CONTACT = "contact";
		public static final String EMOTION = "emotion";
		public static final String FORCE = "force";
		public static final String LAST_MSG_ID = "last_msg_id";

		public static final String CURSOR = "cursor";
		public static final String IS_WATCH_EACHOTHER = "is_watch_eachother";
		public static final String AVATAR_COUNT = "avatar_count";
		public static final String UID = "uid";
		public static final String FROM_TYPE = "from_type";
		public static final String IS_PRIVACY = "is_privacy";
		public static final String PAGE_NO = "page_no";
		public static final String PAGE = "page";
		public static final String MSG = "msg";

		public static final String CHANNEL = "channel";
		public static final String PROVINCE = "province";
		public static final String GENDER = "gender";
		public static final String CONSTELLATION = "constellation";
		public static final String CLASS = "class";
		public static final String CATE = "cate ";
		public static final String CITY = "city";
		public static final String BIRTHDAY = "birthday";
		public static final String EDUCATION = "education";
		public static final String SCHOOL_TYPE = "school_type";

		public static final String ADDRESS = "address";
		public static final String REASON = "reason";
		public static final String KEYWORD = "keyword";
		public static final String PID = "pid";
		public static final String SHOW_COUNT = "show_count";
		public static final String LAST_NOTICE_ID = "last_notice_id";
		public static final String LAST_END_TIME = "last_end_time";
		public static final String TAB_INDEX = "tabindex";
		public static final String SUB_TAB_INDEX = "subtabindex";

		public static final String QR_DATA = "qrdata";
		public static final String EXTRA_PHOTOS = "extra_photos";
		public static final String PERSONAL_TAG = "personal_tag";

		public static final String WATCH_TIMESTAMP = "watch_timestamp";
		public static final String IS_WATCH_CHANGE = "is_watch_change";
		public static final String FROM_PUSH = "from_push";
		public static final String WEIBO_DESC = "desc";

	}

	/**
	 * Literal values sent under or compared with the keys. Several are equal strings under
	 * different names: CANCEL and BLOCK_CANCEL are both "cancel", and FRIEND equals
	 * NOTIFICATION_TYPE_NOTICE_FRIEND. An equals check on the string therefore cannot tell which
	 * constant was meant.
	 */
	public static class Value {
		public static final String CANCEL = "cancel";
		public static final String BLOCK = "black";
		public static final String BLOCK_CANCEL = "cancel";
		/**
		 * FRIEND and INTEREST are the only type values UcWatchUtil forwards. It calls equals on
		 * these constants, so a null or unknown type simply leaves the type parameter off instead
		 * of failing.
		 */
		public static final String FRIEND = "friend";
		public static final String INTEREST = "interest";
		public static final String CONTACT = "contact";
		public static final String CONTACT_FRIEND = "contactfriend";
		public static final String NOTIFICATION_TYPE_LIKE = "zan";
		public static final String NOTIFICATION_TYPE_COMMENT = "comment";
		public static final String NOTIFICATION_TYPE_TOPIC = "topic";
		public static final String NOTIFICATION_TYPE_NOTICE = "sys_msg";
		public static final String NOTIFICATION_TYPE_NOTICE_RECOMMEND = "recommend";
		public static final String NOTIFICATION_TYPE_REWARD = "reward";
		public static final String NOTIFICATION_TYPE_REPLY = "reply";
		public static final String NOTIFICATION_TYPE_NOTICE_FRIEND = "friend";
		public static final String NOTIFICATION_TYPE_COLLECT = "watch";
		public static final String NOTIFICATION_TYPE_MESSAGE = "sys_notice";
		public static final String NOTIFICATION_TYPE_POKE = "poke";
		public static final String NOTIFICATION_TYPE_POKE_TOPIC = "poke_topic";
		public static final String NOTIFICATION_TYPE_NOTICE_ADDTOTHEME = "addtotheme";
		public static final String NOTIFICATION_TYPE_NOTICE_ADDTOGROUP = "addtogroup";
		public static final String NOTIFICATION_TYPE_MESSAGE_ACTIVITY = "activity";
		public static final String NOTIFICATION_TYPE_MESSAGE_AUTH = "auth";
		/**
		 * Equal to NOTIFICATION_TYPE_PLAIN, just as NOTIFICATION_TYPE_NOTICE_TOPICAPPLYSUCC equals
		 * NOTIFICATION_TYPE_NOTICE_TOPICAPPLY_SUCC, so a dispatch on the string treats each pair
		 * as one case.
		 */
		public static final String NOTIFICATION_TYPE_MESSAGE_PLAIN = "plain";
		public static final String NOTIFICATION_TYPE_MESSAGE_URL = "url";
		public static final String NOTIFICATION_TYPE_NOTICE_TOPICCANCELMANAGE = "topic_cancel_manage";
		public static final String NOTIFICATION_TYPE_NOTICE_INERRENAMEFAIL = "iner_rename_fail";
		public static final String NOTIFICATION_TYPE_NOTICE_TOPICTOTOP = "topic_to_top";
		public static final String NOTIFICATION_TYPE_NOTICE_TOPICAPPLYFAIL = "topic_apply_fail";
		public static final String NOTIFICATION_TYPE_NOTICE_TOPICAPPLYSUCC = "topic_apply_succ";
		public static final String NOTIFICATION_TYPE_NOTICE_USERUPGRADE = "user_upgrade_notice";
		public static final String NOTIFICATION_TYPE_PLAIN = "plain";
		public static final String NOTIFICATION_TYPE_LINK_TEXT = "link_text";
		public static final String NOTIFICATION_TYPE_SUBTYPE = "subtype";
		public static final String NOTIFICATION_TYPE_NOTICE_TOPICAPPLY_SUCC = "topic_apply_succ";
		public final static String SET_NOTICE_CHAT = "chat";
		public static final String USER = "user";
		/**
		 * Server-side school codes, each pairing by name with a SCHOOL_TYPE_ index below. The two
		 * orders differ: COLLEGE is code 1101 but index 4, and PRIMARY is 1104 but index 1, so
		 * converting between them needs the explicit pairs. Subtracting 1100 gives the right index
		 * only for ZHONGZHUAN, 1105 and 5.
		 */
		public static final int CODE_SCHOOL_TYPE_ZHONGZHUAN = 1105;
		public static final int CODE_SCHOOL_TYPE_PRIMARY = 1104;
		public static final int CODE_SCHOOL_TYPE_COLLEGE = 1101;
		public static final int CODE_SCHOOL_TYPE_SENIOR = 1102;
		public static final int CODE_SCHOOL_TYPE_JUNIOR = 1103;

		/**
		 * Indices cover 1 to 5 with no gaps and no repeats.
		 */
		public static final int SCHOOL_TYPE_ZHONGZHUAN = 5;
		public static final int SCHOOL_TYPE_PRIMARY = 1;
		public static final int SCHOOL_TYPE_COLLEGE = 4;
		public static final int SCHOOL_TYPE_SENIOR = 3;
		public static final int SCHOOL_TYPE_JUNIOR = 2;
		public static final String WEIBO = "weibo";
		public static final String NOT_KNOW_ADDRESS = "未知";
		public static final String H5_APPLY_VERIED = "apply/verify";

	}

	/**
	 * Request and result codes plus local strings. The request codes 1008, 1011 and 1015 to 1021
	 * all differ from one another. Each result code equals its request code, either by repeating
	 * the literal or through the aliases at the end.
	 */
	public static class Constant {
		public static final int CODE_RESULT_GET_STAR = 1016;
		public static final int CODE_REQUEST_GET_EDUCATION = 1017;
		public static final int CODE_REQUEST_GET_WORK = 1018;
		public static final int CODE_REQUEST_GET_TAG = 1019;
		public static final int CODE_REQUEST_GET_DESC = 1021;
		public static final String EDIT_SMS_NUMBER = "edit_sms_number";
		public static final String EDIT_SMS_MESSGAE = "edit_sms_message";
		public static final String EDIT_SMS_PAGE_FLAG = "edit_sms_page_flag";
		public static final String EDIT_SMS_DATA = "edit_sms_data";
		public static final int TEXT_NUMBER_LIMIT_PERSONALINFO = 70;
		public static final String PREFIX_FILE = "file://";
		public static final String IN_FILENAME_CROP = "IN_Crop_";
		public static final String SUFFIX_PNG = ".png";
		public static final String _PARAM = "_param";
		public static final String MALE = "男";
		public static final String FEMALE = "女";
		public static final int CODE_REQUEST_START_CROP = 1015;
		public static final String USERCENTER_PREFERENCE = "com.bellaza.infashion.usercenter";
		public static final String REMARKINFO_PREFERENCE = "com.bellaza.infashion.usercenter.Remarkinfo";
		public static final int CODE_REQUEST_FINISH_SMS = 1008;
		public static final int CODE_RESULT_FINISH_SMS = 1008;

		public static final int CODE_REQUEST_ADD_MORE_PHOTO = 1011;
		public static final int CODE_RESULT_ADD_MORE_PHOTO = 1011;
		
		/**
		 * Matches text made only of ASCII letters or only of digits: "abc" and "123" match, while
		 * "abc123" and the empty string do not, since each branch needs at least one character. In
		 * Java regex \d means 0 to 9 unless Unicode character classes are switched on.
		 */
		public static final String CHECK_PASSWORD_REGEX="^[a-zA-Z]+$|^[\\d]+$";
		

		/**
		 * 10022 and 10023 lie well outside the 1008 to 1021 range of the codes around them, so
		 * they cannot coincide with any of those.
		 */
		public static final int RESULT_FINISH = 10023;
		public static final int REQUEST_SHARE_FINISH = 10022;

		public static final int CODE_REQUEST_CONCTACT_FRIEND = 1020;
		public static final int CODE_RESULT_CONCTACT_FRIEND = 1020;

		/**
		 * These aliases keep each pair equal by definition. CODE_REQUEST_GET_STAR takes the result
		 * value 1016, while the other four take their request values, so editing the one literal
		 * in a pair changes both codes.
		 */
		public static final int CODE_REQUEST_GET_STAR = CODE_RESULT_GET_STAR;
		public static final int CODE_RESULT_GET_EDUCATION = CODE_REQUEST_GET_EDUCATION;
		public static final int CODE_RESULT_GET_WORK = CODE_REQUEST_GET_WORK;
		public static final int CODE_RESULT_GET_TAG = CODE_REQUEST_GET_TAG;
		public static final int CODE_RESULT_GET_DESC = CODE_REQUEST_GET_DESC;

	}
}
